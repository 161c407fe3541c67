/*
 * Runs a movie search screen whose tabbed pager shows results for a query typed into the toolbar's
 * SearchView. onCreate picks a layout by theme, sets up the toolbar, the ad and the pager, and
 * shows a retry dialog when offline. Each text change stores the query in a static field and
 * restarts a delayed handler message. A submit calls refreshSearchResults at once, which passes
 * that query to the static pager adapter. A menu item flips the global grid/list preference and
 * tells the adapter its data changed.
 */
package com.norronix.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.b.a.a.au;
import com.google.b.a.a.p;
import com.norronix.BaseActivity;
import com.norronix.R;
import com.norronix.components.Movie;
import com.norronix.utils.NetworkUtils;
import com.norronix.utils.Preferences;
import com.norronix.utils.ThemeUtils;
import com.norronix.utils.ToolbarHelper;
import com.norronix.main.MainActivity;
import com.pagerSlidingTabStrip.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Search screen. The query and pager adapter are static, so every instance shares them. onDestroy
 * clears both when this screen owns the current adapter, and after that refreshSearchResults does nothing.
 */
public class SearchableActivity extends BaseActivity implements SearchView.OnQueryTextListener {

	/**
	 * Static so that the static refreshSearchResults can reach it; each onCreate reassigns it, so
	 * the screen created most recently sets its value.
	 */
	private static p analyticsTracker = null;

	private AlertDialog.Builder errorDialog;
	private FragmentActivity activity;

	private static SearchPagerAdapter pagerAdapter;
	
	ViewPager viewPager;
	
	/**
	 * Null until the first text change or submit; it is overwritten on every keystroke and set to
	 * empty by the owning instance's onDestroy.
	 */
	static String query;

	private ArrayList<Movie> movies = new ArrayList<Movie>();
	private SearchHandler searchHandler;
	/**
	 * Quiet period in milliseconds that scheduleSearch waits after the last text change.
	 */
	private long searchDelayMs = 500L;

	MenuItem gridToggleItem = null;

	public SearchableActivity() {
		searchHandler = new SearchHandler();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);


	
	/**
	 * Replaces the shared static adapter with one bound to this screen's fragment manager. It
	 * needs setContentView done first, so the view lookups succeed, and activity already assigned,
	 * since that is passed to the adapter and tabs.
	 */
	private void setupViewPager()
	{
		pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), activity);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		
		PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		ToolbarHelper.setupTabs(activity, viewPager, pagerSlidingTabStrip);		
	}
	

	/**
	 * Does nothing until setupViewPager has created the adapter, or after onDestroy has cleared
	 * it. Otherwise it hands the current static query to the pager, which redraws its pages.
	 */
	static void refreshSearchResults()
	{
		if (pagerAdapter != null)
		{
			analyticsTracker.a(au.a("Search movie", "Search term; name: " + query, "search movie", null)
					.a());

			pagerAdapter.setQuery(query);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		movies.clear();

		// Both layouts must provide the toolbar, viewpager, indicator and ad ids that are looked
		// up below.
		if (ThemeUtils.isLightTheme(activity)) {
			setContentView(R.layout.search_viewpager_white);
		} else {
			setContentView(R.layout.search_viewpager_black);
		}

		android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);	
		getSupportActionBar().setTitle(getString(R.string.app_name_title));
		ToolbarHelper.setupToolbar(this, getSupportActionBar(), true);

		AdView mAdView;

		analyticsTracker = p.a(this);

		MainActivity.onSearchOpened();

		mAdView = (AdView) this.findViewById(R.id.ad);
		// The layout may have no ad view; when it has one, an ad is requested only while online,
		// and otherwise the view is removed from the layout with GONE.
		if (mAdView != null) {
			if (NetworkUtils.isOnline()) {
				mAdView.loadAd(new AdRequest.Builder().build());
				mAdView.setVisibility(View.VISIBLE);
			} else {
				mAdView.setVisibility(View.GONE);
			}
		}
			
		// Runs before the offline check, so the pager exists even when the retry dialog comes up.
		setupViewPager();

		if (!NetworkUtils.isOnline(this)) {

			errorDialog = new AlertDialog.Builder(this);
			errorDialog.setTitle(R.string.error);
			errorDialog.setMessage(R.string.error_msg1);
			errorDialog.setPositiveButton(R.string.tryAgain, new TryAgainListener(this));
			errorDialog.show();
		}

		
	}

	// Restarts the delayed message so only the last change within the delay triggers a search
	private void scheduleSearch() {

		// Example: changes at 0, 200 and 400 ms each cancel the pending message, so only one
		// message is delivered, at 900 ms.
		searchHandler.removeMessages(0);
		searchHandler.sendEmptyMessageDelayed(0, searchDelayMs);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		// The onOptionsItemSelected method recognises this item by this exact title text, so the
		// two strings must stay identical. The icon shows the mode a tap switches to.
		item = menu.add("List View <-> Grid View");
		item.setIcon((Preferences.gridMode) ? R.drawable.ic_action_view_as_list_dark
				: R.drawable.ic_action_view_as_grid_dark);

		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		gridToggleItem = item;

		getMenuInflater().inflate(R.menu.search_menu, menu);

		MenuItem searchMenuItem = menu.findItem(R.id.search_menu_item);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();

		// in order to know when a search query has been entered
		searchView.setOnQueryTextListener(this);

		// in order to have the ActionBar(or widget) automatically open
		// with an empty text entry field, have the user to start typing
		searchMenuItem.expandActionView();

		// in order for the search text field to be focused automatically
		searchView.requestFocus();

		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new ExpandListener(this));

		return true;

	}

	@Override
	protected void onDestroy() {

		// Clears the shared state only when this screen still shows the static adapter. If a newer
		// search screen has already installed its own adapter, the comparison fails and the newer
		// screen's query and adapter are kept.
		if (viewPager != null && viewPager.getAdapter() == pagerAdapter) {
			query = "";
			pagerAdapter = null;
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Replaces a missing title with an empty one so the equals checks below have a title to
		// compare.
		if (TextUtils.isEmpty(item.getTitle()))
			item.setTitle("");

		if (item.getItemId() == android.R.id.home || (item.getTitle().equals(getString(R.string.app_name_title)))) {
			finish();

		} else if (item.getTitle().equals(getString(R.string.app_name_title))) {
			finish();

		} else if (item.getTitle().equals(getString(R.string.search))) {
			item.expandActionView();

		} else if (item.getTitle().equals("List View <-> Grid View")) {
			// Flips the process-wide flag that other screens also read. The icon is then swapped
			// to offer the opposite mode.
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

			// The adapter is null once the owning screen has been destroyed, so the notify is
			// skipped in that case.
			if (pagerAdapter != null)
				pagerAdapter.notifyDataSetChanged();
		}

		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// Each change only records the text; the search is deferred by scheduleSearch, so fast
		// typing results in a single refresh.
		query = newText;
		scheduleSearch();
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		
		// A submit skips the delay and refreshes the results at once with the submitted text.
		query = text;
		refreshSearchResults();

		return true;
	}

	public String getQuery()
	{
		// Returns the shared static query, not one kept per instance.
		return query;
	}
}
