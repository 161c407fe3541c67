package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import org.a.a.b_2;

public class UserMovie {

    @a_2
    @c_2(a = "type")
    private String type;

    /**
     * Primitive int, so an unset rating reads as 0, not null.
     */
    @a_2
    @c_2(a = "rating")
    private int rating;

    @a_2
    @c_2(a = "listed_at")
    private b_2 listedAt;

    @a_2
    @c_2(a = "movie")
    private Movie movie;

    @a_2
    @c_2(a = "plays")
    private String plays;

    @a_2
    @c_2(a = "rated_at")
    private b_2 ratedAt;

    @a_2
    @c_2(a = "last_watched_at")
    private b_2 lastWatchedAt;

    @a_2
    @c_2(a = "collected_at")
    private b_2 collectedAt;

    public b_2 getRatedAt() {
        return ratedAt;
    }

    public void setRatedAt(b_2 ratedAt) {
        this.ratedAt = ratedAt;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Copies each non-null timestamp onto the wrapped Movie before returning it. A null timestamp
     * never clears a value already on the Movie. A null movie throws NullPointerException when any
     * timestamp is set.
     */
    public Movie getMovie() {
        if (lastWatchedAt != null) {
            movie.setLastWatchedAt(lastWatchedAt);
        }
        if (collectedAt != null) {
            movie.setCollectedAt(collectedAt);
        }
        if (listedAt != null) {
            movie.setListedAt(listedAt);
        }
        if (ratedAt != null) {
            movie.setRatedAt(ratedAt);
        }
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }
}
