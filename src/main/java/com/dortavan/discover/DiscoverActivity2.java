/*
 * Hosts the discover screen: it sets up a toolbar with a back arrow, places a DiscoverFragment in
 * the container and sets the ad view's visibility. Its two menu actions do not touch the list
 * directly; they flip a preference or a local flag and post an EventBus event, which the fragment
 * handles by relaying out or reloading its list.
 */
package com.dortavan.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dortavan.BaseActivity;
import com.dortavan.events.PersonDetails;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;

import org.greenrobot.eventbus.EventBus;

public class DiscoverActivity2 extends BaseActivity {

    /**
     * Mirrors the fragment's watched filter and starts true, like the fragment's includeWatched,
     * so the first icon matches the first results.
     */
    private boolean showWatched;
    private Toolbar toolbar;

    public DiscoverActivity2() {
        this.showWatched = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_activity);
        setupToolbar();
        MovieUtils.updateAdVisibility(findViewById(R.id.adView));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeColors.applyToolbarColor(this, toolbar);

        toolbar.setTitle(activity.getResources().getString(R.string.discover));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        showDiscoverFragment();
    }

    private void showDiscoverFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, DiscoverFragment.newInstance())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.activity == null) {
            return false;
        }

        // Neither added item gets an id, so onOptionsItemSelected can tell them apart only by
        // their titles.
        menu.add(getString(R.string.watched))
                .setIcon(this.showWatched ? R.drawable.ic_visibility_white : R.drawable.ic_visibility_off_white)
                .setShowAsAction(2);

        // The icon shows the mode a tap switches to: in grid mode it offers the list icon,
        // otherwise the grid icon.
        menu.add("List View <-> Grid View")
                .setIcon(AppPreferences.isGridModeMain(this.activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark)
                .setShowAsAction(2);

        getMenuInflater().inflate(R.menu.search_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null or empty title becomes an empty string so the title comparisons below never run
        // on a null title.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.createPromoIntent((Context) this.activity));
        }

        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean isGridMode = AppPreferences.isGridModeMain(this.activity);
            // The icon switches to the mode being left, because after the flip below a tap would
            // return to it; this matches what onCreateOptionsMenu shows.
            if (isGridMode) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            AppPreferences.setGridModeMain(this.activity, !isGridMode);
            EventBus.getDefault().post(new PersonDetails.Filler());
        } else if (item.getTitle().equals(getString(R.string.watched))) {
            this.showWatched = !this.showWatched;
            item.setIcon(this.showWatched ? R.drawable.ic_visibility_white : R.drawable.ic_visibility_off_white);
            // The fragment takes this flag as its includeWatched filter and reloads from the first
            // page.
            EventBus.getDefault().post(new PersonDetails.ToggleHolder(this.showWatched));
        }

        return true;
    }

}
