/*
 * Wraps a movie with per-user data: plays, type, rating and four b_2 values named lastWatchedAt,
 * collectedAt, listedAt and ratedAt. getMovie copies each non-null b_2 onto the wrapped Movie
 * before returning it, so the movie carries these values once it is taken out of the wrapper.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import e.a.a.b_2;

public class UserMovie {
    /**
     * plays is kept as a String, while rating is an int that defaults to 0 when absent.
     */
    @a_2
    @c_2(a = "plays")
    private String plays;
    @a_2
    @c_2(a = "last_watched_at")
    private b_2 lastWatchedAt;
    @a_2
    @c_2(a = "collected_at")
    private b_2 collectedAt;
    @a_2
    @c_2(a = "listed_at")
    private b_2 listedAt;
    @a_2
    @c_2(a = "rated_at")
    private b_2 ratedAt;
    @a_2
    @c_2(a = "type")
    private String type;
    @a_2
    @c_2(a = "rating")
    private int rating;
    @a_2
    @c_2(a = "movie")
    private Movie movie;

    public Movie getMovie() {
        // Copying happens on every call and changes the shared Movie in place; a null source is
        // skipped, leaving whatever the movie already held. If movie is null and any of the four
        // values is set, the setter call throws NullPointerException; with all four null, null is
        // returned.
        if (this.lastWatchedAt != null) {
            this.movie.setLastWatchedAt(this.lastWatchedAt);
        }
        if (this.collectedAt != null) {
            this.movie.setCollectedAt(this.collectedAt);
        }
        if (this.listedAt != null) {
            this.movie.setListedAt(this.listedAt);
        }
        if (this.ratedAt != null) {
            this.movie.setRatedAt(this.ratedAt);
        }
        return this.movie;
    }

    public b_2 getRatedAt() {
        return this.ratedAt;
    }

    public int getRating() {
        return this.rating;
    }

    public String getType() {
        return this.type;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public void setRatedAt(b_2 ratedAt) {
        this.ratedAt = ratedAt;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setType(String type) {
        this.type = type;
    }
}
