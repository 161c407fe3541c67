/*
 * Builds intents for the app's own screens and opens store pages. A movie profile gets the movie
 * both as an extra and through GlobalVariables.actualMovie, while a people profile gets only the
 * person's ID. Store links try the market: scheme first and fall back to an https URL if starting
 * that activity throws.
 */
package com.norronix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norronix.components.Movie;
import com.norronix.components.Person;
import com.norronix.movieprofile.MovieProfileActivity;
import com.norronix.peopleprofile.PeopleProfileActivity;
import com.norronix.preferences.PreferenceDialogActivity;

public class IntentCreator {

	public static Intent openMovieProfileIntent( Context activity, Movie movie )
	{
		Intent i = new Intent( activity, MovieProfileActivity.class );
		// The global is set as a side effect, even if the caller never starts the intent.
		GlobalVariables.actualMovie = movie;
		// Passing the movie as an extra requires Movie to be Serializable or Parcelable.
		i.putExtra( "movie", movie );
		return i;
	}

	public static Intent openPeopleProfileIntent( Context activity, Person person )
	{
		Intent i = new Intent( activity, PeopleProfileActivity.class );
		// Only the person's ID is put in the extra, not the Person object.
		i.putExtra( "person", person.getID() );
		return i;
	}

	public static void openAppOnGooglePlay( Context context )
	{
		String ANDROID_MARKET_URL = "market://details?id=com.dortavan";
		String ANDROID_MARKET_URL2 = "https://market.android.com/details?id=com.dortavan";

		// Picks the target package. The default package applies unless this is the pro build,
		// which switches to the other package. In the pro build, a saved promo code preference
		// switches back to the default.
		if( Utils.isProVersion() ) {
			ANDROID_MARKET_URL = "market://details?id=com.norronix";
			ANDROID_MARKET_URL2 = "https://market.android.com/details?id=com.norronix";

			if( PreferencesUtils.getMoviePromoCodePreference( context ) ) {
				ANDROID_MARKET_URL = "market://details?id=com.dortavan";
				ANDROID_MARKET_URL2 = "https://market.android.com/details?id=com.dortavan";
			}
		}

		// startActivity throws if no activity handles market: URIs, and the catch then opens the
		// web URL. That second startActivity is not wrapped.
		try {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse( ANDROID_MARKET_URL ) );
			context.startActivity( intent );
		}
		catch( Exception e ) {
			Intent myIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( ANDROID_MARKET_URL2 ) );
			context.startActivity( myIntent );
		}
	}

	public static void openProVersionInGooglePlay( Context context )
	{
		try {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse( "market://details?id=com.norronix" ) );
			context.startActivity( intent );
		}
		catch( Exception e ) {
			Intent myIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.norronix" ) );
			context.startActivity( myIntent );
		}
	}

	/**
	 * Every intent here targets PreferenceDialogActivity; only the action string differs between
	 * them.
	 */
	public static class PreferencesDialog {

		public static Intent openNotificationTimeDialog( Context context )
		{
			Intent i = new Intent( context, PreferenceDialogActivity.class );
			i.setAction( "action_preference_dialog_timer" );
			return i;
		}

		public static Intent openNotificationDayDialog( Context context )
		{
			Intent i = new Intent( context, PreferenceDialogActivity.class );
			i.setAction( "action_preference_dialog_day" );
			return i;
		}

		public static Intent openColorPickerDialog( Context context )
		{
			Intent i = new Intent( context, PreferenceDialogActivity.class );
			i.setAction( "action_preference_dialog_color_picker" );
			return i;
		}
	}
}
