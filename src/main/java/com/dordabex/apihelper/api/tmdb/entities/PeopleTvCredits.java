/*
 * Same shape as PeopleMovieCredits, but the crew and cast entries are TmdbShow, so a TV credits
 * response parses into show objects.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PeopleTvCredits {

    private static final String FIELD_CREW = "crew";

    private static final String FIELD_CAST = "cast";

    private static final String FIELD_ID = "id";

    /**
     * Both lists are initialized empty, so absent "crew" or "cast" keys leave empty lists; a
     * setter passing null replaces that guarantee.
     */
    @SerializedName(FIELD_CREW)
    private List<TmdbShow> mCrews = new ArrayList<>();
    @SerializedName(FIELD_CAST)
    private List<TmdbShow> mCasts = new ArrayList<>();
    @SerializedName(FIELD_ID)
    private long mId;

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setCrews(List<TmdbShow> crews) {
        mCrews = crews;
    }

    public List<TmdbShow> getCrews() {
        return mCrews;
    }

    public void setCasts(List<TmdbShow> casts) {
        mCasts = casts;
    }

    public List<TmdbShow> getCasts() {
        return mCasts;
    }
}
