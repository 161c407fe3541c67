// Stands for the SeasonProgressRealmProxyInterface that Realm's annotation processor generates: the accessors the model overrides.
package io.realm;

public interface SeasonProgressRealmProxyInterface {
    int realmGet$aired();
    int realmGet$completed();
    RealmList realmGet$episodes();
    String realmGet$id();
    int realmGet$number();
    void realmSet$aired(int value);
    void realmSet$completed(int value);
    void realmSet$number(int value);
}
