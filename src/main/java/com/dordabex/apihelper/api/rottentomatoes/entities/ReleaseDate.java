/*
 * Holds a movie's theater and DVD release dates, parsed by RottenTomatoesHelper's DateTime
 * handler; a date that fails to parse is left null rather than failing the response.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ReleaseDate {

    private final static String FIELD_THEATER = "theater";
    private final static String FIELD_DVD = "dvd";

    @SerializedName(FIELD_DVD)
    private DateTime mDvd;

    @SerializedName(FIELD_THEATER)
    private DateTime mTheater;

    public ReleaseDate() {

    }

    public void setDvd(DateTime dvd) {

        this.mDvd = dvd;

    }

    public DateTime getDvd() {

        return mDvd;

    }

    public void setTheater(DateTime theater) {

        this.mTheater = theater;

    }

    public DateTime getTheater() {

        return mTheater;

    }

}
