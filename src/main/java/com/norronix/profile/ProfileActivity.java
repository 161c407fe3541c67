/*
 * Shows the signed-in user's profile. setupViews themes the collapsing toolbar and sign-out button
 * and fills the four list counters from MovieListManager. When account settings are cached, it
 * also shows the avatar, username, age, location and title, then calls loadStats for total movie
 * watch time. Tapping a counter opens the user lists screen at that list's tab index. The sign-out
 * button clears stored lists, tokens and username, posts logout events and opens the logout page.
 * setupViews runs again on LogoutEvent and ListChangedEvent, so the screen follows list changes
 * and the cleared state.
 */
package com.norronix.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norronix.MovieListManager;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.ThemedBaseActivity;
import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.userlists.UserListsManager;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Settings;
import com.dordabex.apihelper.api.trakt.entities.Stats;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ProfileActivity extends ThemedBaseActivity {

    /**
     * Kept as a field so that onBackPressed can hide it.
     */
    private FloatingActionButton signOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_profile);

        setupViews();
    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setContentScrimColor(ThemeUtils.getThemeColor((Context) activity));
        toolbarLayout.setStatusBarScrimColor(ThemeUtils.getThemeColor((Context) activity));
        toolbarLayout.setExpandedTitleGravity(Gravity.CENTER);

        // The expanded title sits 50 dp from the top before API 21 and 65 dp from API 21 on. The
        // dp value is converted to pixels and truncated to an int.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            toolbarLayout.setExpandedTitleMarginTop((int) AppUtils.convertDpToPixel(activity, 50));
        } else {
            toolbarLayout.setExpandedTitleMarginTop((int) AppUtils.convertDpToPixel(activity, 65));
        }

        signOutButton = (FloatingActionButton) findViewById(R.id.sign_out);
        if (signOutButton != null) {
            signOutButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeColor((Context) activity)));
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        ImageView avatar = (ImageView) findViewById(R.id.avatar);

        TextView username = (TextView) findViewById(R.id.username);
        TextView location = (TextView) findViewById(R.id.location);
        TextView age = (TextView) findViewById(R.id.age);

        TextView nrFavorites = (TextView) findViewById(R.id.nr_favorites);
        TextView nrCollection = (TextView) findViewById(R.id.nr_collection);
        TextView nrWatchlist = (TextView) findViewById(R.id.nr_watchlist);
        TextView nrWatched = (TextView) findViewById(R.id.nr_watched);

        View wrapperFavorites = findViewById(R.id.wrapper_favorites);
        View wrapperWatchlist = findViewById(R.id.wrapper_watchlist);
        View wrapperWatchedlist = findViewById(R.id.wrapper_watchedlist);
        View wrapperCollection = findViewById(R.id.wrapper_collection);

        // Each counter opens the same lists screen with a tab index: 0 for watched, 1 for
        // watchlist, 2 for favorites and 3 for collection.
        wrapperWatchedlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Navigation.userListsIntent(activity, 0);
                startActivity(intent);
            }
        });

        wrapperWatchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Navigation.userListsIntent(activity, 1);
                startActivity(intent);
            }
        });

        wrapperFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Navigation.userListsIntent(activity, 2);
                startActivity(intent);
            }
        });

        wrapperCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Navigation.userListsIntent(activity, 3);
                startActivity(intent);
            }
        });

        if (Prefs.isThemeAmoled(activity)) {
            CardView cardView = (CardView) findViewById(R.id.content_view_details);
            cardView.setCardBackgroundColor(Color.BLACK);
        }

        if (backdrop != null) {
            backdrop.setImageDrawable(AppUtils.tintDrawable(activity, R.drawable.bg_header, ThemeUtils.getThemeColor((Context) activity)));
        }

        if (signOutButton != null) {
            signOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear all locally stored user data before signing out
                    MovieListManager.getInstance().setMovies(new CopyOnWriteArrayList<Movie>());
                    MovieListManager.getInstance().saveCustomLists(new ArrayList<CustomList>());
                    // The refresh and save calls come after movies and custom lists are emptied,
                    // so they work on the emptied data.
                    MovieListManager.getInstance().refreshAllLists();

                    UserListsManager.getInstance().saveAll();

                    // With settings null, any later setupViews, including the one this activity
                    // runs on LogoutEvent, takes the early return. It then skips the profile
                    // details and loadStats.
                    MovieListManager.getInstance().setSettings(null);

                    // The stored CustomList objects are deleted in one synchronous transaction on
                    // the default Realm, which is closed right after.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.delete(CustomList.class);
                        }
                    });
                    realm.close();

                    TraktPreferences.resetLastActivities(activity);
                    // Empty strings replace the access token, the refresh token and the username.
                    // setupViews sets a title from the stored username only when it is non-empty.
                    TraktPreferences.saveAccessTokenToPreferences(activity, "", "");
                    Prefs.setUsername(activity, "");

                    // The events are posted only after all local data is cleared, so subscribers
                    // see the signed-out state. ListUpdatedEvent carries null.
                    EventBus.getDefault().post(new AppEvents.LogoutEvent());
                    EventBus.getDefault().post(new ListEvents.ListUpdatedEvent(null));

                    String url = "https://trakt.tv/logout";
                    // Opens the service's logout page in a custom tab tinted with the theme
                    // colour, then closes this screen.
                    Navigation.openCustomTab(MovieMateApp.getAppContext(), url, ThemeUtils.getThemeColor(MovieMateApp.getAppContext()));

                    ProfileActivity.this.finish();
                }
            });
        }

        // Each counter is the current list size turned into a string by concatenation. Counters
        // are refreshed on every setupViews call.
        nrFavorites.setText(MovieListManager.getInstance().getFavorites().size() + "");
        nrWatchlist.setText(MovieListManager.getInstance().getWatchlist().size() + "");
        nrWatched.setText(MovieListManager.getInstance().getWatchedList().size() + "");
        nrCollection.setText(MovieListManager.getInstance().getCollection().size() + "");
        Settings settings = MovieListManager.getInstance().getSettings();
        // Without cached settings, only the stored username, if there is one, becomes the title.
        // The early return leaves the avatar, the detail fields and the stats as they were.
        if (settings == null) {
            if (!TextUtils.isEmpty(Prefs.getUsername(activity))) {
                toolbarLayout.setTitle(Prefs.getUsername(activity));
            }
            return;
        }

        if (avatar != null && !TextUtils.isEmpty(settings.getUser().getImages().getAvatar().getFull())) {
            Picasso.with(activity)
                    .load(settings.getUser().getImages().getAvatar().getFull())
                    .placeholder(R.drawable.ic_generic_man_56)
                    .error(R.drawable.ic_generic_man_56)
                    .into(avatar);
        }

        if (username != null) {
            if (!TextUtils.isEmpty(settings.getUser().getUsername())) {
                username.setVisibility(View.VISIBLE);
                username.setText(settings.getUser().getUsername());
            } else {
                username.setVisibility(View.GONE);
            }
        }

        if (age != null) {
            // Age is shown only when it is positive; zero hides the field.
            if (settings.getUser().getAge() > 0) {
                age.setVisibility(View.VISIBLE);
                age.setText(String.format(getString(R.string.bio_age), settings.getUser().getAge()));
            } else {
                age.setVisibility(View.GONE);
            }
        }

        if (location != null) {
            if (!TextUtils.isEmpty(settings.getUser().getLocation())) {
                location.setVisibility(View.VISIBLE);
                location.setText(settings.getUser().getLocation());
            } else {
                location.setVisibility(View.GONE);
            }
        }

        // Without a display name, the username becomes the toolbar title and the separate username
        // line is hidden, so the name does not appear twice.
        if (!TextUtils.isEmpty(settings.getUser().getName())) {
            toolbarLayout.setTitle(settings.getUser().getName());
        } else {
            toolbarLayout.setTitle(settings.getUser().getUsername());
            username.setVisibility(View.GONE);
        }

        loadStats();
    }

    private void loadStats() {
        // Takes the username from the cached settings. setupViews calls this only after its
        // settings null check has passed.
        TraktApi.getInstance().getStats(MovieListManager.getInstance().getSettings().getUser().getUsername(), new TraktApi.ApiResultCallback() {
            @Override
            public void onResult(Response response, boolean success, Object result) {
                if (success && result != null) {
                    Stats stats = (Stats) result;

                    TextView statsMovies = (TextView) findViewById(R.id.tv_stats_movies);

                    // Split the total watched minutes into days, hours and minutes
                    int totalTime = stats.getMovies().getMinutes();
                    int Day = (int) TimeUnit.MINUTES.toDays(totalTime);
                    long Hour = TimeUnit.MINUTES.toHours(totalTime) - (Day * 24);
                    long Minute = TimeUnit.MINUTES.toMinutes(totalTime) - (TimeUnit.MINUTES.toHours(totalTime) * 60);

                    statsMovies.setText(String.format(getString(R.string.time_watching_movies), Day, Hour, Minute));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like back, which also hides the sign-out button. Every other item
        // is reported as handled too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return true;
    }

    /**
     * Both handlers run on the main thread and rebuild the whole screen through setupViews. This
     * replaces the click listeners and refreshes the counters, and it calls loadStats again when
     * settings are cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.LogoutEvent event) {
        setupViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ListChangedEvent event) {
        setupViews();
    }

    @Override
    public void onBackPressed() {
        if (signOutButton != null) {
            signOutButton.setVisibility(View.GONE);
        }

        super.onBackPressed();
    }
}
