/*
 * Request body that puts a list of movies under a single "movies" key, with each entry wrapped as
 * a BaseMovie.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Movies {

    @Expose
    @SerializedName("movies")
    private List<BaseMovie> movies = new ArrayList<BaseMovie>();

    /**
     * Wraps each movie in order. pMovies must not be null, or the loop throws.
     */
    public Movies(List<Movie> pMovies) {
        for (Movie movie : pMovies) {
            movies.add(new BaseMovie(movie));
        }
    }
}
