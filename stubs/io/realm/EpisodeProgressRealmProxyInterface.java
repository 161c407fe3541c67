// Stands for the EpisodeProgressRealmProxyInterface that Realm's annotation processor generates: the accessors the model overrides.
package io.realm;

public interface EpisodeProgressRealmProxyInterface {
    String realmGet$collectedAt();
    boolean realmGet$completed();
    String realmGet$id();
    String realmGet$lastWatchedAt();
    int realmGet$number();
    void realmSet$collectedAt(String value);
    void realmSet$completed(boolean value);
    void realmSet$lastWatchedAt(String value);
    void realmSet$number(int value);
}
