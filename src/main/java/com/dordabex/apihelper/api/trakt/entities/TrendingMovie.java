/*
 * Pairs a movie with its watcher count, mapped by Gson from the watchers and movie keys.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrendingMovie {
    /**
     * An Integer rather than an int, so a missing count stays null instead of zero.
     */
    @Expose
    @SerializedName("watchers")
    private Integer watchers;
    @Expose
    @SerializedName("movie")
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

    @Override
    public String toString() {
        // Delegates to the movie's own text, so it throws NullPointerException when movie is null,
        // for example after reading an entry with no movie key.
        return movie.toString();
    }
}
