package com.norronix.api.rottentomatoes.entities;

import android.text.TextUtils;

import com.google.a.a.c_2;

/**
 * Alternate id.
 * Fields are filled from the JSON keys named in the annotations.
 *
 */
public class AlternateId {
    
    private static final String FIELD_IMDB = "imdb";
    @c_2(a = FIELD_IMDB)
    private String mImdb;
    
    /**
     * Adds the "tt" prefix once and stores it back, so "123" becomes "tt123". Null or empty stays
     * as is.
     */
    public String getImdb() {
        if (!TextUtils.isEmpty(mImdb) && !mImdb.startsWith("tt")) {
            mImdb = "tt" + mImdb;
        }
        return mImdb;
    }
    
    public void setImdb(String mImdb) {
        this.mImdb = mImdb;
    }
    
}
