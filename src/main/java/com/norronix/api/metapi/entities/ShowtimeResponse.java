/*
 * Holds one showtimes reply: the movie's id and title, a response string, a total count and the
 * list of Theater entries. Metapi.getShowtimes hands only the theater list to its callback.
 */
package com.norronix.api.metapi.entities;

import com.google.a.a.c_2;

import java.util.List;

public class ShowtimeResponse {

	private static final String FIELD_MOVIE_ID = "movie_id";

	private static final String FIELD_MOVIE_TITLE = "movie_title";

	private static final String FIELD_RESPONSE = "response";

	private static final String FIELD_THEATERS = "theaters";

	private static final String FIELD_TOTAL = "total";

	@c_2(a = FIELD_MOVIE_ID)
	private String mMovieId;

	@c_2(a = FIELD_MOVIE_TITLE)
	private String mMovieTitle;

	@c_2(a = FIELD_RESPONSE)
	private String mResponse;

	@c_2(a = FIELD_THEATERS)
	private List<Theater> mTheaters;

	@c_2(a = FIELD_TOTAL)
	private int mTotal;

	public String getMovieId() {
		return mMovieId;
	}

	public String getMovieTitle() {
		return mMovieTitle;
	}

	public String getResponse() {
		return mResponse;
	}

	public List<Theater> getTheaters() {
		// Can be null; Metapi.getShowtimes treats a null list as a failed call.
		return mTheaters;
	}

	public int getTotal() {
		return mTotal;
	}

	public void setMovieId(String movieId) {
		mMovieId = movieId;
	}

	public void setMovieTitle(String movieTitle) {
		mMovieTitle = movieTitle;
	}

	public void setResponse(String response) {
		mResponse = response;
	}

	public void setTheaters(List<Theater> theaters) {
		mTheaters = theaters;
	}

	public void setTotal(int total) {
		mTotal = total;
	}

}
