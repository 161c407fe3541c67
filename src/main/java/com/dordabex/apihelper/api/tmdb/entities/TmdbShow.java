package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.trakt.entities.Show;

import org.joda.time.DateTime;

/**
 * A TV show as TMDb sends it (in search results, credits and details); convertToGenericShow copies
 * it onto a Trakt Show.
 */
public class TmdbShow {

    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_ORIGINAL_NAME = "original_name";
    private static final String FIELD_FIRST_AIR_DATE = "first_air_date";

    @SerializedName(FIELD_ID)
    private long mId;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_ORIGINAL_NAME)
    private String mOriginalName;

    @SerializedName(FIELD_FIRST_AIR_DATE)
    private DateTime mFirstAirDate;

    /**
     * A new Show with this show's name, original name, TMDb id and the year it first aired (0 when
     * that date is unknown).
     */
    public Show convertToGenericShow() {
        Show show = new Show();
        show.setTitle(mName);
        show.setOriginalTitle(mOriginalName);
        show.setYear(mFirstAirDate != null ? mFirstAirDate.getYear() : 0);
        show.getIds().setTmdb(mId);
        return show;
    }
}
