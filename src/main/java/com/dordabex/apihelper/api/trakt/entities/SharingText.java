/*
 * Holds two sharing texts that Gson fills from the JSON keys watching and watched; the setters
 * store whatever string they get, null included, and nothing here checks or formats it.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both texts stay null until they are set. Callers must handle null.
 */
public class SharingText {
    @Expose
    @SerializedName("watching")
    private String watching;
    @Expose
    @SerializedName("watched")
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
