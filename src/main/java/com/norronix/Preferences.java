/*
 * Presents the settings screen loaded from R.xml.preferences, with click handlers attached to its
 * entries by key. Three entries ask for confirmation and then clear the favorites list, the
 * watch-later list or the recent-search history. Other entries show an about dialog, open PayPal
 * or open market pages in another app. getPrefs copies the stored settings into static fields on
 * Client. It runs on every onStart and when the page-limit, Twitter-link or fullscreen entries are
 * clicked, so other screens read current values from Client.
 */
package com.norronix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import functions.Client;

public class Preferences extends SherlockPreferenceActivity {

	/**
	 * Shared by the three clear-list handlers: each click replaces it with a new builder, and
	 * alert keeps only the most recently shown dialog.
	 */
	private AlertDialog.Builder builder;
	private AlertDialog.Builder about;
	private AlertDialog alert;

	/**
	 * The market: URLs below are tried first, and each https twin is opened only when starting the
	 * market: intent throws.
	 */
	private String PAYPAL_URL = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
	private String ANDROID_MARKET_URL = "market://details?id=com.moviemate";
	private String ANDROID_MARKET_MOVIES = "market://details?id=net.flixster.android";
	private String ANDROID_MARKET_URL2 = "https://market.android.com/details?id=com.moviemate";
	private String ANDROID_MARKET_MOVIES2 = "https://market.android.com/details?id=net.flixster.android";

