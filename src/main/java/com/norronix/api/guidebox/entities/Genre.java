/*
 * Holds a genre's id and title, which Gson reads from the keys id and title.
 */
package com.norronix.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Genre {
    private static final String FIELD_ID = "id";
    private static final String FIELD_TITLE = "title";

    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_TITLE)
    private String mTitle;

    /**
     * Identity rests on the id only: genres with id 5 but different titles are equal, and hashCode
     * agrees with this.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Genre) && (((Genre)o).getId() == mId);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
