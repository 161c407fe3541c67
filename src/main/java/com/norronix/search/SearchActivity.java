/*
 * Search screen with a toolbar SearchView above a two-tab pager, movies first and people second.
 * Each text change is stored in searchText and debounced through a Handler. When the delay passes,
 * performSearch hands the text to SearchPagerAdapter, which rebuilds both tabs. Submitting applies
 * the query at once, and a "query" extra on the launching intent is replayed into the SearchView
 * when the menu is built. A toolbar item flips the grid or list preference and posts
 * ViewModeChangedEvent; onMessageEvent handles that event by rebuilding the pages.
 */
package com.norronix.search;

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

import com.norronix.BaseActivity;
import com.norronix.R;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.AppEvents;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    private String searchText;
    private SearchView searchView;
    /**
     * Delay in milliseconds, used by sendEmptyMessageDelayed: a search fires only after 750 ms
     * with no further typing.
     */
    private long queryDelay = 750;
    private Toolbar toolbar;
    private MenuItem viewToggleItem = null;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Keeps the grid/list toggle visible only on the movies tab at index 0, because only that
     * tab's layout follows the mode.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (viewToggleItem != null && viewPager != null) {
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
    };

    /**
     * The ad view is looked up only after setContentView has inflated the layout that contains it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_activity);
        initViews();
        AppUtils.showOrHideAd(findViewById(R.id.adView));
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeUtils.applyToolbarColor(this, toolbar);
        toolbar.setTitle(activity.getResources().getString(R.string.search));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter needs the activity to resolve tab titles and the preferred search language.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Builds one tab per adapter page and keeps the tab selection and the swiped page in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(ThemeUtils.getThemeColor(activity));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null) {
            return false;
        }
        // This item is later recognised in onOptionsItemSelected by this exact title string, so
        // the two literals must stay identical.
        viewToggleItem = menu.add("List View <-> Grid View");
        // The icon shows the mode a tap switches to: in grid mode it shows the list icon.
        viewToggleItem.setIcon(Prefs.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark);
        viewToggleItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getMenuInflater().inflate(R.menu.search_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.search_menu_item);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // Opens the search field as soon as the screen appears so the user can type right away.
        searchItem.expandActionView();
        searchView.requestFocus();
        // The listener is installed after the expansion above, so that first expansion is not
        // routed through it; collapsing the field afterwards ends the activity.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                finish();
                return true;
            }
        });
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("query")) {
            // Marks the intent so that MovieSearchFragment knows the query came from the launching
            // intent and may open a single result directly.
            intent.putExtra("queryHandled", true);
            TraktUpdatedManager.getInstance().onResume();
            String query = intent.getStringExtra("query");
            if (!TextUtils.isEmpty(query)) {
                // Passing true submits the text, which goes through onQueryTextSubmit and searches
                // at once with no debounce.
                searchView.setQuery(query, true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Replaces a missing title with an empty one, so the equals comparisons below always run
        // on a non-null title.
        if (TextUtils.isEmpty(menuItem.getTitle())) {
            menuItem.setTitle("");
        }
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getTitle().equals(getString(R.string.search))) {
            menuItem.expandActionView();
        } else if (menuItem.getTitle().equals("List View <-> Grid View")) {
            // Reads the current mode, sets the icon for the opposite mode, stores the flipped
            // value and then broadcasts it, so listeners read the new preference.
            boolean isGrid = Prefs.isGridModeMain(activity);
            if (isGrid) {
                menuItem.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                menuItem.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            Prefs.setGridModeMain(activity, !isGrid);
            EventBus.getDefault().post(new AppEvents.ViewModeChangedEvent());
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.ViewModeChangedEvent event) {
        //refresh list;
        if (pagerAdapter != null) {
            // The adapter reports POSITION_NONE for every page, so this recreates the tab
            // fragments, and they pick up the new view mode.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void performSearch() {
        // Runs later from the handler, so it checks that the activity and adapter still exist.
        if (activity != null && pagerAdapter != null) {
            pagerAdapter.setQuery(searchText);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // searchText is updated first, so a debounced search still pending from typing runs with
        // this same text.
        searchText = s;
        pagerAdapter.setQuery(s);
        if (SearchActivity.this.searchView != null) {
            // Dropping focus from the field after a submit leaves the results unobstructed.
            searchView.clearFocus();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        searchText = s;
        scheduleSearch();
        return true;
    }

    private SearchHandler handler = new SearchHandler();

    // debounces typing: only the last change within queryDelay triggers a search
    private void scheduleSearch() {
        // For example, typing "a", "ab" and "abc" 200 ms apart removes each pending message, so
        // only "abc" is searched, 750 ms after the last key.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, queryDelay);
    }

    /**
     * Created by a field initializer while the activity is constructed, so its messages are
     * handled on the main thread, where the adapter may be touched.
     */
    private class SearchHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            performSearch();
            super.handleMessage(msg);
        }
    }
}
