/*
 * Wraps the default SharedPreferences. It loads app settings into GlobalVariables, reads and
 * writes single settings, and stores the login and the promo flag encrypted with SimpleCrypto
 * under Values.MASTER_PASSWORD. Most keys come from string resources, but the notification and
 * rating keys are string literals. Every writer uses commit(), which writes synchronously and
 * blocks the calling thread.
 */
package com.norronix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norronix.R;
import com.norronix.components.User;

public class PreferencesUtils {

	/**
	 * The defaults here mirror the GlobalVariables initializers, so fields keep the same values
	 * whether or not a key was ever saved.
	 */
	public static void getPreferences( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		GlobalVariables.mImageSize = prefs.getString( context.getString( R.string.settings_key_image_size ), "Medium" );
		GlobalVariables.incTwitterLink = prefs.getBoolean( context.getString( R.string.settings_key_share_link ), false );
		GlobalVariables.fullscreen = prefs.getBoolean( context.getString( R.string.settings_key_fullscreen ), false );
		GlobalVariables.mTextSize = prefs.getString( context.getString( R.string.settings_key_text_size ), "text_m" );
		GlobalVariables.mGridModeMain = prefs.getBoolean( context.getString( R.string.settings_key_gridmode_main ), true );
		GlobalVariables.mGridModeFavorites = prefs.getBoolean( context.getString( R.string.settings_key_gridmode_favorites ), false );
		GlobalVariables.moviesImported = prefs.getBoolean( context.getString( R.string.settings_key_movies_imported ), false );
		GlobalVariables.useMyLocation = prefs.getBoolean( context.getString( R.string.settings_key_use_my_location ), true );
		GlobalVariables.postalCode = prefs.getString( context.getString( R.string.settings_key_postal_code ), "90012" );
		GlobalVariables.countyCodePosition = prefs.getInt( context.getString( R.string.settings_key_postal_code_position ), 12 );
		GlobalVariables.use24HoursFormat = prefs.getBoolean( context.getString( R.string.settings_key_use_24h_format ), false );

		if( GlobalVariables.user == null ) {
			GlobalVariables.user = new User();
		}
		try {
			// Both values are stored encrypted. If either decryption throws, username and sha are
			// both reset to empty strings.
			GlobalVariables.user.username = SimpleCrypto.decryptIt( prefs.getString( context.getString( R.string.settings_key_username ), "" ), Values.MASTER_PASSWORD );
			GlobalVariables.user.sha = SimpleCrypto.decryptIt( prefs.getString( context.getString( R.string.settings_key_sha ), "" ), Values.MASTER_PASSWORD );
		}
		catch( Exception e ) {
			GlobalVariables.user.username = "";
			GlobalVariables.user.sha = "";
		}
	}

	/**
	 * If the stored string does not parse as a color, the fixed default string is used instead.
	 */
	public static int getThemeColor( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		String themeColor = prefs.getString( context.getString( R.string.settings_key_theme_color ), "#0288D1" );
		int savedColor;
		try {
			savedColor = Color.parseColor( themeColor );
		}
		catch( Exception e ) {
			savedColor = Color.parseColor( "#0288D1" );
		}

		return savedColor;
	}

