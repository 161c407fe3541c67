/*
 * Holds six integer counters for movies, each bound by Gson's @SerializedName to the JSON key of
 * the same name and marked @Expose so it is kept when Gson is set to handle only exposed fields;
 * plain getters and setters read and write them.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoviesStats {
    /**
     * Primitive int fields default to 0, so a key missing from the JSON leaves its counter at zero
     * rather than null, and a zero cannot be told apart from an absent value.
     */
    @Expose
    @SerializedName("watched")
    private int watched;
    @Expose
    @SerializedName("collected")
    private int collected;
    @Expose
    @SerializedName("ratings")
    private int ratings;
    @Expose
    @SerializedName("comments")
    private int comments;
    @Expose
    @SerializedName("plays")
    private int plays;
    @Expose
    @SerializedName("minutes")
    private int minutes;

    public int getCollected() {
        return collected;
    }

    public int getComments() {
        return comments;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getPlays() {
        return plays;
    }

    public int getRatings() {
        return ratings;
    }

    public int getWatched() {
        return watched;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setPlays(int plays) {
        this.plays = plays;
    }

    public void setRatings(int ratings) {
        this.ratings = ratings;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }
}
