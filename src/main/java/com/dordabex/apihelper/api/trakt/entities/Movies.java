package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class Movies {

    @a_2
    @c_2(a = "movies")
    private List<BaseMovie> movies = new ArrayList<BaseMovie>();

    /**
     * Wraps each Movie in a BaseMovie in input order. An empty list gives empty movies.
     */
    public Movies(List<Movie> pMovies) {
        for (Movie movie : pMovies) {
            movies.add(new BaseMovie(movie));
        }
    }
}
