/*
 * Holds a credits response: an id plus cast and crew lists, both of Person, told apart only by
 * which list holds them.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TmdbCredits {

    private static final String FIELD_ID = "id";
    private static final String FIELD_CREW = "crew";
    private static final String FIELD_CAST = "cast";

    /**
     * Parsing does not set Person.isCrew, so once the two lists are merged, list membership is the
     * only record of who was crew; both lists start empty when their keys are absent.
     */
    @SerializedName(FIELD_CREW)
    private List<Person> mCrews = new ArrayList<>();
    @SerializedName(FIELD_CAST)
    private List<Person> mCasts = new ArrayList<>();
    @SerializedName(FIELD_ID)
    private long mId;

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setCrews(List<Person> crews) {
        mCrews = crews;
    }

    public List<Person> getCrews() {
        return mCrews;
    }

    public void setCasts(List<Person> casts) {
        mCasts = casts;
    }

    public List<Person> getCasts() {
        return mCasts;
    }
}
