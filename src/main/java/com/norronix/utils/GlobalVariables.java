/*
 * Holds process-wide static state shared across screens: movie lists per category, the current
 * adapters and movie, the logged-in user, and display and location settings.
 * PreferencesUtils.getPreferences overwrites most of the settings fields from stored preferences,
 * using the same defaults as the initializers here. Until that call runs, the initializer values
 * apply. ORDER_TYPE converts sort orders to and from lower-case strings.
 */
package com.norronix.utils;

import android.text.TextUtils;

import com.norronix.adapters.StickyGridMovieAdapter;
import com.norronix.adapters.StickyListMovieAdapter;
import com.norronix.components.Movie;
import com.norronix.components.TraktList;
import com.norronix.components.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobalVariables {

	public static String[] countiesArray = null;

	// Movies list
	public static ArrayList<Movie> favourites = new ArrayList<Movie>();
	public static ArrayList<Movie> watchList = new ArrayList<Movie>();
	public static ArrayList<Movie> watchedList = new ArrayList<Movie>();
	public static ArrayList<Movie> collection = new ArrayList<Movie>();

	public static ArrayList<Movie> openings = new ArrayList<Movie>();
	public static ArrayList<Movie> topbox = new ArrayList<Movie>();
	public static ArrayList<Movie> comingSoon = new ArrayList<Movie>();
	public static ArrayList<Movie> dvdReleases = new ArrayList<Movie>();
	public static ArrayList<Movie> upcomingDVDs = new ArrayList<Movie>();

	public static ArrayList<Movie> historic = new ArrayList<Movie>();
	public static ArrayList<TraktList> traktLists = new ArrayList<TraktList>();

	public static StickyGridMovieAdapter actualGridAdapter = null;
	public static StickyListMovieAdapter actualListAdapter = null;

	/**
	 * IntentCreator.openMovieProfileIntent sets this each time it builds a movie profile intent.
	 */
	public static Movie actualMovie = null;
	/**
	 * Starts non-null, yet SignupActivity and getPreferences still create a new User if they find
	 * it null.
	 */
	public static User user = new User();

	public static boolean mGridModeMain = true;
	public static boolean mGridModeFavorites = false;
	public static boolean incTwitterLink = false;
	public static boolean fullscreen = false;

	public static int SEARCH_MAX_RESULTS = 50;
	public static int MAIN_MOVIES_LIMIT = 30;

	public static String mTextSize = "text_m";
	public static String mImageSize = "Medium";
	public static String mThemeColor;

	public static boolean useMyLocation = true;
	public static String postalCode = "90012";
	public static int countyCodePosition = 12;

	public static boolean use24HoursFormat = false;

	//CACHE of Metascore
	public static final Map<String, String> metascoreCache = new HashMap<String, String>();

	public static boolean moviesImported = false;

	public enum LIST {
		FAVORITES, WATCHLIST, WATCHEDLIST, COLLECTION, TraktList, OTHER
	}

	public enum ORDER_TYPE {
		NAME, DATE, NONE;

		/**
		 * A static overload that takes the value as an argument, separate from the instance
		 * toString(). It returns the lower-case names that convertFromString reads back.
		 */
		public static String toString( ORDER_TYPE orderType )
		{
			String result = null;
			switch( orderType ) {
				case NAME:
					result = "name";
					break;
				case DATE:
					result = "date";
					break;
				case NONE:
					result = "none";
					break;
			}
			return result;
		}

		/**
		 * Null, empty or unknown strings all give NONE. Matching is case-sensitive, so "Name" also
		 * yields NONE.
		 */
		public static ORDER_TYPE convertFromString( String orderType )
		{
			ORDER_TYPE result = NONE;
			if( TextUtils.isEmpty( orderType ) ) {
				result = NONE;
			}
			else {
				if( orderType.equals( "name" ) ) {
					result = NAME;
				}
				else if( orderType.equals( "date" ) ) {
					result = DATE;
				}
				else if( orderType.equals( "none" ) ) {
					result = NONE;
				}
				else {
					result = NONE;
				}
			}
			return result;
		}
	}

}
