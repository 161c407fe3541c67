/*
 * Shows the signed-in user's profile: a themed collapsing header, counts of the favorites,
 * watchlist, watched and collection lists held by MovieRepository, details from the stored
 * Settings, and total movie watch time fetched through TraktApi. populateProfile builds all of
 * this in one pass and runs again when either subscribed event arrives. It calls loadStats only
 * when Settings is present, because the stats request uses the user name from it. The sign-out
 * button clears the repository lists, settings and stored credentials, posts events, opens the
 * Trakt logout page in a custom tab and closes the screen.
 */
package com.dortavan.profile;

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

import com.c.a.t;
import com.dortavan.BaseTransparentActivity;
import com.dortavan.MovieApp;
import com.dortavan.MovieRepository;
import com.dortavan.events.MovieWrappers;
import com.dortavan.events.PersonDetails;
import com.dortavan.lists.UserListsManager;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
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

public class UserProfileActivity extends BaseTransparentActivity {
  /**
   * Kept as a field so onBackPressed can hide it.
   */
  private FloatingActionButton signOutButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_profile);
    populateProfile();
  }

  private void populateProfile() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    CollapsingToolbarLayout collapsingToolbarLayout =
        (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
    collapsingToolbarLayout.setContentScrimColor(ThemeColors.getThemeColor((Context) activity));
    collapsingToolbarLayout.setStatusBarScrimColor(ThemeColors.getThemeColor((Context) activity));
    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
    // Devices below Lollipop get a 50 dp top margin for the expanded title; newer ones get 65 dp.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      collapsingToolbarLayout.setExpandedTitleMarginTop((int) MovieUtils.dpToPx(activity, 50f));
    } else {
      collapsingToolbarLayout.setExpandedTitleMarginTop((int) MovieUtils.dpToPx(activity, 65f));
    }
    signOutButton = (FloatingActionButton) findViewById(R.id.sign_out);
    if (signOutButton != null) {
      signOutButton.setBackgroundTintList(
          ColorStateList.valueOf(ThemeColors.getThemeColor((Context) activity)));
    }
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    ImageView background = (ImageView) findViewById(R.id.backdrop);
    ImageView avatar = (ImageView) findViewById(R.id.avatar);
    TextView name = (TextView) findViewById(R.id.username);
    TextView location = (TextView) findViewById(R.id.location);
    TextView age = (TextView) findViewById(R.id.age);

    TextView nrFavorites = (TextView) findViewById(R.id.nr_favorites);
    TextView nrCollection = (TextView) findViewById(R.id.nr_collection);
    TextView nrWatchlist = (TextView) findViewById(R.id.nr_watchlist);
    TextView nrWatched = (TextView) findViewById(R.id.nr_watched);

    View favoritesWrapper = findViewById(R.id.wrapper_favorites);
    View watchlistWrapper = findViewById(R.id.wrapper_watchlist);
    View watchedWrapper = findViewById(R.id.wrapper_watchedlist);
    View collectionWrapper = findViewById(R.id.wrapper_collection);
    // Each wrapper opens the same paged screen at a different index: watched 0, watchlist 1,
    // favorites 2, collection 3.
    watchedWrapper.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = Navigation.createPagedIntent(activity, 0);
        startActivity(intent);
      }
    });
    watchlistWrapper.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = Navigation.createPagedIntent(activity, 1);
        startActivity(intent);
      }
    });
    favoritesWrapper.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = Navigation.createPagedIntent(activity, 2);
        startActivity(intent);
      }
    });
    collectionWrapper.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = Navigation.createPagedIntent(activity, 3);
        startActivity(intent);
      }
    });
    // The AMOLED theme turns the details card pure black, as the people list does with its empty
    // view.
    if (AppPreferences.isThemeAmoled(activity)) {
      CardView contentLayout = (CardView) findViewById(R.id.content_view_details);
      contentLayout.setCardBackgroundColor(Color.BLACK);
    }

    if (background != null) {
      background.setImageDrawable(MovieUtils.tintDrawable(activity, R.drawable.bg_header,
          ThemeColors.getThemeColor((Context) activity)));
    }

    // Local data is cleared before the events are posted, so subscribers, including this
    // activity's populateProfile, read the emptied repository and null settings.
    if (signOutButton != null) {
      signOutButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Empty movie and custom lists replace the stored ones, and the filters are rebuilt
          // before UserListsManager saves everything.
          MovieRepository.getInstance().setMovies(new CopyOnWriteArrayList<Movie>());
          MovieRepository.getInstance().saveCustomLists(new ArrayList());
          MovieRepository.getInstance().updateAllFilters();
          UserListsManager.getInstance().saveAll();
          MovieRepository.getInstance().setSettings(null);
          // The Realm instance is closed right after the transaction that is given the CustomList
          // class.
          final Realm realm = Realm.l();
          realm.a(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
              realm.b(CustomList.class);
            }
          });
          realm.close();

          TraktPreferences.resetLastActivities(activity);
          // Empty token values and an empty user name mark the signed-out state. On a later pass,
          // populateProfile sets no title from the stored name.
          TraktPreferences.saveAccessTokenToPreferences(activity, "", "");
          AppPreferences.setUsername(activity, "");
          EventBus.getDefault().c(new PersonDetails.Marker());
          EventBus.getDefault().c(new MovieWrappers.MovieItem(null));
          // Uses the application context rather than this activity, which finishes on the next
          // line.
          Navigation.openCustomTab(MovieApp.getAppContext(), "https://trakt.tv/logout",
              ThemeColors.getThemeColor(MovieApp.getAppContext()));
          finish();
        }
      });
    }

    // Each count is the list size concatenated into a string, so an empty list shows 0.
    nrFavorites.setText(MovieRepository.getInstance().getFavorites().size() + "");
    nrWatchlist.setText(MovieRepository.getInstance().getWatchlist().size() + "");
    nrWatched.setText(MovieRepository.getInstance().getWatched().size() + "");
    nrCollection.setText(MovieRepository.getInstance().getCollection().size() + "");

    Settings settings = MovieRepository.getInstance().getSettings();
    // Without Settings, only the stored user name (if any) becomes the title. The method returns
    // before the avatar, the details and loadStats.
    if (settings == null) {
      if (!TextUtils.isEmpty(AppPreferences.getUsername(activity))) {
        collapsingToolbarLayout.setTitle(AppPreferences.getUsername(activity));
      }
      return;
    }
    // The avatar request runs only when a full-size avatar URL is present.
    if (avatar != null && !TextUtils.isEmpty(settings.getUser().getImages().getAvatar().getFull())) {
      t.a(activity)
          .a(settings.getUser().getImages().getAvatar().getFull())
          .a(R.drawable.ic_generic_man_56)
          .b(R.drawable.ic_generic_man_56)
          .a(avatar);
    }

    if (name != null) {
      if (!TextUtils.isEmpty(settings.getUser().getUsername())) {
        name.setVisibility(View.VISIBLE);
        name.setText(settings.getUser().getUsername());
      } else {
        name.setVisibility(View.GONE);
      }
    }

    if (age != null) {
      // An age of 0 or less hides the line; otherwise the age fills the bio_age format.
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

    // The title uses the real name when there is one. Otherwise the user name moves into the title
    // and the separate name line is hidden, so the name is not shown twice.
    if (!TextUtils.isEmpty(settings.getUser().getName())) {
      collapsingToolbarLayout.setTitle(settings.getUser().getName());
    } else {
      collapsingToolbarLayout.setTitle(settings.getUser().getUsername());
      name.setVisibility(View.GONE);
    }
    loadStats();
  }

  private void loadStats() {
    TraktApi.getInstance()
        .getStats(MovieRepository.getInstance().getSettings().getUser().getUsername(),
            new TraktApi.ApiResultCallback() {
              @Override public void onResult(Response response, boolean isSuccess, Object object) {
                // On failure, the stats text is left as it was.
                if (isSuccess && object != null) {
                  Stats stats = (Stats) object;

                  TextView movies = (TextView) findViewById(R.id.tv_stats_movies);

                  // For 1,500 minutes: days = 1, hours = 25 - 24 = 1, mins = 1500 - 25 * 60 = 0,
                  // so the text shows 1 day, 1 hour and 0 minutes.
                  int minutes = stats.getMovies().getMinutes();
                  int days = (int) TimeUnit.MINUTES.toDays(minutes);
                  long hours = TimeUnit.MINUTES.toHours(minutes) - (days * 24);
                  long mins = TimeUnit.MINUTES.toMinutes(minutes) - (TimeUnit.MINUTES.toHours(minutes)
                      * 60);
                  movies.setText(String.format(UserProfileActivity.this.getString(R.string.time_watching_movies),
                          days, hours, mins));
                }
              }
            });
  }

  /**
   * The home item goes through onBackPressed, so the sign-out button is hidden first. Every other
   * item is also reported as handled.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int i = item.getItemId();
    if (i == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return true;
  }

  /**
   * Both events rebuild the whole profile from the repository on the main thread. The sign-out
   * flow posts PersonDetails.Marker.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(PersonDetails.Marker event) {
    populateProfile();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(MovieWrappers.Placeholder event) {
    populateProfile();
  }

  /**
   * Also reached from the toolbar's home item.
   */
  @Override public void onBackPressed() {
    if (signOutButton != null) {
      signOutButton.setVisibility(View.GONE);
    }
    super.onBackPressed();
  }
}
