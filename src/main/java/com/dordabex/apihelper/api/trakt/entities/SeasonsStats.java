/*
 * Holds rating and comment counts for seasons, filled by Gson from the JSON keys ratings and
 * comments; the getters and setters pass the ints through with no checks.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Season counts. Both are primitive ints and read 0 when never set.
 */
public class SeasonsStats {
    @Expose
    @SerializedName("ratings")
    private int ratings;
    @Expose
    @SerializedName("comments")
    private int comments;

    public int getComments() {
        return comments;
    }

    public int getRatings() {
        return ratings;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setRatings(int ratings) {
        this.ratings = ratings;
    }
}