	/**
	 * Created in onCreate before any click can reach it; the authority and mode must match those
	 * SearchableActivity uses to save queries, or clearing here would miss them.
	 */
	private SearchRecentSuggestions suggestions;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.Theme_Sherlock_Light);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Client.fullscreen is read only here, at creation, so a change made through getPrefs
		// affects only activities created afterwards.
		if (Client.fullscreen)
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Every key looked up below must exist in this XML, because each findPreference result is
		// used without a null check.
		addPreferencesFromResource(R.xml.preferences);
		//Clear the Movies added to Favorites list
		Preference clearFav = (Preference) findPreference("clearFav");
		clearFav.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Nothing is cleared on the click itself; the list is touched only if the user
				// presses Yes.
				builder = new AlertDialog.Builder(Preferences.this);
				builder.setTitle(getString(R.string.warning));
				builder.setMessage(getString(R.string.confirm_msg1))
						.setCancelable(true)
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// The in-memory list is emptied first and then saved, so
										// the stored copy is overwritten with an empty list rather
										// than the old contents.
										Main.favoritos.clear();
										Main.fav.saveFavorite(Main.favoritos);
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.sucess),
												Toast.LENGTH_SHORT).show();

									}
								})
						.setNegativeButton(getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancelling changes nothing; because the dialog is
										// cancelable, the back key has the same effect.
										dialog.cancel();
									}
								});
				alert = builder.create();
				alert.show();

				return true;
			}
		});

		//Clear the Movies added to Watch Later list
		Preference clearToSee = (Preference) findPreference("clearToSee");
		clearToSee.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				builder = new AlertDialog.Builder(Preferences.this);
				builder.setTitle(getString(R.string.warning));
				builder.setMessage(getString(R.string.confirm_msg2))
						.setCancelable(true)
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Same confirm-then-clear pattern as favorites, applied to
										// the watch-later list and its own save method.
										Main.toSee.clear();
										Main.fav.saveToSee(Main.toSee);
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.sucess),
												Toast.LENGTH_SHORT).show();
									}
								})
						.setNegativeButton(getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				alert = builder.create();
				alert.show();

				return true;
			}
		});

		//Clear the History list
		Preference clearHistory = (Preference) findPreference("clearHistory");
		suggestions = new SearchRecentSuggestions(Preferences.this,
				"com.norronix.MySuggestionProvider",
				1);
		clearHistory
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						builder = new AlertDialog.Builder(Preferences.this);
						builder.setTitle(getString(R.string.warning));
						builder.setMessage(getString(R.string.confirm_msg4))
								.setCancelable(true)
								.setPositiveButton(getString(R.string.yes),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// Removes every recent query stored under this
												// provider, including those saved by
												// SearchableActivity.
												suggestions.clearHistory();												
												Toast.makeText(
														getApplicationContext(),
														getString(R.string.sucess),
														Toast.LENGTH_SHORT)
														.show();
											}
										})
								.setNegativeButton(getString(R.string.no),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						alert = builder.create();
						alert.show();

						return true;
					}
				});

		Preference ab = (Preference) findPreference("about");
		ab.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The about dialog uses its own builder, and its close button has a null listener,
				// so pressing it only dismisses the dialog.
				about = new AlertDialog.Builder(Preferences.this);
				about.setTitle(R.string.about);
				about.setMessage(R.string.msg3);
				about.setNeutralButton(R.string.close,
						(android.content.DialogInterface.OnClickListener) null);
				about.show();

				return true;
			}
		});

		//Donate via PayPal
		Preference paypal = (Preference) findPreference("PayPal");
		paypal.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Hands the URL to whichever installed app handles ACTION_VIEW for it; this screen
				// stays on the back stack.
				Intent myIntent = new Intent(
						android.content.Intent.ACTION_VIEW, Uri
								.parse(PAYPAL_URL));
				startActivity(myIntent);

				return true;
			}
		});

		// These three entries react to clicks by re-reading all stored settings into Client,
		// rather than handling one value at a time.
		Preference pagelimit = (Preference) findPreference("PageLimit");
		pagelimit.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				getPrefs();
				return true;

			}
		});

		Preference link = (Preference) findPreference("incTwitterLink");
		link.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				getPrefs();
				return true;

			}
		});

		Preference fullscreen = (Preference) findPreference("fullscreen");
		fullscreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				getPrefs();
				return true;

			}
		});
		
		//Rate Movie Mate
		Preference rateUs = (Preference) findPreference("rate");
		rateUs.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				// startActivity throws when no installed app handles the market: scheme; the catch
				// then opens the https form instead.
				try {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(ANDROID_MARKET_URL));
					startActivity(intent);

				} catch (Exception e) {

					Intent myIntent = new Intent(
							android.content.Intent.ACTION_VIEW, Uri
									.parse(ANDROID_MARKET_URL2));
					startActivity(myIntent);

				}

				return true;
			}
		});
		
		//Open the official movies app in the market
		Preference officialApp = (Preference) findPreference("official");
		officialApp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				try {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(ANDROID_MARKET_MOVIES));
					startActivity(intent);

				} catch (Exception e) {

					Intent myIntent = new Intent(
							android.content.Intent.ACTION_VIEW, Uri
									.parse(ANDROID_MARKET_MOVIES2));
					startActivity(myIntent);

				}

				return true;
			}
		});

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the item titled R.string.options navigates to Main and finishes this screen; every
		// item is reported as handled by returning true.
		if (item.getTitle().equals(getString(R.string.options))) {
			Intent i = new Intent(Preferences.this, Main.class);
			this.startActivity(i);
			Preferences.this.finish();
		}
		return true;
	}

	/**
	 * Reads the default SharedPreferences, using these defaults when a key is missing: "5" for the
	 * page limit, "Medium" for image size, and false for both booleans.
	 */
	public void getPrefs() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		numResuls = prefs.getString(PAGELIMIT, "5");
		// The page limit is stored as a string. If parsing fails, for example on "abc",
		// Client.page_limit keeps its previous value.
		try {
			Client.page_limit = Integer.parseInt(numResuls);
		} catch (Exception er) {
		}

		Client.ImageSize = prefs.getString("ImgSize", "Medium");
		Client.incTwitterLink = prefs.getBoolean("incTwitterLink", false);
		Client.fullscreen = prefs.getBoolean("fullscreen", false);
	}

	String numResuls;
	/**
	 * Public, so other classes can read the page-limit setting under the same key.
	 */
	public static String PAGELIMIT = "PageLimit";

	protected void onStart() {
		// Runs before super.onStart so the Client fields are current each time the screen becomes
		// visible.
		getPrefs();
		super.onStart();
	}

}
