/*
 * Gson data holder for a writer's numeric id and name. Equality and hashing use the id alone, so
 * two instances with the same id but different names are equal and collapse to one entry in a
 * HashSet.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Writer {

    private final static String FIELD_ID = "id";
    private final static String FIELD_NAME = "name";

    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_NAME)
    private String mName;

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
     * Only the id is compared. Because the test is instanceof, an instance of a subclass with the
     * same id also counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Writer) {
            return ((Writer) o).getId() == mId;
        }
        return false;
    }

    /**
     * Hashes the same long that equals compares, which keeps hash-based collections consistent;
     * for example, two writers with id 7 get equal hashes whatever their names.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }
}
