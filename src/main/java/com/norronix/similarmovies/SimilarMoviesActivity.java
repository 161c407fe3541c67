/*
 * Shows a list or grid of movies similar to the movie passed in the intent extra "movie". onCreate
 * registers with the EventBus, reads that movie's id, title and code, and themes the header. If
 * online it calls loadSimilarMovies; if offline it shows a retry dialog instead. loadSimilarMovies
 * inflates the layout for the current grid/list preference into the container and asks MovieApi
 * for similar movies by code. showResults fills the shared movies list into whichever adapter
 * matches the mode, and onMovieChanged routes updates to that adapter. The registration is undone
 * in onDestroy.
 */
package com.norronix.similarmovies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norronix.BaseActivity;
import com.norronix.MovieUpdateListener;
import com.norronix.R;
import com.norronix.adapters.MovieGridAdapter;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.data.EventBus;
import com.norronix.data.MovieApi;
import com.norronix.components.Movie;
import com.norronix.utils.FontUtils;
import com.norronix.utils.HeaderMode;
import com.norronix.utils.MovieIntents;
import com.norronix.utils.NetworkUtils;
import com.norronix.utils.Preferences;
import com.norronix.utils.ThemeUtils;
import com.norronix.utils.ToolbarHelper;
import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class SimilarMoviesActivity extends BaseActivity implements MovieUpdateListener {

	private AlertDialog.Builder errorDialog;

	private String movieCode;
	private String movieTitle;
	private LayoutInflater inflater;
	private View contentView;
	int movieId;
	/**
	 * Held by each instance of this screen and emptied at the start of each onCreate.
	 */
	ArrayList<Movie> movies = new ArrayList<Movie>();

	/**
	 * At most one of these two adapters is non-null after showResults, matching the mode it ran
	 * in.
	 */
	private MovieGridAdapter gridAdapter;
	private MovieListAdapter listAdapter;

	Movie movie = new Movie();

	/**
	 * The index refers to the movies list. The poster image becomes the shared transition element
	 * when the clicked row has one; otherwise the whole row view is used.
	 */
	final void openMovie(int index, View view) {


		View posterView = view.findViewById(R.id.iv_poster_profile);
		Intent mIntent = MovieIntents.movieDetail(this, movies.get(index));
		NetworkUtils.startWithTransition(currentActivity, mIntent, posterView != null ? posterView : view,
				getString(R.string.transition_movie_poster));
	}

	private void loadSimilarMovies() {

		// The layout is re-inflated on every call, so a mode toggle swaps the grid and list
		// layouts.
		if (Preferences.gridMode) {
			contentView = inflater.inflate(R.layout.layout_stickygrid_mode, null);
		} else {
			contentView = inflater.inflate(R.layout.layout_stickylist_mode, null);
		}

		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.listContainer);
		// The container is emptied first so that repeated loads replace the old layout rather than
		// stack a second one beside it.
		parentLayout.removeAllViews();
		parentLayout.addView(contentView);

		View progressbar = contentView.findViewById(R.id.progressBar);
		progressbar.setVisibility(View.VISIBLE);

		// With no code, no request is sent and the progress bar just made visible remains shown.
		if (TextUtils.isEmpty(movieCode))
			return;

		MovieApi.getInstance().fetchSimilar(currentActivity, movieCode, new SimilarMoviesCallback(this));

	}

	final void showResults() {
		// Returns early when BaseActivity's currentActivity is null, leaving the views untouched.
		if (currentActivity == null)
			return;

		contentView.findViewById(R.id.progressBar).setVisibility(View.GONE);

		// An empty movies list shows the themed no-results text, and no adapter is built.
		if (movies.isEmpty()) {
			TextView titleTextView = (TextView) contentView.findViewById(R.id.noresults);
			FontUtils.getInstance().applyTo(titleTextView);

			if (ThemeUtils.isLightTheme(currentActivity))
				titleTextView.setTextColor(getResources().getColor(R.color.list_title_white));
			else
				titleTextView.setTextColor(getResources().getColor(R.color.white));
			
			titleTextView.setVisibility(View.VISIBLE);

		} else if (Preferences.gridMode) {
			StickyGridHeadersGridView layoutList = (StickyGridHeadersGridView) contentView.findViewById(R.id.GridView);
			if (layoutList == null)
				return;

			gridAdapter = new MovieGridAdapter(currentActivity, movies, layoutList, HeaderMode.NONE, false);
			// The list adapter is dropped so onMovieChanged sends updates to the grid adapter.
			listAdapter = null;
			layoutList.setAdapter(gridAdapter);

			layoutList.setOnItemClickListener(new GridItemClickListener(this));

		} else {

			// List mode also uses the sticky grid view class, looked up by its own ListView id in
			// the list layout.
			StickyGridHeadersGridView layoutList = (StickyGridHeadersGridView) contentView.findViewById(R.id.ListView);

			layoutList.setTextFilterEnabled(true);
			// Assign adapter to ListView
			listAdapter = new MovieListAdapter(this, movies, layoutList, HeaderMode.NONE, false);
			// The grid adapter is dropped so onMovieChanged sends updates to the list adapter.
			gridAdapter = null;
			layoutList.setAdapter(listAdapter);

			layoutList.setOnItemClickListener(new ListItemClickListener(this));

			layoutList.getAdapter().registerDataSetObserver(new ListDataSetObserver(this));

		}
	}

	/**
	 * Only one adapter is consulted, grid first; the adapter of the other mode is dropped when a new one is made. It is redrawn only when updateMovie returns true.
	 */
	@Override
	public void onMovieChanged(Movie m) {
		if (gridAdapter != null) {
			if (gridAdapter.updateMovie(m))
				gridAdapter.notifyDataSetChanged();
		} else if (listAdapter != null) {
			if (listAdapter.updateMovie(m))
				listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with the unregister call in onDestroy.
		EventBus.getInstance().register(this);
		movies.clear();

		Bundle extras = getIntent().getExtras();
		// Without extras the default empty Movie stays, movieCode stays null, and
		// loadSimilarMovies sends no request.
		if (extras != null) {
			movie = (Movie) extras.getParcelable("movie");
			movieId = movie.getId();
			movieTitle = movie.getTitle();
			movieCode = movie.getCode();
		}

		setContentView(R.layout.similar_movies_activity);

		android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);	
		getSupportActionBar().setTitle(getString(R.string.similar));
		ToolbarHelper.setupToolbar(this, getSupportActionBar(), true);

		inflater = getLayoutInflater();
		AdView mAdView;

		mAdView = (AdView) this.findViewById(R.id.ad);
		if (mAdView != null) {
			if (NetworkUtils.isOnline()) {
				mAdView.loadAd(new AdRequest.Builder().build());
				mAdView.setVisibility(View.VISIBLE);
			} else {
				mAdView.setVisibility(View.GONE);
			}
		}

		// Uses the themed background color, and again below for the header text color.
		if (ThemeUtils.isLightTheme(currentActivity))
			((LinearLayout) findViewById(R.id.base)).setBackgroundColor(getResources().getColor(
					R.color.background));
		else
			((LinearLayout) findViewById(R.id.base)).setBackgroundColor(getResources().getColor(
					R.color.background_black));

		TextView titleTextView = (TextView) findViewById(R.id.like);
		FontUtils.getInstance().applyTo(titleTextView);
			
		// The header is the localized "movies like" text, then a space, then the title of the
		// source movie.
		titleTextView.setText(getString(R.string.movieslike) + " " + movieTitle);
				
		if (ThemeUtils.isLightTheme(currentActivity))
			titleTextView.setTextColor(getResources().getColor(R.color.list_title_white));
		else
			titleTextView.setTextColor(getResources().getColor(R.color.white));

		if (!NetworkUtils.isOnline(this)) {
			errorDialog = new AlertDialog.Builder(this);
			errorDialog.setTitle(R.string.error);
			errorDialog.setMessage(R.string.error_msg1);
			errorDialog.setPositiveButton(R.string.tryAgain, new RetryListener(this));
			errorDialog.show();
		} else {
			loadSimilarMovies();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		item = menu.add("List View <-> Grid View");
		item.setIcon((Preferences.gridMode) ? R.drawable.ic_action_view_as_list_dark
				: R.drawable.ic_action_view_as_grid_dark);

		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		getMenuInflater().inflate(R.menu.search_item, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (TextUtils.isEmpty(item.getTitle()))
			item.setTitle("");

		// Home, or an item titled with the app name or the similar title, closes the screen.
		if (item.getItemId() == android.R.id.home || (item.getTitle().equals(getString(R.string.app_name_title)))) {
			finish(); // go back AKA Close this activity

		} else if (item.getTitle().equals(getString(R.string.app_name_title))
				|| item.getTitle().equals(getString(R.string.similar))) {
			finish(); // go back AKA Close this activity

		} else {

			// The search item opens the search screen on top of this one.
			if (item.getItemId() == R.id.search_menu_item) {
				startActivity(MovieIntents.search(currentActivity));

			}
			// Flips the process-wide grid flag and its icon, then reloads, which re-inflates the
			// layout and sends a new request for the similar movies.
			if (item.getTitle().equals("List View <-> Grid View")) {
				if (Preferences.gridMode) {
					Preferences.gridMode = false;
				} else {
					Preferences.gridMode = true;
				}
				if (Preferences.gridMode)
					item.setIcon(R.drawable.ic_action_view_as_list_dark);
				else
					item.setIcon(R.drawable.ic_action_view_as_grid_dark);

				ThemeUtils.saveViewMode(getBaseContext(), false);

				loadSimilarMovies();
			}
		}

		return true;
	}

}
