package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Totals per category, all as int and all 0 on a new instance. Setters store values without range
 * checks, so negatives are kept.
 */
public class EpisodesStats {

    @a_2
    @c_2(a = "watched")
    private int watched;

    @a_2
    @c_2(a = "plays")
    private int plays;

    /**
     * minutes is stored as given; no conversion to other units happens here.
     */
    @a_2
    @c_2(a = "minutes")
    private int minutes;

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
