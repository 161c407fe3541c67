package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class TrendingMovie {
    /**
     * Boxed Integer, so this can be null, unlike the int counts elsewhere.
     */
    @a_2
    @c_2(a = "watchers")
    private Integer watchers;
    @a_2
    @c_2(a = "movie")
    private Movie movie;

    public Movie getMovie() {
        return movie;
    }

    public Integer getWatchers() {
        return watchers;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public void setWatchers(Integer watchers) {
        this.watchers = watchers;
    }

    /**
     * Throws NullPointerException when movie is null.
     */
    @Override
    public String toString() {
        return movie.toString();
    }
}
