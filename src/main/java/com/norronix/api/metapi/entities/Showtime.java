/*
 * Holds one showtime group: a type string and a list of hour strings. Each Theater holds a list of
 * these.
 */
package com.norronix.api.metapi.entities;

import com.google.a.a.c_2;

import java.util.List;

public class Showtime {

	private static final String FIELD_HOURS = "hours";

	private static final String FIELD_SHOWTIME_TYPE = "showtime_type";

	@c_2(a = FIELD_HOURS)
	private List<String> mHours;

	@c_2(a = FIELD_SHOWTIME_TYPE)
	private String mShowtimeType;

	public List<String> getHours() {
		// Returns the stored list itself, or null if it was never set.
		return mHours;
	}

	public String getShowtimeType() {
		return mShowtimeType;
	}

	public void setHours(List<String> hours) {
		mHours = hours;
	}

	public void setShowtimeType(String showtimeType) {
		mShowtimeType = showtimeType;
	}

}
