/*
 * Hosts the main screen: a tabbed pager of movie lists under a themed toolbar, a navigation drawer
 * with an account header and user-list entries, and a check-in bar. onCreate sends some preference
 * states to the tracker and then calls setupViews, which builds the pager, the drawer, the tabs
 * and the check-in bar. Each onResume makes sure the weekly notification alarm is scheduled and
 * queries the current check-in. EventBus subscribers keep the pager, the header and the
 * custom-list menu items in step with view-mode, avatar, logout and list events. Custom-list
 * drawer items all share one id, so a tapped entry is identified by its position in
 * customListItems.
 */
package com.norronix.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.HitBuilders;
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.ThemedBaseActivity;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.notifications.NotificationChannels;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CheckinResponse;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Settings;
import com.dordabex.apihelper.api.trakt.entities.WatchingResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class MainActivity extends ThemedBaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    private CardView checkinCancelButton;
    private RelativeLayout checkinBar;
    private TextView checkinMovieTitle;

    /**
     * Drawer items for the user's custom lists, in list order. onNavigationItemSelected maps a
     * tapped item to its list by its index here, and updateCustomLists removes and rebuilds these
     * items.
     */
    private List<MenuItem> customListItems = new ArrayList<>();
    /**
     * Every custom-list menu item gets this same id, so the id alone cannot tell which list was
     * tapped.
     */
    private final int customListItemId = 2000;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the notification channels before onResume schedules the weekly notification
        // alarm.
        NotificationChannels.createChannels(activity);

        setContentView(R.layout.activity_main);

        // Each creation reports the light-theme flag, the ad-free state, the login state and the
        // theme colour as event actions, converted to text with String.valueOf.
        tracker.send(new HitBuilders.EventBuilder().setCategory("Light theme").setAction(String.valueOf(Prefs.isThemeWhite(this))).build());
        tracker.send(new HitBuilders.EventBuilder().setCategory("Pro version").setAction(String.valueOf(AppUtils.adsDisabled())).build());
        tracker.send(new HitBuilders.EventBuilder().setCategory("Registered User").setAction(String.valueOf(MovieListManager.getInstance().isLoggedIn())).build());
        tracker.send(new HitBuilders.EventBuilder().setCategory("Theme color").setAction(String.valueOf(Prefs.getThemeColor(this))).build());

        // Must come after setContentView, because setupViews finds every view by id in the
        // inflated layout.
        setupViews();
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeUtils.applyToolbarColor(this, toolbar);

        // Runs after toolbar is assigned, because the drawer toggle is built on the toolbar.
        setupDrawer();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(pagerAdapter);


        // The default-tab preference uses two ranges. 0 to 9 is a pager page index. 20 to 24
        // leaves the pager on the resource default tab and opens the user-lists screen at index
        // defaultTab - 20. For example, 22 opens index 2, the same index the Rated drawer entry
        // uses. Any other value leaves the pager on its first page.
        int defaultTab = Prefs.getDefaultTab(activity);
        if (defaultTab >= 20 && defaultTab < 25) {
            viewPager.setCurrentItem(getResources().getInteger(R.integer.dafault_tab));
            startActivity(Navigation.userListsIntent(activity, (defaultTab - 20)));
        } else if (defaultTab >= 0 && defaultTab < 10) {
            viewPager.setCurrentItem(defaultTab);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs after setAdapter, so the tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(ThemeUtils.getThemeColor(activity));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));

        checkinBar = (RelativeLayout) findViewById(R.id.rl_checkin_bar);
        checkinMovieTitle = (TextView) findViewById(R.id.tv_checkin_bar_movie_title);
        checkinBar.setBackgroundColor(ThemeUtils.getThemeColor(activity));

        checkinCancelButton = (CardView) findViewById(R.id.cv_checkin_bar_cancel_button);
        // The cancel button uses the theme colour darkened by a factor of 1.2, which sets it apart
        // from the bar behind it.
        checkinCancelButton.setCardBackgroundColor(AppUtils.darkenColor(ThemeUtils.getThemeColor(activity), 1.2f));
        checkinCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCheckin();
            }
        });

        MovieListManager.getInstance().refreshUserLists();

        AppUtils.showOrHideAd(findViewById(R.id.adView));
    }

    @Override
    protected void onResume() {
        TraktUpdatedManager.getInstance().onResume();

        Log.d(className, "is alarm already set: " + AppUtils.NotificationAlarm.isNotificationScheduled(this));

        // Schedules the alarm only when none is set yet, so repeated resumes do not create it
        // again.
        if (!AppUtils.NotificationAlarm.isNotificationScheduled(this)) {
            Log.d(className, "creating alarm");
            AppUtils.NotificationAlarm.scheduleWeeklyAlarm(this, false);
        } else {
            Log.d(className, "alarm already set");
        }

        // Runs on every resume, so the bar shows check-ins that were started or ended while this
        // screen was in the background.
        loadCheckinStatus();

        super.onResume();
    }

    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Both accessibility descriptions use the app_name string.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar
                , R.string.app_name, R.string.app_name);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setStatusBarBackgroundColor(ThemeUtils.getThemeColor(activity));
        // Called after the listener is added, so the toolbar icon matches the drawer's current
        // open or closed state.
        drawerToggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // With the AMOLED theme the drawer background is pure black instead of the layout default.
        if (Prefs.isThemeAmoled(activity)) {
            navigationView.setBackgroundColor(Color.BLACK);
        }
        // The header is wired only when the layout provides one. Its background image is the
        // bg_header drawable tinted with the theme colour.
        if (navigationView.getHeaderCount() > 0) {
            final View headerView = navigationView.getHeaderView(0);

            ImageView headerBg = (ImageView) headerView.findViewById(R.id.iv_header_drawer);
            if (headerBg != null) {
                headerBg.setImageDrawable(AppUtils.tintDrawable(activity, R.drawable.bg_header, ThemeUtils.getThemeColor(activity)));
            }

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is checked at click time, so a user who signs in later reaches
                    // the profile. The profile opens with the avatar as a shared transition
                    // element; a logged-out user is sent to authorization instead.
                    if (MovieListManager.getInstance().isLoggedIn()) {
                        Intent intent = Navigation.profileIntent(activity);

                        List<Pair<View, String>> sharedViews = new ArrayList<>();
                        sharedViews.add(Pair.create(headerView.findViewById(R.id.avatar), activity.getString(R.string.transition_user_photo)));

                        AppUtils.startActivityWithTransition(activity, intent, AppConstants.noRequestCode, sharedViews);
                    } else {
                        Navigation.openTraktAuthorization(activity);
                    }
                }
            });
        }

        // Fills the header and the custom-list items once during setup. Later changes arrive
        // through the event subscribers below.
        updateHeader();
        updateCustomLists();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            return false;
        }
        int id = menuItem.getItemId();

        if (id == customListItemId) {
            drawerLayout.closeDrawers();
            // Yields -1 when the item is not one of the stored custom-list items; nothing is
            // started then, but the selection still counts as handled.
            final int customListIndex = customListItems.indexOf(menuItem);

            if (customListIndex >= 0) {
                // Custom lists come after the four fixed user lists (indices 0 to 3: watched,
                // watchlist, rated, collection). The first custom list is therefore index 4, and
                // the third is 4 + 2 = 6.
                startActivity(Navigation.userListsIntent(activity, 4 + customListIndex));
            }
            return true;
        }

        switch (id) {
            case R.id.nav_watched:
                drawerLayout.closeDrawers();
                startActivity(Navigation.userListsIntent(activity, 0));
                return true;
            case R.id.nav_watchlist:
                drawerLayout.closeDrawers();
                startActivity(Navigation.userListsIntent(activity, 1));
                return true;
            case R.id.nav_rated:
                drawerLayout.closeDrawers();
                startActivity(Navigation.userListsIntent(activity, 2));
                return true;
            case R.id.nav_settings:
                drawerLayout.closeDrawers();
                startActivity(Navigation.settingsIntent(activity));
                return true;
            case R.id.nav_tv:
                // This case closes only the start-side drawer, not all drawers.
                drawerLayout.closeDrawer(GravityCompat.START);
                Navigation.StoreLauncher.openSeriesMate(activity);
                return true;
            case R.id.nav_discover:
                drawerLayout.closeDrawers();
                startActivity(Navigation.discoverIntent(activity));
                return true;
            case R.id.nav_people:
                drawerLayout.closeDrawers();
                startActivity(Navigation.popularPeopleIntent(activity));
                return true;
            case R.id.nav_notifications:
                drawerLayout.closeDrawers();
                startActivity(Navigation.notificationsIntent(activity));
                return true;
            case R.id.nav_promocode:
                drawerLayout.closeDrawers();
                tracker.send(new HitBuilders.EventBuilder().setCategory("Promocode").setAction("Nav drawer").build());
                startActivity(Navigation.promoCodeSettingsIntent(activity));
                return true;
            case R.id.nav_buy_full_app:
                drawerLayout.closeDrawers();
                tracker.send(new HitBuilders.EventBuilder().setCategory("Buy full version").setAction("Nav drawer").build());
                Navigation.StoreLauncher.openPlayStore(activity);
                return true;
            case R.id.nav_rate:
                drawerLayout.closeDrawers();
                tracker.send(new HitBuilders.EventBuilder().setCategory("Rate app").setAction("Nav drawer").build());
                Navigation.StoreLauncher.openMarketListing(activity);
                // Stores that the app has been rated and hides this entry in the current drawer
                // menu.
                Prefs.setAppRated(activity, true);
                menuItem.setVisible(false);
                return true;
            case R.id.nav_collection:
                drawerLayout.closeDrawers();
                if (MovieListManager.getInstance().isLoggedIn()) {
                    startActivity(Navigation.userListsIntent(activity, 3));
                } else {
                    Navigation.openJoinTrakt(activity);
                }
                return true;
            // A logged-out user is sent to join and the drawer closes. With no custom lists, the
            // drawer closes and the list screen opens at index 4. Otherwise the drawer stays open
            // and each custom-list item's visibility is flipped. All items are created hidden, so
            // they expand and collapse together.
            case R.id.nav_custom_lists:
                if (MovieListManager.getInstance().isLoggedIn()) {
                    if (MovieListManager.getInstance().getCustomLists(realm).isEmpty()) {
                        drawerLayout.closeDrawers();
                        startActivity(Navigation.userListsIntent(activity, 4));
                    } else {
                        for (MenuItem item : customListItems) {
                            item.setVisible(!item.isVisible());
                        }
                    }
                } else {
                    Navigation.openJoinTrakt(activity);
                    drawerLayout.closeDrawers();
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null) {
            return false;
        }

        // This toggle has no id, so onOptionsItemSelected recognises it by this exact title. The
        // icon shows the mode a tap switches to: in grid mode it shows the list icon.
        MenuItem item = menu.add("List View <-> Grid View")
                .setIcon(Prefs.isGridModeMain(activity) ? R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        getMenuInflater().inflate(R.menu.search_item, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Replaces a null or empty title with an empty string, so the equals check below has a
        // title to compare.
        if (TextUtils.isEmpty(item.getTitle())) {
            item.setTitle("");
        }

        if (item.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.searchIntent(activity));
        }

        // Must match the title set in onCreateOptionsMenu. The handler flips the stored mode,
        // swaps the icon and posts ViewModeChangedEvent, which this activity also receives to
        // refresh the pager.
        if (item.getTitle().equals("List View <-> Grid View")) {
            boolean isGrid = Prefs.isGridModeMain(activity);
            if (isGrid) {
                item.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                item.setIcon(R.drawable.ic_action_view_as_list_dark);
            }

            Prefs.setGridModeMain(activity, !isGrid);

            EventBus.getDefault().post(new AppEvents.ViewModeChangedEvent());
            return true;
        }

        // Every options item is reported as handled, including ones not matched above.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.ViewModeChangedEvent event) {
        if (pagerAdapter != null) {
            // Because the adapter's getItemPosition returns POSITION_NONE, this rebuilds every
            // page, so the fragments pick up the new view mode.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.AvatarChangedEvent event) {
        if (activity != null) {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

            if (navigationView.getHeaderCount() > 0) {
                View headerView = navigationView.getHeaderView(0);
                ImageView avatar = (ImageView) headerView.findViewById(R.id.avatar);

                if (avatar != null) {
                    // Loads the avatar URL carried by the event into the header avatar.
                    Picasso.with(activity).load(event.avatarUrl).into(avatar);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.AccountChangedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.LogoutEvent event) {
        updateHeader();
        if (MovieListManager.getInstance().getSettings() != null && MovieListManager.getInstance().getSettings().getUser() != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory("User").setAction(MovieListManager.getInstance().getSettings().getUser().getUsername()).build());
        }
    }

    /**
     * When the manager holds settings with a user, fills the header from them. Otherwise it shows
     * the generic avatar and either the last stored username or the sign-in prompt.
     */
    private void updateHeader() {
        if (activity == null) {
            return;
        }
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView.getHeaderCount() > 0) {
            View headerView = navigationView.getHeaderView(0);
            ImageView headerBg = (ImageView) headerView.findViewById(R.id.iv_header_drawer);
            ImageView avatar = (ImageView) headerView.findViewById(R.id.avatar);
            TextView name = (TextView) headerView.findViewById(R.id.txt_username);
            TextView email = (TextView) headerView.findViewById(R.id.txt_email);

            // Load account settings
            if (MovieListManager.getInstance().getSettings() != null && MovieListManager.getInstance().getSettings().getUser() != null) {
                Settings settings = MovieListManager.getInstance().getSettings();

                if (headerBg != null && settings.getAccount() != null && !TextUtils.isEmpty(settings.getAccount().getCoverImage())) {
                    Picasso.with(activity).load(settings.getAccount().getCoverImage()).into(headerBg);
                }

                if (avatar != null && settings.getUser().getImages() != null && settings.getUser().getImages().getAvatar() != null && !TextUtils.isEmpty(settings.getUser().getImages().getAvatar().getFull())) {
                    Picasso.with(activity).load(settings.getUser().getImages().getAvatar().getFull()).placeholder(R.drawable.ic_generic_man_56).error(R.drawable.ic_generic_man_56).into(avatar);
                }

                if (!TextUtils.isEmpty(settings.getUser().getName())) {
                    name.setText(settings.getUser().getName());
                } else {
                    name.setText(settings.getUser().getUsername());
                }

                // The second header line shows the location, or else the username; it is hidden
                // when both are empty.
                String emailText = "";
                if (!TextUtils.isEmpty(settings.getUser().getLocation())) {
                    emailText = settings.getUser().getLocation();
                } else if (!TextUtils.isEmpty(settings.getUser().getUsername())) {
                    emailText = settings.getUser().getUsername();
                }
                if (!TextUtils.isEmpty(emailText)) {
                    email.setText(emailText);
                    email.setVisibility(View.VISIBLE);
                } else {
                    email.setVisibility(View.GONE);
                }

                // Saves the username so the logged-out branch can still show the last known name.
                Prefs.setUsername(activity, settings.getUser().getUsername());
            } else {
                avatar.setImageResource(R.drawable.ic_generic_man_56);
                if (!TextUtils.isEmpty(Prefs.getUsername(activity))) {
                    name.setText(Prefs.getUsername(activity));
                } else {
                    name.setText(activity.getString(R.string.sign_in));
                }

                email.setVisibility(View.GONE);
            }
        }
    }

    private void loadCheckinStatus() {
        // Asks the API what "me" is watching. The result is applied to views through
        // runOnUiThreadSafe with this activity.
        TraktApi.getInstance().getWatching("me", new TraktApi.ApiResultCallback<WatchingResponse>() {
            @Override
            public void onResult(Response r, final boolean ok, final WatchingResponse watching) {
                AppUtils.runOnUiThreadSafe(activity, new Runnable() {
                    @Override
                    public void run() {
                        // A successful response means a check-in is active and the bar is shown.
                        // With a movie, the bar shows its title and opens its profile on click.
                        // Without one, it shows generic text and its click listener is removed, so
                        // a listener from an earlier movie does not remain.
                        if (ok) {
                            //Checked-in
                            checkinBar.setVisibility(View.VISIBLE);
                            if (watching != null && watching.movie != null) {
                                checkinMovieTitle.setText(watching.movie.getTitle());
                                checkinBar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Navigation.openMovieProfile(activity, watching.movie, new ArrayList<Pair<View, String>>());
                                    }
                                });
                            } else {
                                checkinMovieTitle.setText(activity.getString(R.string.checkin_into_item));
                                checkinBar.setOnClickListener(null);
                            }
                        } else {
                            //Not checked-in
                            checkinBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void cancelCheckin() {
        // Hides the bar before the request is sent. The response is ignored, so the bar stays
        // hidden until loadCheckinStatus runs on the next resume.
        if (checkinBar != null) {
            checkinBar.setVisibility(View.GONE);
        }

        TraktApi.getInstance().cancelCheckin(new TraktApi.ApiResultCallback<CheckinResponse>() {
            @Override
            public void onResult(Response r, boolean ok, CheckinResponse o) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(ListEvents.ActionEvent event) {
        // Lets the base class handle the event first, then rebuilds the custom-list drawer items
        // to match the current lists.
        super.onMessageEvent(event);
        updateCustomLists();
    }

    /**
     * Every old custom item is removed by the shared id, one removal per stored item, and then one
     * hidden item is added per current list. The parent entry's title gets a count suffix: three
     * lists give the custom_lists string plus " (3)", and no lists give no suffix.
     */
    private void updateCustomLists() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null && activity != null) {

            Menu menu = navigationView.getMenu();
            SubMenu yourListMenu = menu.findItem(R.id.yourlist).getSubMenu();

            for (MenuItem customListItem : customListItems) {
                yourListMenu.removeItem(customListItem.getItemId());
            }
            customListItems.clear();
            for (CustomList customList : MovieListManager.getInstance().getCustomLists(realm)) {
                MenuItem newItem = yourListMenu.add(0, customListItemId, 0, customList.getName());
                // Created hidden; tapping the parent custom-lists entry toggles these items'
                // visibility.
                newItem.setVisible(false);
                customListItems.add(newItem);
            }

            MenuItem item = menu.findItem(R.id.nav_custom_lists);
            String countString = MovieListManager.getInstance().getCustomLists(realm).isEmpty() ? "" : " (" + MovieListManager.getInstance().getCustomLists(realm).size() + ")";
            item.setTitle(activity.getString(R.string.custom_lists) + countString);
        }
    }
}
