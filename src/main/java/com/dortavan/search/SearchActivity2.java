/*
 * Hosts a search screen with a movies tab and a people tab, fed by a search box in the toolbar.
 * Typed text is debounced through a Handler, so the pager adapter gets the query only after typing
 * pauses. A submitted query goes to the adapter at once, and the adapter then rebuilds both tabs
 * for it. A toolbar item switches movie lists between list and grid mode, saves the choice in
 * preferences and posts an EventBus event that makes the pager rebuild its pages. A query passed
 * in the launching intent is submitted when the menu is built.
 */
package com.dortavan.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dortavan.BaseActivity;
import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.events.PersonDetails;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity2 extends BaseActivity implements SearchView.OnQueryTextListener{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SearchPagerAdapter pagerAdapter;
    private String query;
    private SearchView searchView;
    private Toolbar toolbar;
    /**
     * Pause after the last keystroke before the search runs.
     */
    private long delayMillis = 750; // ms
    /**
     * Kept so the page listener can hide the toggle on tabs that lack it.
     */
    private MenuItem viewToggleItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_activity);

        setupToolbar();

        MovieUtils.updateAdVisibility(findViewById(R.id.adView));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeColors.applyToolbarColor(this, toolbar);

        toolbar.setTitle(activity.getResources().getString(R.string.search));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Set up tab pages for movies/people
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(pagerAdapter);
        // Shows or hides the list/grid item as the selected tab changes.
        viewPager.addOnPageChangeListener(pageListener);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(ThemeColors.getThemeColor(activity));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (activity == null) return false;

        // Setup list/grid view toggle on pages that support it (Movies by default)
        viewToggleItem = menu.add("List View <-> Grid View");
        // The icon shows the mode a tap switches to: in grid mode it shows the list icon.
        viewToggleItem.setIcon(AppPreferences.isGridModeMain(activity)
                ? R.drawable.ic_action_view_as_list_dark
                : R.drawable.ic_action_view_as_grid_dark);
        viewToggleItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem item = menu.findItem(R.id.search_menu_item);
        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
        // Opens the search box at once. The expand listener is attached after this call, so this
        // first expansion does not go through it.
        item.expandActionView();
        searchView.requestFocus();


        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search box closes the whole screen.
                finish();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

        });

        Intent i = getIntent();

        if (i != null && i.hasExtra("query")){
            // Marks the intent so MovieSearchFragment may open a lone result directly; that
            // fragment then blanks the query extra.
            i.putExtra("queryHandled", true);
            TraktUpdatedManager.getInstance().onResume();
            String searchQuery = i.getStringExtra("query");
            if (!TextUtils.isEmpty(searchQuery)) {
                // Passing true submits the query, which runs onQueryTextSubmit.
                searchView.setQuery(searchQuery, true);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null or empty title becomes an empty string before the title comparisons below.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        else if (item.getTitle().equals(getString(R.string.search))){
            item.expandActionView();
        } else if (item.getTitle().equals("List View <-> Grid View")) {

            boolean isGrid = AppPreferences.isGridModeMain(activity);

            if (isGrid) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }

            // The event comes back to onMessageEvent, which rebuilds the pages so they pick up the
            // new mode.
            AppPreferences.setGridModeMain(activity, !isGrid);
            EventBus.getDefault().post(new PersonDetails.Filler());

        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Filler filler) {
        if (pagerAdapter != null) {
            // The adapter reports every page as POSITION_NONE, so this recreates both tab
            // fragments.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the debounced search when the delayed message is delivered.
     */
    private class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            performSearch();
            super.handleMessage(msg);
        }
    }

    // ViewPager page change listener
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (viewToggleItem != null && viewPager != null) {

                // Only the first tab, the movies tab, offers the list/grid toggle.
                if (viewPager.getCurrentItem() == 0) {
                    viewToggleItem.setVisible(true);
                } else {
                    viewToggleItem.setVisible(false);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

    };

    /**
     * Uses whichever query onQueryTextChange stored last.
     */
    private void performSearch() {
        if (activity == null || pagerAdapter == null) return;
        pagerAdapter.setQuery(query);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        query = s;
        // Submitting searches immediately, without the delay.
        pagerAdapter.setQuery(query);

        if (searchView != null) {
            searchView.clearFocus();
        }

        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, the main
     * thread for an activity, so performSearch runs there.
     */
    private SearchHandler handler = new SearchHandler();

    @Override
    public boolean onQueryTextChange(String s) {
        query = s;
        scheduleSearch();
        return true;
    }

    private void scheduleSearch() {
        // Removing the pending message first means only the last change within 750 ms triggers a
        // search. Example: typing "abc" quickly gives one search for "abc", 750 ms after the "c".
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

}
