/*
 * Maps the JSON describing what a user is currently watching: the type, the action, the start and
 * expiry times as raw unparsed strings, and the episode, show or movie objects.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WatchingResponse {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("started_at")
    public String startedAt;

    @Expose
    @SerializedName("expires_at")
    public String expiresAt;

    @Expose
    @SerializedName("action")
    public String action;

    @Expose
    @SerializedName("episode")
    public Episode episode;

    @Expose
    @SerializedName("show")
    public Show show;

    @Expose
    @SerializedName("movie")
    public Movie movie;

}
