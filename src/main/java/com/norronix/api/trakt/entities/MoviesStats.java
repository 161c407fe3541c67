package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Counts for movies. Every field is a primitive int, so a count that was never set reads as 0 and
 * cannot be told apart from a real zero.
 */
public class MoviesStats {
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
    @a_2
    @c_2(a = "plays")
    private int plays;
    @a_2
    @c_2(a = "minutes")
    private int minutes;

    public int getCollected() {
        return collected;
    }

    public int getComments() {
        return comments;
    }

    /**
     * Minutes are kept in an int, like the other counts, so there is no separate field for hours.
     */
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
