/*
 * Holds four show counts that Gson fills from the JSON keys watched, collected, ratings and
 * comments through @SerializedName; each field has a plain getter and setter, and nothing here
 * links one count to another or checks that they agree.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Show counts. Unlike MoviesStats, there are no plays or minutes fields. Counts that were never
 * set read as 0.
 */
public class ShowsStats {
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

    public int getCollected() {
        return collected;
    }

    public int getComments() {
        return comments;
    }

    public int getRatings() {
        return ratings;
    }

    public int getWatched() {
        return watched;
    }

    /**
     * Stores any int as given, with no range check, so a negative value is kept.
     */
    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setRatings(int ratings) {
        this.ratings = ratings;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }
}
