// Stands for the TranslationRealmProxyInterface that Realm's annotation processor generates: the accessors the model overrides.
package io.realm;

public interface TranslationRealmProxyInterface {
    String realmGet$language();
    String realmGet$overview();
    String realmGet$tagline();
    String realmGet$title();
    void realmSet$language(String value);
    void realmSet$overview(String value);
    void realmSet$tagline(String value);
    void realmSet$title(String value);
}
