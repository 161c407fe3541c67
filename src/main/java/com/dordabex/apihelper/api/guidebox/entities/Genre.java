package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped genre with an id and a title; equality and hashing use only the id.
 */
public class Genre {
    private static final String FIELD_ID = "id";
    private static final String FIELD_TITLE = "title";

    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_TITLE)
    private String mTitle;

    public void setId(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Titles are not compared, so two genres with the same id, or both lacking one and holding 0,
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Genre) {
            Genre comparedDirector = (Genre) o;
            return comparedDirector.getId() == mId;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }
}
