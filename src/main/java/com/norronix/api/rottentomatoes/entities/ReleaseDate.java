/*
 * Holds two b_2 values keyed dvd and theater, each null until set. RottenTomatoesMovie starts with
 * an empty instance, so getReleaseDate returns null only if setReleaseDate was given null.
 */
package com.norronix.api.rottentomatoes.entities;

import com.google.a.a.c_2;

import e.a.a.b_2;

/**
 * 
 * ReleaseDate. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class ReleaseDate {
    
    private static final String FIELD_DVD = "dvd";
    
    private static final String FIELD_THEATER = "theater";
    
    @c_2(a = FIELD_DVD)
    private b_2 mDvd;
    
    @c_2(a = FIELD_THEATER)
    private b_2 mTheater;
    
    public b_2 getDvd() {
        return mDvd;
    }
    
    public b_2 getTheater() {
        return mTheater;
    }
    
    public void setDvd(b_2 mDvd) {
        this.mDvd = mDvd;
    }
    
    public void setTheater(b_2 mTheater) {
        this.mTheater = mTheater;
    }
    
}
