/*
 * Runs as an intent service that, when notifications are enabled, loads the user's movie watchlist
 * and notifies about movies whose release date MovieUtils.isToday accepts. With a signed-in user
 * and a network connection it fetches the watchlist from Trakt and saves it locally. If that
 * fails, or the user is offline or signed out, it falls back to the locally stored to-see list.
 * showWeeklyReleases then filters and sorts the movies and posts an inbox notification for
 * several. For a single movie it starts FanArtDownloadTask to fetch the fan art before showing the
 * notification, and in either case it reloads the repository afterwards.
 */
package com.dortavan.notifications;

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
import com.dortavan.MovieApp;
import com.dortavan.MovieRepository;
import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.events.MovieWrappers;
import com.dortavan.lists.UserListsManager;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieComparators;
import com.dortavan.utils.MovieUtils;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */

public class NotificationService2 extends IntentService {

    /**
     * Analytics tracker; it stays null if the application cannot supply one, and
     * showWeeklyReleases checks for null before sending.
     */
    protected Tracker tracker;

    public NotificationService2() {
        // IntentService uses this name for its worker thread.
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("NotificationService", "notification service called, start handling intent...");

        // Stops before any loading when the user has turned notifications off.
        if (!AppPreferences.isNotificationEnabled(this)) {
            Log.d("NotificationService", "notification disable, discarding intent...");
            return;
        }

        boolean useOnlineService = false;

        try {
            tracker = ((MovieApp) getApplication()).getTracker();
        } catch (Exception e) {
            // Not important
        }

        Log.d("NotificationService", "user has login: " + MovieRepository.getInstance().isAuthenticated() + " user is online: " + MovieUtils.isNetworkAvailable(this));

        // The online path needs both an authenticated session and network access; if either is
        // missing, the offline path is taken.
        if (MovieRepository.getInstance().isAuthenticated() && MovieUtils.isNetworkAvailable(this)) {
            useOnlineService = true;
        }

        if (useOnlineService) {
            Log.d("NotificationService", "load online trakt watchlist...");

            TraktApi.getInstance().getWatchlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                @Override
                public void onResult(Response response, boolean success, List<TraktItem> content) {
                    if (success) {
                        // A successful fetch replaces the stored watchlist, persists the user
                        // lists and posts a Placeholder event so listeners can refresh.
                        MovieRepository.getInstance().saveWatchlistItems(content);
                        UserListsManager.getInstance().saveAll();
                        EventBus.getDefault().post(new MovieWrappers.Placeholder());

                        List<Movie> movies = new ArrayList<>();

                        // Only Movie instances are passed on; other TraktItem types in the
                        // response are skipped.
                        for (TraktItem item : content) {
                            if (item instanceof Movie) {
                                movies.add((Movie) item);
                            }
                        }

                        showWeeklyReleases(movies);
                    } else {
                        Log.d("NotificationService", "load offline trakt watchlist...");
                        // The to-see list is cast, not converted, to TraktItem elements; the
                        // repository's watchlist is then read back for filtering.
                        MovieRepository.getInstance().saveWatchlistItems((List<TraktItem>) (List<?>) UserListsManager.getInstance().loadToSeeList());
                        showWeeklyReleases(MovieRepository.getInstance().getWatchlist());
                    }
                }
            });
        } else {
            Log.d("NotificationService", "load offline trakt watchlist...");
            MovieRepository.getInstance().saveWatchlistItems((List<TraktItem>) (List<?>) UserListsManager.getInstance().loadToSeeList());
            showWeeklyReleases(MovieRepository.getInstance().getWatchlist());
        }
    }

    /**
     * Keeps the movies whose release date MovieUtils.isToday accepts, reports their count to
     * analytics and shows one notification. A null list only logs an error, and no match posts
     * nothing and skips the reload at the end.
     */
    private void showWeeklyReleases(List<Movie> content) {
        if (content != null) {
            Log.d("NotificationService", "loaded total of " + content.size() + " movies ");

            List<Movie> weeklyMovies = new ArrayList<>();

            Log.d("NotificationService", "check for movies in this week");

            for (Movie movie : content) {
                if (MovieUtils.isToday(movie.getReleased())) {
                    Log.d("NotificationService", "movie " + movie.getTitle() + " belong to this week add to list...");
                    weeklyMovies.add(movie);
                }
            }

            if (!weeklyMovies.isEmpty()) {
                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Notification service")
                            .setAction("Size: " + weeklyMovies.size())
                            .build());
                }

                Log.d("NotificationService", "revert order of movies list: " + weeklyMovies.size());
                // Sorted in the reverse of the order ReleasedComparator defines, before either
                // notification path runs.
                Collections.sort(weeklyMovies, Collections.<Movie>reverseOrder(new MovieComparators.ReleasedComparator()));


                // Several matches get one inbox notification; a single match first has its fan art
                // downloaded so the notification can include a picture.
                if (weeklyMovies.size() > 1) {
                    Log.d("NotificationService", "show inbox notification");
                    // show inbox notification
                    NotificationHelperProvider
                            .getInstance()
                            .showNotifications(this, weeklyMovies);
                } else {
                    // The image URL is the movie's medium fan art; the empty URL array is never
                    // read, because the task downloads from its own url field.
                    Log.d("NotificationService", "only one movie, start task to load image and show notification");
                    // Only one movie
                    MovieUtils.executeAsyncTask(new NotificationService2.FanArtDownloadTask(
                            this,
                            weeklyMovies.get(0),
                            weeklyMovies.get(0).getImages().getFanart().getMedium()), new URL[]{});
                }

                // Runs only when at least one movie matched: it reloads repository data and calls
                // TraktUpdatedManager.onResume after the notification work has started.
                MovieRepository.getInstance().loadAll();
                TraktUpdatedManager.getInstance().onResume();
            }
        } else {
            Log.e("NotificationService", "ERROR: null watchlist, impossible to show notification...");
        }
    }

    /**
     * Async task that downloads the fan art and then shows the movie notification
     */
    private class FanArtDownloadTask extends AsyncTask {
        private Movie movie;
        // Used to download the file
        private URL url;
        private Context context;

        // Stores the fan art
        private Bitmap fanArt;

        // The String location of the file
        private String imageUrl;

        public FanArtDownloadTask(Context context, Movie movie, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
            this.movie = movie;
        }

        /**
         * Parses the URL on the main thread before the download; an empty or malformed string
         * leaves url null.
         */
        @Override
        protected void onPreExecute() {
            try {
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                url = new URL(imageUrl);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            super.onPreExecute();
        }

        /**
         * Returns false when the URL string is empty or the download throws, and fanArt stays null
         * in both cases. If url is null after a malformed string, it returns true without loading
         * anything.
         */
        protected Boolean downloadFanArt(URL... urls) {
            if (TextUtils.isEmpty(imageUrl)) {
                return false;
            }

            if (url != null) {
                Log.d("NotificationService", "load fan art for: " + this.url);

                InputStream in = null;
                try {
                    in = this.url.openStream();
                    fanArt = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.d("NotificationService", "Error saving image");
                    fanArt = null;
                    e.getStackTrace();
                    return false;
                } finally {
                    // Once opened, the stream is closed whatever the outcome; failures while
                    // closing are ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                            // Nothing to do
                        }
                    }
                }
            }

            return true;
        }

        @Override
        protected Object doInBackground(Object[] urls) {
            return downloadFanArt((URL[]) urls);
        }

        /**
         * Shows the notification whatever the result: fanArt holds either the decoded bitmap or
         * null, and null gives the plain single-movie notification.
         */
        protected void showNotification(Boolean result) {
            Log.d("NotificationService", "creating movie notificatio");
            NotificationHelperProvider.getInstance().showMovieNotification(context,
                    movie,
                    fanArt);

            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after doInBackground and passes its Boolean result on.
            showNotification((Boolean) o);
        }
    }
}
