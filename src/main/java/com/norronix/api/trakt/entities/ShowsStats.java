package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Show counts. Unlike MoviesStats, there are no plays or minutes fields. Counts that were never
 * set read as 0.
 */
public class ShowsStats {
    @a_2
    @c_2(a = "watched")
    private int watched;
    @a_2
    @c_2(a = "collected")
    private int collected;
    @a_2
    @c_2(a = "ratings")
    private int ratings;
    @a_2
    @c_2(a = "comments")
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
