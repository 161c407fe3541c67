/*
 * Holds a director's id and name, which Gson reads from the keys id and name.
 */
package com.norronix.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Director {
    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";

    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_NAME)
    private String mName;

    /**
     * Equality and hashCode both use only the id, so entries with a missing id, left at 0, all
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Director) && (((Director)o).getId() == mId);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }
}
