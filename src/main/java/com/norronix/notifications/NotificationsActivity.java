/*
 * Opened from a release notification, it shows the user's watchlist in a UserListFragment under a
 * toolbar with an up button, a search item and a list/grid toggle. The toggle flips a shared
 * preference and posts a ViewModeChangedEvent. This activity answers that event by replacing the
 * fragment, so the list is rebuilt in the new mode.
 */
package com.norronix.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.norronix.BaseActivity;
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.AppEvents;
import com.norronix.main.MainActivity;
import com.norronix.userlists.UserListFragment;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationsActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity);
        // Refreshes the user lists and updates before setupToolbar creates the watchlist fragment.
        MovieListManager.getInstance().refreshUserLists();
        TraktUpdatedManager.getInstance().onResume();
        setupToolbar();
        AppUtils.showOrHideAd(findViewById(R.id.adView));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clearing the scroll flags keeps the toolbar in place while the list scrolls.
        if (toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams)toolbar.getLayoutParams()).setScrollFlags(0);
        }
        setSupportActionBar(toolbar);
        ThemeUtils.applyToolbarColor(this, toolbar);
        toolbar.setTitle(activity.getResources().getString(R.string.notifications));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        showWatchlist();
    }

    private void showWatchlist() {
        // Each call replaces whatever fragment the container holds with a new watchlist fragment.
        UserListFragment mainFragment = UserListFragment.newInstance(UserListFragment.ListSource.WATCHLIST, true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mainFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null)
            return false;

        // The toggle has no id and is recognised by this exact title in onOptionsItemSelected, so
        // both strings must match; its icon shows the mode a tap switches to.
        menu.add("List View <-> Grid View")
                .setIcon(Prefs.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        getMenuInflater().inflate(R.menu.search_item, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives an item without a title an empty one, so the equals check below cannot be called
        // on null.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        // Up starts MainActivity and closes this screen instead of returning to whatever opened
        // it.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }

        if (item.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.searchIntent((Context) activity));
        }

        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean isGrid = Prefs.isGridModeMain(activity);
            // The icon is switched to the other mode's action before the preference is flipped.
            if (isGrid)
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            else
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            Prefs.setGridModeMain(activity, !isGrid);

            EventBus.getDefault().post(new AppEvents.ViewModeChangedEvent());
            return true;
        }

        // Every item counts as handled, the search item included.
        return true;
    }

    /**
     * Recreating the fragment makes it read the new grid or list preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.ViewModeChangedEvent event) {
        showWatchlist();
    }
}
