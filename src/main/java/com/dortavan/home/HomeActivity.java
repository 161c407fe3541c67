/*
 * Hosts the app's main screen: a tabbed pager of movie lists, a navigation drawer, and a bar
 * showing the user's current Trakt check-in. onCreate sends four analytics events and then builds
 * the views; setupViews puts the toolbar in place before the drawer, because the drawer toggle is
 * bound to that toolbar. Drawer entries open paged screens by index, and the drawer's custom-list
 * entries are rebuilt in a submenu whenever a MovieWrappers.EmptyHolder event arrives. EventBus
 * events refresh the pager, the drawer header image and the user header. Each onResume re-queries
 * the check-in bar and schedules the reminder alarm only if none is set.
 */
package com.dortavan.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.t;
import com.google.android.gms.analytics.HitBuilders;
import com.dortavan.BaseTransparentActivity;
import com.dortavan.MovieRepository;
import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.events.MovieWrappers;
import com.dortavan.events.PersonDetails;
import com.dortavan.notifications.NotificationChannels;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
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

public class HomeActivity extends BaseTransparentActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Menu id shared by every custom-list submenu entry, so onNavigationItemSelected can't tell
     * the entries apart by id and finds them by their position in customListItems instead.
     */
    private final int customListItemId = 2000;

    private android.support.v7.widget.Toolbar toolbar;
    private android.support.v4.widget.DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;

    private RelativeLayout checkinBar;
    private TextView checkinTitle;
    private CardView checkinCancelButton;

    /**
     * Submenu entries added by refreshCustomLists, in the order of the repository's custom lists;
     * an entry's index here maps to paged screen 4 + index.
     */
    private List<MenuItem> customListItems = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Notification channels are created before any other setup, so later code on this screen
        // can post to them.
        NotificationChannels.createNotificationChannels(activity);

        setContentView(R.layout.activity_main);

        // Each event uses a fixed category with the current setting as its action, for example
        // category "Light theme" with action "true" or "false".
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Light theme")
                .setAction(String.valueOf(AppPreferences.isThemeWhite(this)))
                .build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Pro version")
                .setAction(String.valueOf(MovieUtils.shouldHideAds()))
                .build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Registered User")
                .setAction(String.valueOf(MovieRepository.getInstance().isAuthenticated()))
                .build());

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Theme color")
                .setAction(String.valueOf(AppPreferences.getThemeColor(this)))
                .build());

        setupViews();

    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ThemeColors.applyToolbarColor(this, toolbar);

        // Must follow setSupportActionBar, because setupDrawer hands the toolbar field to
        // ActionBarDrawerToggle and needs it already assigned.
        setupDrawer();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new HomePagerAdapter
                (getSupportFragmentManager(), activity);

        viewPager.setAdapter(pagerAdapter);

        // The stored default tab uses two ranges. Values 20 to 24 leave the pager on the resource
        // default tab and also open the paged screen for value minus 20, so 22 opens page 2.
        // Values 0 to 9 select that pager tab directly. Any other value leaves the pager on its
        // first tab.
        int defaultPage = AppPreferences.getDefaultTab(activity);
        if(defaultPage >= 20 && defaultPage < 25){
            viewPager.setCurrentItem(getResources().getInteger(R.integer.dafault_tab));
            startActivity(Navigation.createPagedIntent(activity, (defaultPage - 20)));
        } else if(defaultPage >= 0 && defaultPage < 10){
            viewPager.setCurrentItem(defaultPage);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(ThemeColors.getThemeColor(activity));

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));

        checkinBar = (RelativeLayout) findViewById(R.id.rl_checkin_bar);
        checkinTitle = (TextView) findViewById(R.id.tv_checkin_bar_movie_title);
        checkinBar.setBackgroundColor(ThemeColors.getThemeColor(activity));

        checkinCancelButton = (CardView) findViewById(R.id.cv_checkin_bar_cancel_button);
        // The cancel button takes the theme color darkened by a factor of 1.2, so it stands out
        // against the check-in bar, which uses the plain theme color.
        checkinCancelButton.setCardBackgroundColor(MovieUtils.darkenColor(ThemeColors.getThemeColor(activity), 1.2f));
        checkinCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCheckin2();
            }
        });

        // Starts loading the repository data once the views exist; the drawer's custom-list
        // entries are rebuilt later through the EmptyHolder event handler.
        MovieRepository.getInstance().loadAll();

        MovieUtils.updateAdVisibility(findViewById(R.id.adView));
    }

    @Override
    protected void onResume() {
        // The alarm is scheduled only when isReminderScheduled reports none, so repeated resumes
        // don't stack reminders. The check-in bar is re-queried on every resume, so it matches the
        // server after the user returns from another screen.
        TraktUpdatedManager.getInstance().onResume();

        Log.d(className, "is alarm already set: " + MovieUtils.ReminderAlarm.isReminderScheduled(this));
        if (!MovieUtils.ReminderAlarm.isReminderScheduled(this)) {
            Log.d(className, "creating alarm");
            MovieUtils.ReminderAlarm.scheduleReminder(this, false);
        } else {
            Log.d(className, "alarm already set");
        }
        refreshCheckin();
        super.onResume();
    }

    private void setupDrawer() {
        // The toggle is both a drawer listener and synced right away, so the toolbar's hamburger
        // icon matches the drawer's open or closed state from the start.
        drawerLayout = (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        drawerLayout.setStatusBarBackgroundColor(ThemeColors.getThemeColor(this.activity));

        actionBarDrawerToggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if(AppPreferences.isThemeAmoled(this.activity)) {
            navigationView.setBackgroundColor(Color.BLACK);
        }

        // The header image is the bg_header drawable tinted with the theme color. Tapping the
        // header opens settings with a shared-element transition on the avatar when the user is
        // authenticated, and the Trakt authorization flow otherwise.
        if (navigationView.getHeaderCount() > 0) {
            final View headerView = navigationView.getHeaderView(0);
            final ImageView header = (ImageView) headerView.findViewById(R.id.iv_header_drawer);

            if (header != null) {
                header.setImageDrawable(MovieUtils.tintDrawable(this.activity, R.drawable.bg_header, ThemeColors.getThemeColor(this.activity)));
            }
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MovieRepository.getInstance().isAuthenticated()) {
                        final Intent i = Navigation.createSettingsIntent(HomeActivity.this.activity);
                        List<Pair<View, String>> imagePair = new ArrayList<>();
                        imagePair.add(Pair.create(headerView.findViewById(R.id.avatar),
                                HomeActivity.this.activity.getString(R.string.transition_user_photo)));

                        MovieUtils.startActivityWithTransition(HomeActivity.this.activity, i,
                                AppConstants.noRequestCode, imagePair);
                    } else {
                        Navigation.openTraktAuthorize(HomeActivity.this.activity);
                    }
                }
            });
        }

        // Both run after the listeners are attached, so the header and custom-list entries show
        // the current repository state as soon as the drawer can open.
        updateNavHeader();
        refreshCustomLists();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.nav_watched:
                    drawerLayout.closeDrawers();
                    startActivity(Navigation.createPagedIntent(HomeActivity.this.activity, 0));
                    return true;
                case R.id.nav_watchlist:
                    drawerLayout.closeDrawers();
                    startActivity(Navigation.createPagedIntent(HomeActivity.this.activity, 1));
                    return true;
                case R.id.nav_custom_lists:
                    // With no custom lists, the paged screen at index 4 opens directly. With one
                    // or more, the tap only toggles each submenu entry's visibility, so the header
                    // works as an expand/collapse switch and the drawer stays open.
                    if (MovieRepository.getInstance().isAuthenticated()) {
                        if (MovieRepository.getInstance().getCustomLists(realm).isEmpty()) {
                            drawerLayout.closeDrawers();
                            startActivity(Navigation.createPagedIntent(HomeActivity.this.activity, 4));
                        } else {
                            for (MenuItem subMenuItem : customListItems) {
                                subMenuItem.setVisible(!subMenuItem.isVisible());
                            }
                        }
                    } else {
                        Navigation.openMainActivity(HomeActivity.this.activity);
                        drawerLayout.closeDrawers();
                    }
                    return true;
                case customListItemId:
                    drawerLayout.closeDrawers();
                    // All custom-list entries share one id, so the list index selects the page:
                    // the third list has index 2 and opens page 6. An entry not found in the list
                    // gives -1, and then nothing opens.
                    int index = customListItems.indexOf(item);
                    if (index >= 0) {
                        startActivity(Navigation.createPagedIntent(HomeActivity.this.activity, 4 + index));
                    }
                    return true;
                case R.id.nav_collection:
                    drawerLayout.closeDrawers();
                    if (MovieRepository.getInstance().isAuthenticated()) {
                        startActivity(Navigation.createPagedIntent(HomeActivity.this.activity, 3));
                    } else {
                        Navigation.openMainActivity(HomeActivity.this.activity);
                    }
                    return true;
                case R.id.nav_rated:
                    drawerLayout.closeDrawers();
                    startActivity(Navigation.createPagedIntent(HomeActivity.this.activity, 2));
                    return true;
                case R.id.nav_notifications:
                    drawerLayout.closeDrawers();
                    startActivity(Navigation.createNotificationsIntent(HomeActivity.this.activity));
                    return true;
                case R.id.nav_discover:
                    drawerLayout.closeDrawers();
                    startActivity(Navigation.createStatsIntent(HomeActivity.this.activity));
                    return true;
                case R.id.nav_people:
                    drawerLayout.closeDrawers();
                    startActivity(Navigation.createLoginIntent(HomeActivity.this.activity));
                    return true;
                case R.id.nav_rate:
                    drawerLayout.closeDrawers();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Rate app")
                            .setAction("Nav drawer")
                            .build());

                    Navigation.MarketLauncher.openAppStoreListing(HomeActivity.this.activity);

                    // The app is marked as rated and the entry is hidden as soon as the store
                    // listing is launched, whether or not the user leaves a rating.
                    AppPreferences.setAppRated(HomeActivity.this.activity, true);
                    item.setVisible(false);
                    return true;
                case R.id.nav_buy_full_app:
                    drawerLayout.closeDrawers();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Buy full version")
                            .setAction("Nav drawer")
                            .build());

                    Navigation.MarketLauncher.openProStoreListing(HomeActivity.this.activity);
                    return true;
                case R.id.nav_promocode:
                    drawerLayout.closeDrawers();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Promocode")
                            .setAction("Nav drawer")
                            .build());

                    startActivity(Navigation.createPromoCodeIntent(HomeActivity.this.activity));
                    return true;
                case R.id.nav_tv:
                    drawerLayout.closeDrawer(Gravity.START);
                    Navigation.MarketLauncher.launchSeriesMate(HomeActivity.this.activity);
                    return true;
                case R.id.nav_settings:
                    drawerLayout.closeDrawers();
                    startActivity(Navigation.createSubscriptionIntent(HomeActivity.this.activity));
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (activity == null) {
            return false;
        }

        menu.add("List View <-> Grid View")
                .setIcon(
                        AppPreferences.isGridModeMain(activity) ?
                                R.drawable.ic_action_view_as_list_dark : R.drawable.ic_action_view_as_grid_dark)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        getMenuInflater().inflate(R.menu.search_item, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A null or empty title is replaced with an empty string, so the equals check below can't
        // fail on a null title for items that have none, such as the inflated search item.
        if (TextUtils.isEmpty(menuItem.getTitle())) {
            menuItem.setTitle("");
        }

        if (menuItem.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.createPromoIntent(activity));
        }

        // Flips the stored grid/list preference and swaps the icon to match. The Filler event then
        // reaches the handler below, which calls notifyDataSetChanged on the pager adapter;
        // because that adapter answers POSITION_NONE for every page, all pages are rebuilt in the
        // new layout.
        if (menuItem.getTitle().equals("List View <-> Grid View")) {
            boolean prefValue = AppPreferences.isGridModeMain(activity);

            if (prefValue) {
                menuItem.setIcon(R.drawable.ic_action_view_as_grid_dark);
            } else {
                menuItem.setIcon(R.drawable.ic_action_view_as_list_dark);
            }
            AppPreferences.setGridModeMain(activity, !prefValue);
            EventBus.getDefault().post(new PersonDetails.Filler());

            return true;
        }

        return true;
    }

    /**
     * Runs on the main thread, as the pager adapter must. The null check covers events that arrive
     * before setupViews has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Filler event) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.LabelHolder event) {
        if (activity != null) {
            final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            if (navigationView.getHeaderCount() > 0) {
                final View headerView = navigationView.getHeaderView(0);
                final ImageView header = (ImageView) headerView.findViewById(R.id.iv_header_drawer);

                if (header != null) {
                    t.a(activity).a(event.text).a(header);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Spacer spacer){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Marker event) {
        updateNavHeader();
        if (MovieRepository.getInstance().getSettings() != null &&
                MovieRepository.getInstance().getSettings().getUser() != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("User")
                    .setAction(MovieRepository.getInstance().getSettings().getUser().getUsername())
                    .build());
        }
    }

    /**
     * With settings loaded, the header shows the user's display name, or the username when the
     * name is empty. The second line shows the location, or else the username, and is hidden when
     * both are empty. The username is then saved in preferences. Without settings, the saved
     * username is shown, or the sign-in text when none is saved; the avatar falls back to the
     * generic icon and the second line is hidden.
     */
    private void updateNavHeader(){
        if (activity != null) {
            final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            if (navigationView.getHeaderCount() > 0) {
                final View headerView = navigationView.getHeaderView(0);
                final ImageView header = (ImageView) headerView.findViewById(R.id.iv_header_drawer);
                final ImageView avatar = (ImageView) headerView.findViewById(R.id.avatar);
                final TextView username = (TextView) headerView.findViewById(R.id.txt_username);
                final TextView email = (TextView) headerView.findViewById(R.id.txt_email);

                if (MovieRepository.getInstance().getSettings() != null) {
                    final Settings settings = MovieRepository.getInstance().getSettings();

                    // Cover and avatar images are loaded only for non-empty URLs. The avatar
                    // request passes ic_generic_man_56 twice, so that icon is used when no image
                    // is loaded.
                    if (header != null && !TextUtils.isEmpty(settings.getAccount().getCoverImage())) {
                        t.a(activity).a(settings.getAccount().getCoverImage()).a(header);
                    }
                    if (avatar != null && !TextUtils.isEmpty(settings.getUser().getImages().getAvatar().getFull())) {
                        t.a(activity).a(settings.getUser().getImages().getAvatar().getFull()).a(R.drawable.ic_generic_man_56).b(R.drawable.ic_generic_man_56).a(avatar);
                    }
                    if (!TextUtils.isEmpty(settings.getUser().getName())) {
                        username.setText(settings.getUser().getName());
                    } else {
                        username.setText(settings.getUser().getUsername());
                    }

                    String text = "";
                    if (!TextUtils.isEmpty(settings.getUser().getLocation())) {
                        text = settings.getUser().getLocation();
                    } else if (!TextUtils.isEmpty(settings.getUser().getUsername())) {
                        text = settings.getUser().getUsername();
                    }

                    if (!TextUtils.isEmpty(text)) {
                        email.setText(text);
                        email.setVisibility(View.VISIBLE);
                    } else {
                        email.setVisibility(View.GONE);
                    }

                    AppPreferences.setUsername(activity, settings.getUser().getUsername());
                } else {
                    avatar.setImageResource(R.drawable.ic_generic_man_56);
                    if (!TextUtils.isEmpty(AppPreferences.getUsername(activity))) {
                        username.setText(AppPreferences.getUsername(activity));
                    } else {
                        username.setText(activity.getString(R.string.sign_in));
                    }
                    email.setVisibility(View.GONE);
                }
            }
        }
    }

    private void refreshCheckin() {
        // Queries what the current user is watching. The result arrives in a callback and is
        // applied through runOnUiThreadSafe, because the bar's views may only be touched on the UI
        // thread.
        TraktApi.getInstance().getWatching("me", new TraktApi.ApiResultCallback<WatchingResponse>() {
            @Override
            public void onResult(Response response, final boolean success, final WatchingResponse watching) {
                MovieUtils.runOnUiThreadSafe(activity, new Runnable() {
                    @Override
                    public void run() {
                        // Any successful response shows the bar. With a movie, the bar shows its
                        // title and tapping opens that movie's details. With no movie, it shows
                        // the generic check-in prompt and the tap listener is cleared, so a stale
                        // listener can't open a movie that is no longer being watched. A failed
                        // request hides the bar.
                        if (success) {
                            checkinBar.setVisibility(View.VISIBLE);
                            if (watching != null && watching.movie != null) {
                                    checkinTitle.setText(watching.movie.getTitle());
                                    checkinBar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Navigation.openMovieDetails(activity, watching.movie, new ArrayList<Pair<View, String>>());
                                        }
                                    });
                                } else {
                                    checkinTitle.setText(activity.getString(R.string.checkin_into_item));
                                    checkinBar.setOnClickListener(null);
                                }

                        } else {
                            checkinBar.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }

    private void cancelCheckin2() {
        // The bar is hidden before the cancel request is sent, so the user sees the result at
        // once. The request's outcome is not used, and the bar's state is corrected at the next
        // refreshCheckin.
        if (checkinBar != null) {
            checkinBar.setVisibility(View.GONE);
        }

        TraktApi.getInstance().cancelCheckin(new TraktApi.ApiResultCallback<CheckinResponse>() {
            @Override
            public void onResult(Response response, boolean success, CheckinResponse result){

            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.EmptyHolder event) {
        // The base class handles the event first; then the drawer's custom-list entries are
        // rebuilt from the repository.
        super.onMessageEvent(event);

        refreshCustomLists();
    }

    private void refreshCustomLists() {
        // Removes the entries added by the last rebuild before adding the current lists, so
        // repeated calls don't pile up duplicates. New entries start hidden until the custom-lists
        // header toggles them. That header's title gets the list count, for example "Custom lists
        // (3)", and gets no suffix when there are no lists. Nothing happens while the navigation
        // view or activity is null.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null && activity != null) {
            Menu nav_Menu = navigationView.getMenu();

            MenuItem customlistsItem = nav_Menu.findItem(R.id.yourlist);
            SubMenu subMenu = customlistsItem.getSubMenu();

            for (MenuItem subMenuItem : customListItems) {
                subMenu.removeItem(subMenuItem.getItemId());
            }
            customListItems.clear();

            for (CustomList customList : MovieRepository.getInstance().getCustomLists(realm)) {
                MenuItem item = subMenu.add(0, customListItemId, 0, customList.getName());
                item.setVisible(false);

                customListItems.add(item);
            }

            MenuItem customListsItem = nav_Menu.findItem(R.id.nav_custom_lists);
            String customListSize = "";
            if (!MovieRepository.getInstance().getCustomLists(realm).isEmpty()) {
                customListSize = " (" + MovieRepository.getInstance().getCustomLists(realm).size() + ")";
            }
            customListsItem.setTitle(activity.getString(R.string.custom_lists) + customListSize);
        }
    }

}
