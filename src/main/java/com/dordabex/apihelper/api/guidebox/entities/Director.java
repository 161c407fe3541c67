/*
 * Gson-mapped director entry with an id and a name; equality and hashing rest on the id alone.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Director {
    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";

    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_NAME)
    private String mName;

    public Director() {

    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Names are ignored, and a missing id stays 0, so all id-less directors compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Director) {
            Director comparedDirector = (Director) o;
            return comparedDirector.getId() == mId;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }
}
