package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import io.realm.ae;
import io.realm.ca;
import io.realm.internal.n;

/**
 * One language's text for an item. The realmSet$ accessors only assign the public fields, so
 * writing a field directly has the same effect.
 */
public class Translation extends ae implements ca {

    @a_2
    @c_2(a = "title")
    public String title;

    @a_2
    @c_2(a = "overview")
    public String overview;

    @a_2
    @c_2(a = "tagline")
    public String tagline;

    @a_2
    @c_2(a = "language")
    public String language;

    public Translation() {
        if (this instanceof n) ((n) this).c();
    }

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
