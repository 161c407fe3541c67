/*
 * Keeps a top-level all timestamp plus nested movies and lists objects. Both nested objects are
 * created up front, so getMovies and getLists on a new instance never return null.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import e.a.a.b_2;

public class LastActivities {

    @a_2
    @c_2(a = "all")
    private b_2 all;

    @a_2
    @c_2(a = "movies")
    private LastActivitieMovie movies = new LastActivitieMovie();

    @a_2
    @c_2(a = "lists")
    private LastActivitieLists lists = new LastActivitieLists();

    public b_2 getAll() {
        return this.all;
    }

    public LastActivitieLists getLists() {
        return this.lists;
    }

    public LastActivitieMovie getMovies() {
        return this.movies;
    }

    public void setAll(b_2 all) {
        this.all = all;
    }

    /**
     * setMovies is overloaded. Passing a LastActivitieLists replaces lists, and passing a
     * LastActivitieMovie replaces movies. A bare null argument matches both and will not compile.
     */
    public void setMovies(LastActivitieLists lists) {
        this.lists = lists;
    }

    public void setMovies(LastActivitieMovie movies) {
        this.movies = movies;
    }

}