	public static void setThemeColor( Context context, String color )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString( context.getString( R.string.settings_key_theme_color ), color );
		editor.commit();
	}

	public static boolean isThemeWhite( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		// Returns true when the key was never set.
		return prefs.getBoolean( context.getString( R.string.settings_key_theme_white ), true );
	}

	public static void setIsThemeWhite( Context context, boolean value )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean( context.getString( R.string.settings_key_theme_white ), value );
		editor.commit();
	}

	/**
	 * Counterpart of the decryption in getPreferences. If either encryption throws, both keys are
	 * written as empty strings, so the pair stays consistent.
	 */
	public static void saveUserToPreferences( Context context, User user )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		try {
			editor.putString( context.getString( R.string.settings_key_username ), SimpleCrypto.encryptIt( user.username, Values.MASTER_PASSWORD ) );
			editor.putString( context.getString( R.string.settings_key_sha ), SimpleCrypto.encryptIt( user.sha, Values.MASTER_PASSWORD ) );
		}
		catch( Exception e ) {
			editor.putString( context.getString( R.string.settings_key_username ), "" );
			editor.putString( context.getString( R.string.settings_key_sha ), "" );
		}
		editor.commit();
	}

	/**
	 * The column count is stored as a string and parsed here. For example, "3" gives 3, while a
	 * non-numeric value gives the grid_number_columns resource.
	 */
	public static int getGridNumberColumns( Context context )
	{
		int result;
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
			String numberString = prefs.getString( context.getString( R.string.settings_key_grid_portrait ), "" + context.getResources()
					.getInteger( R.integer.grid_number_columns ) );
			result = Integer.parseInt( numberString );
		}
		catch( Exception e ) {
			result = context.getResources().getInteger( R.integer.grid_number_columns );
		}
		return result;
	}

	/**
	 * Same as getGridNumberColumns, but with the landscape key and the grid_number_columns_land
	 * resource.
	 */
	public static int getGridNumberColumnsLandscape( Context context )
	{
		int result;
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
			String numberString = prefs.getString( context.getString( R.string.settings_key_grid_landscape ), "" + context.getResources()
					.getInteger( R.integer.grid_number_columns_land ) );
			result = Integer.parseInt( numberString );
		}
		catch( Exception e ) {
			result = context.getResources().getInteger( R.integer.grid_number_columns_land );
		}
		return result;
	}

	/**
	 * Writes the current GlobalVariables flag, so callers must update that field before calling.
	 */
	public static void saveGridModeToPreferences( Context context, boolean mainPage )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		if( mainPage ) {
			editor.putBoolean( context.getString( R.string.settings_key_gridmode_main ), GlobalVariables.mGridModeMain );
		}
		else {
			editor.putBoolean( context.getString( R.string.settings_key_gridmode_favorites ), GlobalVariables.mGridModeFavorites );
		}
		editor.commit();
	}

	/**
	 * Reads straight from preferences, not from GlobalVariables. The defaults match those in
	 * getPreferences.
	 */
	public static boolean getGridModeFromPreferences( Context context, boolean mainPage )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		if( mainPage ) {
			return prefs.getBoolean( context.getString( R.string.settings_key_gridmode_main ), true );
		}
		else {
			return prefs.getBoolean( context.getString( R.string.settings_key_gridmode_favorites ), false );
		}
	}

	/**
	 * The flag is stored as the encrypted text "true" or "false" rather than as a boolean.
	 */
	public static void saveMoviePromoCodePreference( Context context, boolean pro )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();

		String result;
		if( pro ) {
			result = SimpleCrypto.encryptIt( "true", Values.MASTER_PASSWORD );
		}
		else {
			result = SimpleCrypto.encryptIt( "false", Values.MASTER_PASSWORD );
		}

		editor.putString( context.getString( R.string.settings_key_promo_code_sha ), result );
		editor.commit();
	}

	/**
	 * Returns true only when the decrypted value equals "true", ignoring case; a null, empty or
	 * other value gives false.
	 */
	public static boolean getMoviePromoCodePreference( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		String result = SimpleCrypto.decryptIt( prefs.getString( context.getString( R.string.settings_key_promo_code_sha ), "" ), Values.MASTER_PASSWORD );
		return !TextUtils.isEmpty( result ) && result.equalsIgnoreCase( "true" );
	}

	public static boolean getMarkAsSeenPreference( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		return prefs.getBoolean( context.getString( R.string.settings_key_trakt_mark_as_seen ), true );
	}

	public static boolean getIgnoreSmallWordsSortingMovies( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		return prefs.getBoolean( context.getString( R.string.settings_key_ui_ignore_small_words ), false );
	}

	public static int getNumberOfYoutubeTrailers( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		return prefs.getInt( context.getString( R.string.settings_key_number_youtube_trailers ), 0 );
	}

	public static void setNumberOfYoutubeTrailers( Context context, int numberPlays )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( context.getString( R.string.settings_key_number_youtube_trailers ), numberPlays );
		editor.commit();
	}

	/**
	 * Uses a literal key rather than a string resource. The default notification time is hour 16,
	 * minute 0.
	 */
	public static int getNotificationTimeHour( Context context )
	{
		return PreferenceManager.getDefaultSharedPreferences( context ).getInt( "notification_time_hour", 16 );
	}

	public static int getNotificationTimeMinute( Context context )
	{
		return PreferenceManager.getDefaultSharedPreferences( context ).getInt( "notification_time_minute", 0 );
	}

	public static void setNotificationTimeHour( Context context, int hourOfDay )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "notification_time_hour", hourOfDay );
		editor.commit();
	}

	public static void setNotificationTimeMinutes( Context context, int minute )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "notification_time_minute", minute );
		editor.commit();
	}

	/**
	 * Stored as a plain int; the default when unset is 4.
	 */
	public static int getNotificationDay( Context context )
	{
		return PreferenceManager.getDefaultSharedPreferences( context ).getInt( "notification_day", 4 );
	}

	public static void setNotificationDay( Context context, int day )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "notification_day", day );
		editor.commit();
	}

	public static boolean isNotificationsEnable( Context context )
	{
		return PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "notification_enable", true );
	}

	public static void setNotificationsEnable( Context context, boolean enable )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "notification_enable", enable );
		editor.commit();
	}

	/**
	 * The preference records "hide", so the result is inverted: an unset key gives true.
	 */
	public static boolean areStickyListsEnable( Context context )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		return !prefs.getBoolean( context.getString( R.string.settings_key_hide_sticky_headers ), false );
	}

	public static boolean wasAppRated( Context context )
	{
		return PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "app_rated", false );
	}

	public static void setWasAppRated( Context context, boolean enable )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( "app_rated", enable );
		editor.commit();
	}
}
