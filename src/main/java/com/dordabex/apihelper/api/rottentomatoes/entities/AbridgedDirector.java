package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One director from a movie response, by name.
 */
public class AbridgedDirector {

    private final static String FIELD_NAME = "name";

    @SerializedName(FIELD_NAME)
    private String mName;

    public String getName() {

        return mName;

    }

}
