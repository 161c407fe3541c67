package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.a.a.c_2;

import org.a.a.b_2;

/**
 * Theater and DVD release dates. Neither has a default, so either may be null.
 */
public class ReleaseDate {

    private final static String FIELD_THEATER = "theater";
    private final static String FIELD_DVD = "dvd";

    @c_2(a = FIELD_DVD)
    private b_2 mDvd;

    @c_2(a = FIELD_THEATER)
    private b_2 mTheater;

    public ReleaseDate() {

    }

    public void setDvd(b_2 dvd) {

        this.mDvd = dvd;

    }

    public b_2 getDvd() {

        return mDvd;

    }

    public void setTheater(b_2 theater) {

        this.mTheater = theater;

    }

    public b_2 getTheater() {

        return mTheater;

    }

}
