/*
 * Holds the poster image's full, medium and thumb URLs as Gson reads them from Trakt. Each stays
 * null when the JSON lacks that size, and the setters let code replace a URL.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The poster image in Trakt's three sizes, as URLs.
 */
public class Poster {

    /**
     * Largest size; medium and thumb below are the smaller ones.
     */
    @Expose
    @SerializedName("full")
    private String full;
    @Expose
    @SerializedName("medium")
    private String medium;
    @Expose
    @SerializedName("thumb")
    private String thumb;

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
