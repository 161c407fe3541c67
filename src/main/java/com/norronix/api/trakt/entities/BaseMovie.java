/*
 * Carries a movie's ids, title, year and rating. Each field is marked a_2 and keyed by c_2 with
 * the names "ids", "title", "year" and "rating".
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class BaseMovie {
    @a_2
    @c_2(a = "ids")
    protected Ids ids = new Ids();

    @a_2
    @c_2(a = "title")
    protected String title;

    @a_2
    @c_2(a = "year")
    protected int year;

    @a_2
    @c_2(a = "rating")
    protected double rating;

    BaseMovie() {
    }

    /**
     * Reads the four values from the given Movie, with rating taken from getRatingAdvanced. A null
     * movie throws NullPointerException.
     */
    public BaseMovie(Movie movie) {
        this.title = movie.getTitle();
        this.year =  movie.getYear();
        this.ids = movie.getIds();
        this.rating = movie.getRatingAdvanced();
    }
}
