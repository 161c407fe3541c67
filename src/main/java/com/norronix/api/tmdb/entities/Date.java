/*
 * Holds a pair of string bounds, a maximum and a minimum, each tied to its key constant through
 * the annotation and read or written through plain accessors.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;

public class Date {

    /**
     * The values stay as raw strings and are never parsed or compared here.
     */
    private static final String FIELD_MAXIMUM = "maximum";
    private static final String FIELD_MINIMUM = "minimum";

    @c_2(a = FIELD_MAXIMUM)
    private String mMaximum;

    @c_2(a = FIELD_MINIMUM)
    private String mMinimum;

    public String getMaximum() {
        return mMaximum;
    }

    public String getMinimum() {
        return mMinimum;
    }

    public void setMaximum(String pMaximum) {
        mMaximum = pMaximum;
    }

    public void setMinimum(String pMinimum) {
        mMinimum = pMinimum;
    }
}
