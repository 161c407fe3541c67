/*
 * Holds a credits response whose JSON keys "id", "crew" and "cast" Gson maps onto the annotated
 * fields below. The getters and setters read and replace those fields directly, so callers share
 * the same list objects.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovieCredits {

    private static final String FIELD_ID = "id";
    private static final String FIELD_CREW = "crew";
    private static final String FIELD_CAST = "cast";

    public void setId(long pId) {
        mId = pId;
    }

    public long getId() {
        return mId;
    }

    public void setCrews(List<Person> pCrews) {
        mCrews = pCrews;
    }

    public List<Person> getCrews() {
        return mCrews;
    }

    public void setCasts(List<Person> pCasts) {
        mCasts = pCasts;
    }

    public List<Person> getCasts() {
        return mCasts;
    }

    @SerializedName(FIELD_ID)
    private long mId;

    /**
     * Starts as an empty list, so a response without this key still yields an empty list when Gson
     * creates the object through its implicit no-argument constructor.
     */
    @SerializedName(FIELD_CREW)
    private List<Person> mCrews = new ArrayList<Person>();

    @SerializedName(FIELD_CAST)
    private List<Person> mCasts = new ArrayList<Person>();
}
