/*
 * Hosts the discover screen: onCreate inflates the layout, sets up the toolbar (which also puts a
 * DiscoverFragment into the container) and passes the ad view to AppUtils. The options menu offers
 * a watched toggle, a list/grid toggle and an inflated search item. The toggles do not call the
 * fragment directly; they change a preference or a local flag and post an EventBus event that the
 * fragment reacts to. watchedVisible is kept only here and sets both the watched icon and the
 * value sent in WatchedFilterEvent.
 */
package com.norronix.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.norronix.BaseActivity;
import com.norronix.R;
import com.norronix.events.AppEvents;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;

public class DiscoverActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Starts true, so the menu first shows the visible icon; each tap on the watched item flips
     * it.
     */
    private boolean watchedVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        setupToolbar();
        AppUtils.showOrHideAd(findViewById(R.id.adView));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeUtils.applyToolbarColor(this, toolbar);
        toolbar.setTitle(activity.getResources().getString(R.string.discover));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The fragment is installed at the end of toolbar setup, so once per onCreate; replace
        // swaps out any fragment already in the container.
        setupFragment();
    }

    private void setupFragment(){
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, DiscoverFragment.newInstance())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null) {
            return false;
        }
        // These two items are added by title only, so onOptionsItemSelected has to recognise them
        // by comparing titles rather than ids.
        menu.add(getString(R.string.watched)).setIcon(watchedVisible ? R.drawable.ic_visibility_white : R.drawable.ic_visibility_off_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("List View <-> Grid View").setIcon(Prefs.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getMenuInflater().inflate(R.menu.search_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null or empty title is replaced with "" so the equals checks below always run on a
        // non-null value, for example for the home item.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.searchIntent((Context) activity));
        }
        // Grid mode true shows the list icon, so the icon is flipped to match the new mode before
        // the stored preference is negated; the fragment re-lays out its list when it receives the
        // posted event.
        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean isList = Prefs.isGridModeMain(activity);
            if (isList) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            Prefs.setGridModeMain(activity, !isList);
            EventBus.getDefault().post(new AppEvents.ViewModeChangedEvent());
            return true;
        }
        // Only the flag and the icon change here; the fragment takes the new value from the event
        // and reloads from page one.
        if (item.getTitle().equals(getString(R.string.watched))) {
            watchedVisible = !watchedVisible;
            item.setIcon(watchedVisible
                    ? R.drawable.ic_visibility_white
                    : R.drawable.ic_visibility_off_white);
            EventBus.getDefault().post(new AppEvents.WatchedFilterEvent(watchedVisible));
        }
        return true;
    }
}
