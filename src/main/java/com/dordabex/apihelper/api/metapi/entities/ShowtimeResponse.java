/*
 * Gson wrapper for the showtimes reply: a response string, the movie id and title, a theater list
 * and a total count. Metapi.getShowtimes reads only getTheaters from it and treats a null list as
 * a failed request.
 */
package com.dordabex.apihelper.api.metapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowtimeResponse {
    private final static String FIELD_RESPONSE = "response";
    private final static String FIELD_MOVIE_ID = "movie_id";
    private final static String FIELD_MOVIE_TITLE = "movie_title";
    private final static String FIELD_THEATERS = "theaters";
    private final static String FIELD_TOTAL = "total";

    @SerializedName(FIELD_RESPONSE)
    private String mResponse;
    /**
     * The movie id is held as a string and is not parsed as a number.
     */
    @SerializedName(FIELD_MOVIE_ID)
    private String mMovieId;
    @SerializedName(FIELD_MOVIE_TITLE)
    private String mMovieTitle;
    /**
     * Left null when "theaters" is missing; getTheaters passes that null through, and Metapi
     * checks for it.
     */
    @SerializedName(FIELD_THEATERS)
    private List<Theater> mTheaters;
    /**
     * Read from the JSON as given; nothing here checks it against the size of the theater list.
     */
    @SerializedName(FIELD_TOTAL)
    private int mTotal;

    public void setMovieTitle(String movieTitle) {
        this.mMovieTitle = movieTitle;
    }

    public String getMovieTitle() {
        return mMovieTitle;
    }

    public void setMovieId(String movieId) {
        this.mMovieId = movieId;
    }

    public String getMovieId() {
        return mMovieId;
    }

    public void setResponse(String response) {
        this.mResponse = response;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setTheaters(List<Theater> theaters) {
        this.mTheaters = theaters;
    }

    public List<Theater> getTheaters() {
        return mTheaters;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getTotal() {
        return mTotal;
    }
}
