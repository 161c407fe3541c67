/*
 * Gson data holder for one group of showtimes at a theater: a type string and the list of hours
 * for that type.
 */
package com.dordabex.apihelper.api.metapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Showtime {

    private final static String FIELD_SHOWTIME_TYPE = "showtime_type";
    private final static String FIELD_HOURS = "hours";

    @SerializedName(FIELD_SHOWTIME_TYPE)
    private String mShowtimeType;
    /**
     * The hours are kept as the raw strings from the JSON and are never parsed into times; a
     * missing key leaves the list null.
     */
    @SerializedName(FIELD_HOURS)
    private List<String> mHours;

    public void setShowtimeType(String showtimeType) {
        this.mShowtimeType = showtimeType;
    }

    public String getShowtimeType() {
        return mShowtimeType;
    }

    public void setHours(List<String> hours) {
        this.mHours = hours;
    }

    public List<String> getHours() {
        return mHours;
    }
}
