/*
 * Holds a person's credits response. Gson fills "id" plus two typed lists, with crew entries
 * becoming PeopleCrew and cast entries becoming PeopleCast, so one response parses into both
 * subclasses of TmdbMovie.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PeopleCredits {

    private static final String FIELD_ID = "id";
    private static final String FIELD_CREW = "crew";
    private static final String FIELD_CAST = "cast";

    public void setId(long pId) {
        mId = pId;
    }

    public long getId() {
        return mId;
    }

    public void setCrews(List<PeopleCrew> pCrews) {
        mCrews = pCrews;
    }

    public List<PeopleCrew> getCrews() {
        return mCrews;
    }

    public void setCasts(List<PeopleCast> pCasts) {
        mCasts = pCasts;
    }

    public List<PeopleCast> getCasts() {
        return mCasts;
    }

    @SerializedName(FIELD_ID)
    private long mId;

    /**
     * Gson builds through the implicit no-argument constructor, so these initialisers run first. A
     * missing "crew" or "cast" key therefore leaves an empty list rather than null.
     */
    @SerializedName(FIELD_CREW)
    private List<PeopleCrew> mCrews = new ArrayList<PeopleCrew>();

    @SerializedName(FIELD_CAST)
    private List<PeopleCast> mCasts = new ArrayList<PeopleCast>();
}
