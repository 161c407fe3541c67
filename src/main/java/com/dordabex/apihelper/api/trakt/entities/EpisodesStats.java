/*
 * Groups six episode counters that Gson maps from the JSON keys watched, plays, minutes,
 * collected, ratings and comments. Each counter has a plain getter and setter, with no derived
 * values and no checks. So nothing stops negative numbers, and nothing ties one counter to
 * another.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodesStats {

    /**
     * All six counters are primitive ints, so each reads 0 on a new instance until it is set.
     */
    @Expose
    @SerializedName("watched")
    private int watched;

    @Expose
    @SerializedName("plays")
    private int plays;

    @Expose
    @SerializedName("minutes")
    private int minutes;

    @Expose
    @SerializedName("collected")
    private int collected;

    @Expose
    @SerializedName("ratings")
    private int ratings;

    @Expose
    @SerializedName("comments")
    private int comments;

    public int getCollected() {
        return this.collected;
    }

    public int getComments() {
        return this.comments;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public int getPlays() {
        return this.plays;
    }

    public int getRatings() {
        return this.ratings;
    }

    public int getWatched() {
        return this.watched;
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
