/*
 * Persists one localized title, overview and tagline together with their language code in Realm,
 * filled from JSON.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TranslationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Translation extends RealmObject implements TranslationRealmProxyInterface {

    /**
     * These fields are public, so code can read or write them directly as well as through the
     * accessor methods below. Both routes touch the same field.
     */
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("overview")
    public String overview;

    @Expose
    @SerializedName("tagline")
    public String tagline;

    @Expose
    @SerializedName("language")
    public String language;

    public Translation() {
        // When the instance is a Realm proxy, its object context is injected on construction.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Plain field accessors that satisfy TranslationRealmProxyInterface.
     */
    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$overview() {
        return overview;
    }

    @Override
    public String realmGet$tagline() {
        return tagline;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$language(String realmGet$language) {
        this.language = realmGet$language;
    }

    @Override
    public void realmSet$overview(String realmGet$overview) {
        this.overview = realmGet$overview;
    }

    @Override
    public void realmSet$tagline(String realmGet$tagline) {
        this.tagline = realmGet$tagline;
    }

    @Override
    public void realmSet$title(String realmGet$title) {
        this.title = realmGet$title;
    }
}
