/*
 * Runs as an IntentService, so onHandleIntent works off the main thread, once for each start
 * request. When notifications are enabled, it refreshes the movie watchlist and passes it to
 * showMovieNotifications. The list comes from the Trakt API when the user is logged in and online,
 * and from the locally stored lists otherwise or when the request fails. showMovieNotifications
 * keeps the movies released today or tomorrow. It shows one inbox notification for several of
 * them, or starts FanArtTask to fetch a picture for a single one before showing it through the
 * shared MovieNotifier.
 */
package com.norronix.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norronix.MovieListManager;
import com.norronix.MovieMateApp;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.ListEvents;
import com.norronix.userlists.UserListsManager;
import com.norronix.utils.AppUtils;
import com.norronix.utils.MovieComparators;
import com.norronix.utils.Prefs;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * Loads the movie watchlist and shows notifications for the movies whose release is near.
 */
public class NotificationService extends IntentService {

    /**
     * Analytics tracker; stays null if the application cannot supply one, and its only use checks
     * for null.
     */
    protected Tracker tracker;

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("NotificationService", "notification service called, start handling intent...");

        if (Prefs.isNotificationEnabled(this)) {
            try {
                tracker = ((MovieMateApp) getApplication()).getTracker();
            } catch (Exception ex) {
                // the tracker may be unavailable, notifications are shown without it
            }

            Log.d("NotificationService", "user has login: " + MovieListManager.getInstance().isLoggedIn() + " user is online: " + AppUtils.isNetworkAvailable(this));
            if (MovieListManager.getInstance().isLoggedIn() && AppUtils.isNetworkAvailable(this)) {
                Log.d("NotificationService", "load online trakt watchlist...");
                // The result arrives through a callback, so notifications for the online path are
                // shown from there rather than from this method.
                TraktApi.getInstance().getWatchlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                    @Override
                    public void onResult(Response response, boolean success, List<TraktItem> result) {
                        if (success) {
                            // On success, the fresh list replaces the cached watchlist and is
                            // saved, and a ListChangedEvent is posted to EventBus.
                            MovieListManager.getInstance().updateWatchlistMovies(result);
                            UserListsManager.getInstance().saveAll();
                            EventBus.getDefault().post(new ListEvents.ListChangedEvent());

                            // Keeps only Movie items, since the release-date check and the
                            // notifier work on movies.
                            List<Movie> listResults = new ArrayList();
                            for (TraktItem item : result) {
                                if (item instanceof Movie)
                                    listResults.add((Movie) item);
                            }
                            showMovieNotifications(listResults);
                        } else {
                            Log.d("NotificationService", "load offline trakt watchlist...");
                            // On failure the stored watchlist is used instead, the same path as
                            // when the user is offline or logged out.
                            MovieListManager.getInstance().updateWatchlistMovies(UserListsManager.getInstance().getWatchlist());
                            showMovieNotifications(MovieListManager.getInstance().getWatchlist());
                        }
                    }
                });
            } else {
                Log.d("NotificationService", "load offline trakt watchlist...");
                MovieListManager.getInstance().updateWatchlistMovies(UserListsManager.getInstance().getWatchlist());
                showMovieNotifications(MovieListManager.getInstance().getWatchlist());
            }
        } else {
            Log.d("NotificationService", "notification disable, discarding intent...");
        }
    }

    private void showMovieNotifications(List<Movie> watchlist) {
        if (watchlist != null) {
            Log.d("NotificationService", "loaded total of " + watchlist.size() + " movies ");
            List<Movie> newMovies = new ArrayList();

            Log.d("NotificationService", "check for movies in this week");
            for (Movie m : watchlist) {
                // Only movies that AppUtils.isTodayOrTomorrow accepts for their release date
                // qualify.
                if (AppUtils.isTodayOrTomorrow(m.getReleased())) {
                    Log.d("NotificationService", "movie " + m.getTitle() + " belong to this week add to list...");
                    newMovies.add(m);
                }
            }

            if (!newMovies.isEmpty()) {
                if (tracker != null)
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Notification service")
                            .setAction("Size: " + newMovies.size())
                            .build());

                Log.d("NotificationService", "revert order of movies list: " + newMovies.size());
                // Reverses the order given by ReleasedComparator before the movies are handed to
                // the notifier.
                Collections.sort(newMovies, Collections.reverseOrder(new MovieComparators.ReleasedComparator()));

                // Several movies share one inbox notification; a single movie first has its medium
                // fan art loaded so its notification can show it.
                if (newMovies.size() > 1) {
                    Log.d("NotificationService", "show inbox notification");
                    NotificationHelperHolder.getInstance().showNotifications(NotificationService.this, newMovies);
                } else {
                    Log.d("NotificationService", "only one movie, start task to load image and show notification");
                    AppUtils.executeTask(new FanArtTask(NotificationService.this, newMovies.get(0), newMovies.get(0).getImages().getFanart().getMedium()), new URL[]{});
                }
                // After notifying, the user lists and the update manager are refreshed, the same
                // calls NotificationsActivity makes in onCreate.
                MovieListManager.getInstance().refreshUserLists();
                TraktUpdatedManager.getInstance().onResume();

            }
        } else {
            Log.e("NotificationService", "ERROR: null watchlist, impossible to show notification...");
        }
    }

    /**
     * Loads the fan art of a movie and then shows the notification for that movie.
     */
    private class FanArtTask extends AsyncTask<URL, Void, Boolean> {

        private Movie movie;
        private URL fanArtUrl;
        private String imageUrlText;
        /**
         * Decoded image, or null when there is no URL or the download fails; the notification is
         * shown either way.
         */
        private Bitmap fanArt;
        private Context context;

        public FanArtTask(Context context, Movie movie, String imageUrl) {
            this.context = context;
            this.imageUrlText = imageUrl;
            this.movie = movie;
        }

        @Override
        protected void onPreExecute() {
            // Parses the URL before the background work; an empty or malformed URL leaves
            // fanArtUrl null, so no download happens.
            try {
                if (TextUtils.isEmpty(imageUrlText))
                    return;
                fanArtUrl = new URL(imageUrlText);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(URL... params) {
            // An empty URL means no image; returning false does not stop onPostExecute from
            // showing the notification.
            if (TextUtils.isEmpty(imageUrlText))
                return false;
            // With a null fanArtUrl, the method skips the download and returns true without a
            // picture.
            if (fanArtUrl != null) {
                Log.d("NotificationService", "load fan art for: " + fanArtUrl);
                InputStream in = null;
                try {
                    in = fanArtUrl.openStream();
                    fanArt = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.d("NotificationService", "Error saving image");
                    fanArt = null;
                    e.getStackTrace();
                    return false;
                } finally {
                    // The stream is closed in finally whether decoding succeeded or threw.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            Log.d("NotificationService", "creating movie notificatio");
            // Runs on the main thread after the download and ignores success; a null fanArt gives
            // a plain notification.
            NotificationHelperHolder.getInstance().showMovieNotification(context, movie, fanArt);
            super.onPostExecute(success);
        }
    }
}
