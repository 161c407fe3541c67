package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Trakt user's avatar, as the URL of its full size.
 */
public class Avatar {

    @Expose
    @SerializedName("full")
    private String full;

    public String getFull() {
        return full;
    }
}
