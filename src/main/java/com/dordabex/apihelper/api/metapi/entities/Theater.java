/*
 * Gson data holder for one theater in a showtimes reply: address, name and phone strings plus its
 * Showtime groups. Metapi.getShowtimes hands lists of these to its callback.
 */
package com.dordabex.apihelper.api.metapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Theater {
    private final static String FIELD_THEATER_ADDRESS = "theater_address";
    private final static String FIELD_THEATER_NAME = "theater_name";
    private final static String FIELD_THEATER_PHONE = "theater_phone";
    private final static String FIELD_SHOWTIMES = "showtimes";

    @SerializedName(FIELD_THEATER_ADDRESS)
    private String mTheaterAddress;
    @SerializedName(FIELD_THEATER_NAME)
    private String mTheaterName;
    @SerializedName(FIELD_THEATER_PHONE)
    private String mTheaterPhone;
    /**
     * Each Showtime groups hours under one showtime type; the list is null when the "showtimes"
     * key is absent.
     */
    @SerializedName(FIELD_SHOWTIMES)
    private List<Showtime> mShowtimes;

    /**
     * The setters store the given value as is, with no null checks and no formatting of the
     * address or phone.
     */
    public void setTheaterAddress(String theaterAddress) {
        this.mTheaterAddress = theaterAddress;
    }

    public String getTheaterAddress() {
        return mTheaterAddress;
    }

    public void setTheaterPhone(String theaterPhone) {
        this.mTheaterPhone = theaterPhone;
    }

    public String getTheaterPhone() {
        return mTheaterPhone;
    }

    public void setTheaterName(String theaterName) {
        this.mTheaterName = theaterName;
    }

    public String getTheaterName() {
        return mTheaterName;
    }

    public void setShowtimes(List<Showtime> showtimes) {
        this.mShowtimes = showtimes;
    }

    public List<Showtime> getShowtimes() {
        return mShowtimes;
    }
}
