// Stands for the ProgressRealmProxyInterface that Realm's annotation processor generates: the accessors the model overrides.
package io.realm;

import com.dordabex.apihelper.api.trakt.entities.NextEpisode;

public interface ProgressRealmProxyInterface {
    int realmGet$aired();
    int realmGet$completed();
    RealmList realmGet$hiddenSeasons();
    long realmGet$lastWatchedAtTimestamp();
    NextEpisode realmGet$nextEpisode();
    String realmGet$primaryKey();
    RealmList realmGet$seasons();
    void realmSet$aired(int value);
    void realmSet$completed(int value);
    void realmSet$lastWatchedAtTimestamp(long value);
    void realmSet$nextEpisode(NextEpisode value);
}
