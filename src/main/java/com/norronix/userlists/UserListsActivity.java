/*
 * Hosts the user-lists pager with its tabs, a toolbar and an options menu that changes with the
 * selected page. Each page change invalidates the menu, and onCreateOptionsMenu rebuilds it: pages
 * below 4 get the divider and filter actions, and pages above 3 get the edit and delete submenu
 * for a custom list. onOptionsItemSelected finds the chosen action by comparing item titles.
 * EventBus events rebuild the tabs or refresh the adapter. Deleting a custom list calls the Trakt
 * API, removes the list from Realm and posts an ActionEvent, which refreshes the pager and keeps
 * the current page. Back closes an open filter drawer before it leaves the activity.
 */
package com.norronix.userlists;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.norronix.BaseActivity;
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.lists.CustomListDialog;
import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.norronix.utils.ThreadUtils;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class UserListsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private UserListsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Page to open first, read from the "page" extra; it is 0 when the extra is missing.
     */
    private int initialPage;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private MenuItem filterMenuItem;
    /**
     * Page that waits to be restored after an ActionEvent refresh; -1 means no restore is pending.
     */
    private int pageToRestore = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_activity);

        setupToolbarAndPager();

        AppUtils.showOrHideAd(findViewById(R.id.adView));
    }

    private void setupToolbarAndPager() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeUtils.applyToolbarColor(this, toolbar);
        toolbar.setTitle(activity.getResources().getString(R.string.yourLists));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            initialPage = extras.getInt("page", 0);
        }

        viewPager = findViewById(R.id.viewpager);
        // The adapter reads the custom lists from this activity's realm, so the page count depends
        // on what is stored there.
        pagerAdapter = new UserListsPagerAdapter(realm, getSupportFragmentManager(), activity);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPage);

        tabLayout = findViewById(R.id.tabs);
        // Binding the tabs to the pager takes the tab labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setBackgroundColor(ThemeUtils.getThemeColor(activity));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null) {
            return false;
        }

        // Index 4 and above are custom-list pages here, so they get the edit and delete submenu
        // instead of the divider and filter actions.
        if (viewPager != null && viewPager.getCurrentItem() > 3) {
            SubMenu subMenu = menu.addSubMenu("");
            subMenu.setIcon(R.drawable.ic_create_white);
            subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            subMenu.add(R.string.edit_custom_list);
            subMenu.add(R.string.delete_custom_list);
        }

        if (viewPager != null && viewPager.getCurrentItem() < 4) {
            menu.add(activity.getString(R.string.icon_menu_toggle_dividers))
                    .setIcon(R.drawable.ic_settings_ethernet_white_24px)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(activity.getString(R.string.icon_menu_filters))
                    .setIcon(R.drawable.ic_filter_list_white)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // This literal is also matched in onOptionsItemSelected, so both must stay the same. The
        // icon shows the mode a tap switches to: in grid mode it is the list icon.
        menu.add("List View <-> Grid View")
                .setIcon(Prefs.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark :
                        R.drawable.ic_action_view_as_grid_dark)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        getMenuInflater().inflate(R.menu.search_item, menu);

        // The filter item comes from the inflated search menu; updateFilterVisibility checks it
        // for null.
        filterMenuItem = menu.findItem(R.id.menu_filter);

        if (viewPager != null) {
            updateFilterVisibility(viewPager.getCurrentItem());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A missing title is replaced with an empty one, so the equals checks below always run on
        // a non-null title.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        if (item.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.searchIntent(activity));
        }

        // Flips the stored grid preference and swaps the icon. The posted ViewModeChangedEvent
        // reaches this activity, which calls notifyDataSetChanged, and every page is recreated in
        // the new mode.
        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean prefsMode = Prefs.isGridModeMain(activity);

            if (prefsMode) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }

            Prefs.setGridModeMain(activity, !prefsMode);

            EventBus.getDefault().post(new AppEvents.ViewModeChangedEvent());

            return true;
        }

        if (activity.getString(R.string.icon_menu_toggle_dividers).equals(item.getTitle())) {
            // instantiateItem returns the fragment the pager already holds at that position, or
            // builds one through the adapter's getItem.
            Fragment listFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

            if (listFragment != null && listFragment instanceof UserListFragment) {
                ((UserListFragment) listFragment).setupRecyclerView();
            }

            return true;
        }

        if (activity.getString(R.string.icon_menu_filters).equals(item.getTitle())) {
            Fragment listFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

            if (listFragment != null && listFragment instanceof UserListFragment) {
                ((UserListFragment) listFragment).toggleFilterDrawer();
            }

            return true;
        }

        // The custom list index is the page minus 4, so page 5 edits the second stored custom
        // list.
        if (item.getTitle().equals(getString(R.string.edit_custom_list))) {
            CustomListDialog.show(
                    realm,
                    activity,
                    null,
                    MovieListManager.getInstance().getCustomLists(realm).get(viewPager.getCurrentItem() - 4), true);
        }

        if (item.getTitle().equals(getString(R.string.delete_custom_list))) {
            showDeleteDialog();
        }

        // Any item not handled above is still reported as consumed.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ListUpdatedEvent listUpdatedEvent) {
        if (viewPager != null && tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.ViewModeChangedEvent event) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ListEvents.ActionEvent event) {
        // The base activity handles the event first, then the pager is refreshed here.
        super.onMessageEvent(event);

        // The page is saved before the refresh. The pager is moved to page 0 while the tabs are
        // rebuilt. The saved page is restored on a later message-loop pass, once the tabs exist
        // again. An event that comes before that pass keeps the page still to be restored, not 0.
        final int currentPage = pageToRestore >= 0 ? pageToRestore : viewPager.getCurrentItem();

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // Jumps without animation so the tabs are rebuilt from a known page.
            viewPager.setCurrentItem(0, false);
            pageToRestore = currentPage;

            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing the pending page first means a later event reads the live pager
                    // position again.
                    pageToRestore = -1;
                    viewPager.setCurrentItem(currentPage, false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clears MovieListManager's shared lists-by-key map when this screen is destroyed.
        MovieListManager.getInstance().getMovieListsByKey().clear();

        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Makes the framework call onCreateOptionsMenu again, so the menu matches the type of the
        // new page.
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The filter item is visible only when the fragment at the given position is a
     * UserListFragment.
     */
    private void updateFilterVisibility(int position) {
        if (filterMenuItem != null) {
            Fragment listFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
            filterMenuItem.setVisible(listFragment != null && listFragment instanceof UserListFragment);
        }
    }

    private void showDeleteDialog() {
        if (activity == null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete_custom_list_message));
        builder.setPositiveButton(R.string.delete_custom_list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The list to delete is taken from the page shown at the moment the button is
                // pressed, as page minus 4.
                final int selectedPos = viewPager.getCurrentItem() - 4;
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Custom list")
                        .setAction("delete")
                        .build());

                final CustomList customList = MovieListManager.getInstance().getCustomLists(realm).get(selectedPos);

                TraktApi.getInstance().deleteCustomList(customList, new TraktApi.ApiResultCallback<CustomList>() {
                    @Override
                    public void onResult(Response response, boolean success, CustomList object) {
                        this.handleResult(response, success, object);
                    }

                    public void handleResult(Response response, boolean success, CustomList deletedList) {
                        if (success) {
                            // The list is removed from Realm only while the realm is open, but the
                            // ActionEvent is posted either way, which refreshes the pager and
                            // tabs.
                            if (realm != null && !realm.isClosed()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm transactionRealm) {
                                        customList.deleteFromRealm();
                                    }
                                });
                            }

                            EventBus.getDefault().post(new ListEvents.ActionEvent());
                        } else {
                            // The error toast is posted through ThreadUtils so it is shown on the
                            // main thread.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity != null) {
                                        Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        // The dialog is dismissed both after a success and after a failure.
                        dialog.dismiss();
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // An open filter drawer is closed first, and that back press stops there; otherwise the
        // activity goes back as usual.
        if (viewPager != null && pagerAdapter != null) {
            Fragment listFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

            if (listFragment != null && listFragment instanceof UserListFragment) {
                UserListFragment userListFragment = ((UserListFragment) listFragment);

                if (userListFragment.isFilterDrawerOpen()) {
                    userListFragment.toggleFilterDrawer();

                    return;
                }
            }
        }

        super.onBackPressed();
    }
}
