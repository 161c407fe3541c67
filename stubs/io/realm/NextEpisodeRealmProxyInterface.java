// Stands for the NextEpisodeRealmProxyInterface that Realm's annotation processor generates: the accessors the model overrides.
package io.realm;

import com.dordabex.apihelper.api.trakt.entities.Ids;

public interface NextEpisodeRealmProxyInterface {
    String realmGet$id();
    Ids realmGet$ids();
    int realmGet$number();
    int realmGet$season();
    String realmGet$showId();
    String realmGet$title();
    void realmSet$ids(Ids value);
    void realmSet$number(int value);
    void realmSet$season(int value);
    void realmSet$showId(String value);
    void realmSet$title(String value);
}
