/*
 * Groups the three image sizes of a YouTube thumbnail set, under the keys default, medium and
 * high, each held as its own object.
 */
package com.norronix.api.youtube.entities;

import com.google.a.a.c_2;

public class Thumbnail {
    private static final String FIELD_DEFAULT = "default";
    private static final String FIELD_HIGH = "high";
    private static final String FIELD_MEDIUM = "medium";

    /**
     * The Java field is named mDefault because default is a reserved word; the key string it is
     * tagged with still reads "default".
     */
    @c_2(a = FIELD_DEFAULT)
    private Default mDefault;
    @c_2(a = FIELD_HIGH)
    private High mHigh;
    @c_2(a = FIELD_MEDIUM)
    private Medium mMedium;

    /**
     * All three sizes are created up front, so a new Thumbnail never starts with a null size.
     */
    public Thumbnail(){
        mDefault = new Default();
        mMedium = new Medium();
        mHigh = new High();
    }

    public Default getDefault() {
        return mDefault;
    }

    public High getHigh() {
        return mHigh;
    }

    public Medium getMedium() {
        return mMedium;
    }

    public void setDefault(Default aDefault) {
        mDefault = aDefault;
    }

    public void setHigh(High high) {
        mHigh = high;
    }

    public void setMedium(Medium medium) {
        mMedium = medium;
    }
}
