// Stands for the IdsRealmProxyInterface that Realm's annotation processor generates: the accessors the model overrides.
package io.realm;

public interface IdsRealmProxyInterface {
    String realmGet$imdb();
    String realmGet$slug();
    long realmGet$tmdb();
    int realmGet$trakt();
    long realmGet$tvdb();
    long realmGet$tvrage();
    void realmSet$imdb(String value);
    void realmSet$slug(String value);
    void realmSet$tmdb(long value);
    void realmSet$tvdb(long value);
    void realmSet$tvrage(long value);
}
