/*
 * Shows the user's watchlist, opened from a release notification, under a toolbar with a list/grid
 * toggle and a search item. onCreate loads repository data and then calls setupToolbar, which
 * configures the toolbar and places a watchlist UserListFragment in notification mode. Toggling
 * the display mode saves the preference and posts a PersonDetails.Filler event. onMessageEvent
 * handles that event by replacing the fragment, so the list is rebuilt in the new mode.
 */
package com.dortavan.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dortavan.BaseActivity;
import com.dortavan.MovieRepository;
import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.events.PersonDetails;
import com.dortavan.home.HomeActivity;
import com.dortavan.lists.UserListFragment;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationsActivity2 extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity);

        // Repository data is loaded before setupToolbar places the list fragment.
        MovieRepository.getInstance().loadAll();
        TraktUpdatedManager.getInstance().onResume();

        setupToolbar();
        MovieUtils.updateAdVisibility(findViewById(R.id.adView));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            // Scroll flags of 0 keep the toolbar fixed instead of letting it scroll away with the
            // list.
            layoutParams.setScrollFlags(0);
        }

        setSupportActionBar(toolbar);
        ThemeColors.applyToolbarColor(this, toolbar);

        toolbar.setTitle(activity.getResources().getString(R.string.notifications));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadWatchlistFragment();
    }

    private void loadWatchlistFragment() {
        // replace removes any fragment already in the container, so calling this again rebuilds
        // the list instead of adding a second one.
        UserListFragment fragment = UserListFragment.newInstanceWithNotification(UserListFragment.ListSource.WATCHLIST, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null) {
            return false;
        }
        // The toggle item has no id and is recognized later only by this exact title, so the
        // string here and in onOptionsItemSelected must stay identical.
        MenuItem listItem = menu.add("List View <-> Grid View");
        // The icon shows the mode a tap switches to: the list icon while in grid mode, the grid
        // icon otherwise.
        listItem.setIcon(AppPreferences.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark);
        listItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        getMenuInflater().inflate(R.menu.search_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items without a title get an empty one, so the title comparison below cannot hit null.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        // Up navigation starts HomeActivity and finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return true;
        }

        // After the promo intent starts, handling continues to the title check and then returns
        // true.
        if (item.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.createPromoIntent((Context) activity));
        }

        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean currentDisplayMode = AppPreferences.isGridModeMain(activity);

            // The icon flips to the mode that becomes reachable, the opposite of the new state
            // saved below.
            if (currentDisplayMode) {
                // Set icon to Grid
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                // Set icon to List
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            // Toggle the display mode
            AppPreferences.setGridModeMain(activity, !currentDisplayMode);

            // onMessageEvent handles this event by reloading the watchlist fragment in the new
            // mode.
            EventBus.getDefault().post(new PersonDetails.Filler());
            return true;
        }

        // Every other item is reported as handled.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Filler event) {
        loadWatchlistFragment();
    }
}
