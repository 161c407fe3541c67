/*
 * Holds the imdb id listed under a movie's alternate_ids.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AlternateId {

    private final static String FIELD_IMDB = "imdb";

    @SerializedName(FIELD_IMDB)
    private String mImdb;

    public AlternateId() {

    }

    public void setImdb(String imdb) {

        this.mImdb = imdb;

    }

    /**
     * Normalizes the stored value on read, so "0133093" becomes and stays "tt0133093". This
     * restores the form that RottenTomatoesApi.getMovie strips before querying; null or empty is
     * returned as is.
     */
    public String getImdb() {

        // añade el prefijo "tt" si falta
        if (!TextUtils.isEmpty(mImdb) && !mImdb.startsWith("tt")) {
            mImdb = "tt" + mImdb;
        }

        return mImdb;

    }

}
