/*
 * Hosts the user's lists as tabs in a ViewPager backed by a ListPagerAdapter over the activity's
 * realm. Pages 0 to 3 hold the built-in lists, and from page 4 on each page maps to a custom list
 * in MovieRepository at index page minus 4. Every page change rebuilds the options menu, which
 * offers divider and filter actions on the first four pages and edit and delete actions on
 * custom-list pages. Grid toggling and list deletion post EventBus events that this class's
 * subscribers handle by refreshing the adapter and rebuilding the tabs. Back first closes an open
 * filter drawer before leaving.
 */
package com.dortavan.lists;

import android.content.Context;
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
import com.dortavan.BaseActivity;
import com.dortavan.MovieRepository;
import com.dortavan.events.MovieWrappers;
import com.dortavan.events.PersonDetails;
import com.dortavan.userlists.CustomListDialog;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.dortavan.utils.UiThread;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ListsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private ListPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Page to open first, taken from the "page" intent extra; it is 0 when the extra is absent.
     */
    private int initialPage;
    /**
     * The menu_filter item from R.menu.search_item; it is looked up again on each menu rebuild and
     * shown only when the current page holds a UserListFragment.
     */
    private MenuItem filterMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_activity);

        setupViews();
        MovieUtils.updateAdVisibility(findViewById(R.id.adView));
    }

    private void setupViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeColors.applyToolbarColor(this, toolbar);

        toolbar.setTitle(activity.getResources().getString(R.string.yourLists));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            initialPage = extras.getInt("page",0);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ListPagerAdapter(realm, getSupportFragmentManager(), activity);
        // Registered so that page changes rebuild the options menu through onPageSelected.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPage);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's pages and their titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(ThemeColors.getThemeColor((Context) activity));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity,R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Without an activity no menu is shown.
        if (activity == null) return false;

        // Pages from index 4 on show custom lists and get a pencil submenu with edit and delete;
        // pages 0 to 3 instead get the divider and filter icons below.
        if (viewPager != null && viewPager.getCurrentItem() > 3){

            SubMenu sub = menu.addSubMenu("");
            sub.setIcon(R.drawable.ic_create_white);
            sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            sub.add(R.string.edit_custom_list);
            sub.add(R.string.delete_custom_list);
        }

        if (viewPager != null && viewPager.getCurrentItem() < 4) {
            MenuItem dividers = menu.add(activity.getString(R.string.icon_menu_toggle_dividers)).setIcon(R.drawable.ic_settings_ethernet_white_24px);
            dividers.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem itemFilters = menu.add(activity.getString(R.string.icon_menu_filters)).setIcon(R.drawable.ic_filter_list_white);
            itemFilters.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // The icon shows the mode a tap switches to: grid mode shows the list icon and list mode
        // shows the grid icon. This literal title is also how onOptionsItemSelected recognises the
        // item.
        MenuItem toggle = menu.add("List View <-> Grid View");
        toggle.setIcon(AppPreferences.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark);
        toggle.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        getMenuInflater().inflate(R.menu.search_item, menu);
        filterMenuItem = menu.findItem(R.id.menu_filter);
        if (viewPager != null){
            updateFilterVisibility(viewPager.getCurrentItem());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items with a null or empty title get an empty string, so the equals calls below never
        // run on null.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        // Opens the promo screen, then falls through the title checks below and ends by returning
        // true.
        if (item.getItemId() == R.id.search_menu_item){
            startActivity(Navigation.createPromoIntent((Context) activity));
        }
        if (item.getTitle().equals("List View <-> Grid View")){
            //toggle grid/list

            final boolean isGrid = AppPreferences.isGridModeMain(activity);
            // Flips the icon to match the new mode and stores the opposite mode. It then posts
            // PersonDetails.Filler, whose subscriber in this class calls notifyDataSetChanged so
            // the pages redraw in the new layout.
            if (isGrid) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            AppPreferences.setGridModeMain(activity, !isGrid);

            EventBus.getDefault().post(new PersonDetails.Filler());

            return true;
        } else if (activity.getString(R.string.icon_menu_toggle_dividers).equals(item.getTitle())){
            // The fragment for the current page is fetched through instantiateItem; only a
            // UserListFragment has the divider and filter actions.
            final Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof UserListFragment) {
                ((UserListFragment) fragment).setupViews();
            }
            return true;
        } else if (activity.getString(R.string.icon_menu_filters).equals(item.getTitle())){
            final Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof UserListFragment) {
                ((UserListFragment) fragment).toggleFilterDrawer();
            }
            return true;
        } else if (item.getTitle().equals(getString(R.string.edit_custom_list))){
            // Custom lists start at page 4, so on page 5 this edits the custom list at index 1 of
            // MovieRepository's list.
            CustomListDialog.show(realm, activity, null, (CustomList) MovieRepository.getInstance().getCustomLists(realm).get(viewPager.getCurrentItem() - 4), true);
        } else if (item.getTitle().equals(getString(R.string.delete_custom_list))){
            showDeleteCustomListDialog();
        }


        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.MovieItem event) {
        if (viewPager != null) {
            if (tabLayout != null) {
                // Rebuilding the tabs refreshes their titles from the adapter.
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Filler event) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.EmptyHolder event) {
        super.onMessageEvent(event);
        // Read before the rebuild, because setupWithViewPager and the jump to page 0 change the
        // current item.
        final int currentPage = viewPager.getCurrentItem();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // If the page count has shrunk, for example after a custom list is deleted, ViewPager
            // clamps the later restore of currentPage to the last remaining page.
            viewPager.setCurrentItem(0, false);

            // restore the previous page once the tabs have been rebuilt
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentPage, false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the repository's shared genre movie list when this screen goes away, before the
        // base class tears down.
        MovieRepository.getInstance().getGenreMovies().clear();

        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Rebuilding the menu here is what switches between the custom-list and built-in-list
        // items and reruns updateFilterVisibility for the new page.
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateFilterVisibility(int position){
        if (filterMenuItem != null) {
            Fragment fragmentToShow = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
            filterMenuItem.setVisible(fragmentToShow != null && fragmentToShow instanceof UserListFragment);
        }
    }

    private void showDeleteCustomListDialog(){
        if (activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete_custom_list_message));
        builder.setPositiveButton(R.string.delete_custom_list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Computed when the delete button is pressed, so it targets the page shown at that
                // moment; for example, page 4 maps to custom list 0.
                final int position = viewPager.getCurrentItem() - 4;

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Custom list")
                        .setAction("delete")
                        .build());

                final CustomList customList = (CustomList) MovieRepository.getInstance().getCustomLists(realm).get(position);

                // The local row is removed only after the remote delete reports success. On
                // failure the list stays, and an error toast is shown through
                // UiThread.runOnUiThread.
                TraktApi.getInstance().deleteCustomList(customList, new TraktApi.ApiResultCallback<CustomList>() {
                    @Override
                    public void onResult(Response response, boolean success, CustomList result) {
                        if (success){
                            if (realm != null && !realm.i()) {
                                realm.a(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        customList.deleteFromRealm();
                                    }
                                });
                            }

                            // EmptyHolder reaches this class's subscriber, which refreshes the
                            // adapter and tabs so the deleted list's page drops out.
                            EventBus.getDefault().post(new MovieWrappers.EmptyHolder());

                        } else {

                            UiThread.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity != null) {
                                        Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        // The dialog is dismissed on both success and failure.
                        dialog.dismiss();
                    }
                });
            } });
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
        if (viewPager != null && pagerAdapter != null){
            // On a UserListFragment page with its filter drawer open, back only closes the drawer;
            // a second back leaves the screen.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof UserListFragment){
                UserListFragment listFragment = (UserListFragment) fragment;
                if (listFragment.isFilterDrawerOpen()){
                    listFragment.toggleFilterDrawer();
                    return;
                }
            }

        }

        super.onBackPressed();
    }
}
