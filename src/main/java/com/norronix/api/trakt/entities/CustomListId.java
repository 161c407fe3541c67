package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * trakt is a numeric id and slug a text one; trakt is 0 and slug null until set.
 */
public class CustomListId {

    @a_2
    @c_2(a = "trakt")
    private int trakt;

    @a_2
    @c_2(a = "slug")
    private String slug;

    public String getSlug() {
        return this.slug;
    }

    public int getTrakt() {
        return this.trakt;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTrakt(int trakt) {
        this.trakt = trakt;
    }

}
