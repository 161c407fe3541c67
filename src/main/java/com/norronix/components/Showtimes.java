package com.norronix.components;

import java.util.ArrayList;

/**
 * The theater showtimes of a movie.
 */
public class Showtimes {

	public int movieID;

	public String movieTitle;

	public int total;

	/**
	 * Starts empty rather than null, so theaters can be appended without a check.
	 */
	public ArrayList<Theater> theaters = new ArrayList<>();

	/**
	 * The theater.
	 */
	public static class Theater {

		public String theaterAddress;

		public String theaterName;

		public String theaterPhone;

		/**
		 * Starts empty so showtimes can be appended directly.
		 */
		public ArrayList<Showtime> showtimes = new ArrayList<>();

	}

	/**
	 * The theater showtime.
	 */
	public static class Showtime {

		/**
		 * The showtime type.
		 */
		public String showtimeType;

		/**
		 * The showtime hours.
		 */
		public ArrayList<String> hours = new ArrayList<>();
	}
}
