/*
 * Holds the credits of one id, split into crew entries (PeopleCrew) and cast entries (PeopleCast),
 * both of which extend TmdbMovie.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class PeopleCredits {

    private static final String FIELD_CAST = "cast";
    private static final String FIELD_CREW = "crew";
    private static final String FIELD_ID = "id";

    /**
     * Both lists start empty, so the getters return an empty list rather than null until a setter
     * stores another value. The getters return the stored list itself, not a copy.
     */
    @c_2(a = FIELD_CREW)
    private List<PeopleCrew> mCrews = new ArrayList<>();

    @c_2(a = FIELD_CAST)
    private List<PeopleCast> mCasts = new ArrayList<>();

    @c_2(a = FIELD_ID)
    private long mId;

    public List<PeopleCast> getCasts() {
        return mCasts;
    }

    public List<PeopleCrew> getCrews() {
        return mCrews;
    }

    public long getId() {
        return mId;
    }

    public void setCasts(List<PeopleCast> pCasts) {
        mCasts = pCasts;
    }

    public void setCrews(List<PeopleCrew> pCrews) {
        mCrews = pCrews;
    }

    public void setId(long pId) {
        mId = pId;
    }
}
