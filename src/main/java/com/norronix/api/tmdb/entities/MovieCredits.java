/*
 * Holds the crew and cast lists for one id, both as lists of Person, together with that id.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class MovieCredits {

    private static final String FIELD_CAST = "cast";
    private static final String FIELD_CREW = "crew";
    private static final String FIELD_ID = "id";

    /**
     * Both lists start empty, so the getters give an empty list rather than null until a setter
     * stores another value. The getters hand out the stored list itself, so a caller's edits
     * change this object.
     */
    @c_2(a = FIELD_CREW)
    private List<Person> mCrews = new ArrayList<>();

    @c_2(a = FIELD_CAST)
    private List<Person> mCasts = new ArrayList<>();

    @c_2(a = FIELD_ID)
    private long mId;

    public List<Person> getCasts() {
        return mCasts;
    }

    public List<Person> getCrews() {
        return mCrews;
    }

    public long getId() {
        return mId;
    }

    public void setCasts(List<Person> pCasts) {
        mCasts = pCasts;
    }

    public void setCrews(List<Person> pCrews) {
        mCrews = pCrews;
    }

    public void setId(long pId) {
        mId = pId;
    }
}
