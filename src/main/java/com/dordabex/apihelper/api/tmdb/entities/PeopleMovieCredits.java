/*
 * Holds a movie credits response: an id beside crew and cast lists, both kept as TmdbMovie entries
 * with no conversion.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PeopleMovieCredits {

    private static final String FIELD_CREW = "crew";

    private static final String FIELD_CAST = "cast";

    private static final String FIELD_ID = "id";

    /**
     * Both lists start empty, so a response lacking "crew" or "cast" leaves an empty list rather
     * than null; a setter can still replace either one.
     */
    @SerializedName(FIELD_CREW)
    private List<TmdbMovie> mCrews = new ArrayList<>();
    @SerializedName(FIELD_CAST)
    private List<TmdbMovie> mCasts = new ArrayList<>();
    @SerializedName(FIELD_ID)
    private long mId;

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setCrews(List<TmdbMovie> crews) {
        mCrews = crews;
    }

    public List<TmdbMovie> getCrews() {
        return mCrews;
    }

    public void setCasts(List<TmdbMovie> casts) {
        mCasts = casts;
    }

    public List<TmdbMovie> getCasts() {
        return mCasts;
    }
}
