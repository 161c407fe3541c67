/*
 * Holds one theater's name, address and phone, along with its list of Showtime groups. This is the
 * middle level of the nesting: ShowtimeResponse holds the theaters, and each Showtime holds the
 * hour strings.
 */
package com.norronix.api.metapi.entities;

import com.google.a.a.c_2;

import java.util.List;

public class Theater {

	private static final String FIELD_SHOWTIMES = "showtimes";

	private static final String FIELD_THEATER_ADDRESS = "theater_address";

	private static final String FIELD_THEATER_NAME = "theater_name";

	private static final String FIELD_THEATER_PHONE = "theater_phone";

	@c_2(a = FIELD_SHOWTIMES)
	private List<Showtime> mShowtimes;

	@c_2(a = FIELD_THEATER_ADDRESS)
	private String mTheaterAddress;

	@c_2(a = FIELD_THEATER_NAME)
	private String mTheaterName;

	@c_2(a = FIELD_THEATER_PHONE)
	private String mTheaterPhone;

	public List<Showtime> getShowtimes() {
		// Returns the stored list without copying, or null if it was never set, so callers must
		// check for null before iterating.
		return mShowtimes;
	}

	public String getTheaterAddress() {
		return mTheaterAddress;
	}

	public String getTheaterName() {
		return mTheaterName;
	}

	public String getTheaterPhone() {
		return mTheaterPhone;
	}

	public void setShowtimes(List<Showtime> showtimes) {
		mShowtimes = showtimes;
	}

	public void setTheaterAddress(String theaterAddress) {
		mTheaterAddress = theaterAddress;
	}

	public void setTheaterName(String theaterName) {
		mTheaterName = theaterName;
	}

	public void setTheaterPhone(String theaterPhone) {
		mTheaterPhone = theaterPhone;
	}

}
