package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Both texts stay null until they are set. Callers must handle null.
 */
public class SharingText {
    @a_2
    @c_2(a = "watching")
    private String watching;
    @a_2
    @c_2(a = "watched")
    private String watched;

    public String getWatched() {
        return watched;
    }

    public String getWatching() {
        return watching;
    }

    public void setWatched(String watched) {
        this.watched = watched;
    }

    public void setWatching(String watching) {
        this.watching = watching;
    }
}
