/*
 * Keeps the signed-in user's Trakt data in step with the app, driven from onResume. When h.a().c()
 * reports a login, initIfNeeded fetches settings if none are held and, while mInitStatus is
 * INCOMPLETE, starts a last-activities fetch and a token refresh. updateLastActivities compares
 * the fetched snapshot through TraktHelper and starts one async load per changed list, then saves
 * the snapshot and marks init COMPLETE. Each loader stores its list through h.a() and posts an
 * event through c_2.a(); the rated, watched and watchlist loaders also upload local-only entries
 * and, on success, clear them and force a new activity check. mInitStatus is the shared flag that
 * every path resets to INCOMPLETE when a reload is needed.
 */
package com.norronix.api.trakt;

import a.a.a.c_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.api.trakt.entities.CustomList;
import com.norronix.api.trakt.entities.LastActivities;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.api.trakt.entities.Settings;
import com.norronix.api.trakt.entities.SyncResponse;
import com.norronix.api.trakt.entities.Token;
import com.norronix.d.e_2;
import com.norronix.d.o;
import com.norronix.h;
import com.norronix.userlists.v;

import e.a.a.b_2;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TraktUpdatedManager {

    private final String TAG = "TraktUpdateManager";

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static TraktUpdatedManager sInstance;
    /**
     * The newest last-activities request, kept so a later updateLastActivities can cancel it
     * before starting its own.
     */
    private Call callLastActivities;

    enum INIT_STATUS {
        INCOMPLETE,
        COMPLETE
    }

    /**
     * Only a successful last-activities callback sets COMPLETE. Logout, a failed list load, a
     * forced reload, pending local changes and a failed activity fetch all set it back to
     * INCOMPLETE.
     */
    INIT_STATUS mInitStatus = INIT_STATUS.INCOMPLETE;

    public TraktUpdatedManager() {

    }

    public static TraktUpdatedManager getInstance() {
        if (sInstance == null) {
            sInstance = new TraktUpdatedManager();
        }
        return sInstance;
    }

    /**
     * Full loading runs only while the status is INCOMPLETE, so repeated resumes after a good sync
     * skip it. Settings are checked on every call.
     */
    private void initIfNeeded() {

        //check user is logged in or not
        if (!h.a().c()) {

            //reset to init_status incomplete for every re-login
            mInitStatus = INIT_STATUS.INCOMPLETE;

        } else {

            //load the settings if not loaded yet
            if (h.a().w() == null) {
                // The request is async and is not awaited, so the activity fetch below can start
                // before settings arrive.
                updateSettings();
            }

            // The custom-list timestamp is cleared before the activity fetch starts. The token
            // refresh is started right after that and is not awaited, so both requests run at the
            // same time.
            if (mInitStatus == INIT_STATUS.INCOMPLETE) {

                //clear custom list updated at data needed to get updated custom lists
                TraktPreferences.setCustomListsUpdatedAt(MovieMateApp.a(), null);

                //first getting last activities needd to load trakt data
                updateLastActivities();

                //getting or refresh the last saved access token from preference
                refreshAccessTokenIfNeeded();

            }
        }
    }

    final void loadCollection() {
        // The false argument differs from loadWatchlist, which passes true.
        TraktApi.getInstance().getCollectionMovies(false, new TraktApi.ApiResultCallback<List<Movie>>() {
            @Override
            public void onResult(Response response, boolean isSuccess, List<Movie> result) {
                if (isSuccess) {
                    h.a().d(result);
                    v.a().j();
                    c_2.a().c(new e_2());
                } else {
                    // A failed load clears the saved snapshot and the status, so the next init
                    // fetches activities again.
                    onListLoadFailed();
                }
            }
        });

    }

    final void loadCustomLists() {

        // Trakt uses the user id "me" for the account of the current access token.
        TraktApi.getInstance().getTraktLists("me", new TraktApi.ApiResultCallback<List<CustomList>>() {
            @Override
            public void onResult(Response response, boolean isSuccess, List<CustomList> result) {
                if (isSuccess) {
                    h.a().k(result);
                    c_2.a().c(new com.norronix.d.c_2());
                } else {
                    onListLoadFailed();
                }
            }
        });
    }

    /**
     * Loads ratings and, on success, uploads any local favorites the server lacks. For example,
     * with local favorites A, B and C and a server result holding B, only A and C are exported.
     * Membership uses result.contains, so it depends on how Movie defines equality.
     */
    final void loadRatedMovies() {

        TraktApi.getInstance().getRatedMovies(false, new TraktApi.ApiResultCallback<List<Movie>>() {
            @Override
            public void onResult(Response response, boolean isSuccess, final List<Movie> result) {
                if (isSuccess) {
                    h.a().a(result);
                    v.a().j();
                    c_2.a().c(new e_2());

                    //check local favorite movies exist, export local favorites to trakt
                    List<Movie> localFavoriteMovies = v.a().n();
                    // With no local favorites, the load ends after storing and posting.
                    if (localFavoriteMovies != null && !localFavoriteMovies.isEmpty()) {

                        Log.d(TAG, "Local favorite movies: " + localFavoriteMovies.size());

                        List<Movie> moviesnotexportedlist = new ArrayList<>();

                        for (Movie localfavoritemovie : localFavoriteMovies) {
                            if (!result.contains(localfavoritemovie)) {
                                moviesnotexportedlist.add(localfavoritemovie);
                            }
                        }

                        Log.d(TAG, "Local favorites movies to export: " + moviesnotexportedlist.size());

                        List<Movie> notExportedMovies = new CopyOnWriteArrayList<>(moviesnotexportedlist);
                        // The upload is also sent with an empty list when every local favorite is
                        // already on the server, and its success path then still clears local
                        // data. If the upload fails, local favorites are kept and nothing else
                        // runs.
                        TraktApi.getInstance().exportRatedMoviesToTrakt(notExportedMovies, TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean isSuccess, SyncResponse result) {
                                if (isSuccess) {
                                    Log.d(TAG, "Local favorite movies exported!");

                                    //delete all local favorites
                                    v.a().c();

                                    //need to force complete init as new trakt activities modified
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    onListLoadFailed();
                }
            }
        });
    }

    /**
     * Works like loadRatedMovies for the watched list, reading local entries from v.a().p() and
     * clearing them with v.a().e() after a successful upload.
     */
    final void loadWatchedList() {

        TraktApi.getInstance().getWatchedlistMovies(false, new TraktApi.ApiResultCallback<List<Movie>>() {
            @Override
            public void onResult(Response response, boolean isSuccess, List<Movie> result) {
                if (isSuccess) {
                    h.a().c(result);
                    v.a().j();
                    c_2.a().c(new e_2());

                    //check local watched movies exist, export local watched movies to trakt
                    List<Movie> localwatchedlistmovies = v.a().p();
                    if (localwatchedlistmovies != null && !localwatchedlistmovies.isEmpty()) {

                        Log.d(TAG, "Local watched list movies: " + localwatchedlistmovies.size());

                        List<Movie> moviesnotexportedlist = new ArrayList<>();
                        for (Movie localwatchedmovie : localwatchedlistmovies) {
                            // Here result is the server's watched list, not the upload response
                            // declared inside the inner callback.
                            if (!result.contains(localwatchedmovie)) {
                                moviesnotexportedlist.add(localwatchedmovie);
                            }
                        }
                        Log.d(TAG, "Local watched list movies to export: " + moviesnotexportedlist.size());

                        List<Movie> notExportedMovies = new CopyOnWriteArrayList<>(moviesnotexportedlist);
                        TraktApi.getInstance().exportWatchedlistToTrakt(notExportedMovies, TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean isSuccess, SyncResponse result) {
                                if (isSuccess) {
                                    Log.d(TAG, "Local watched list movies exported!");

                                    //delete all local watched list movies
                                    v.a().e();

                                    //need to force complete init as new trakt activities modified
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    onListLoadFailed();
                }
            }
        });
    }

    /**
     * Works like loadRatedMovies for the watchlist, reading local entries from v.a().o() and
     * clearing them with v.a().d() after a successful upload.
     */
    final void loadWatchlist() {
        TraktApi.getInstance().getWatchlistMovies(true, new TraktApi.ApiResultCallback<List<Movie>>() {
            @Override
            public void onResult(Response response, boolean isSuccess, List<Movie> result) {
                if (isSuccess) {
                    h.a().b(result);
                    v.a().j();
                    c_2.a().c(new e_2());

                    //check local watchlist exist, export local watchlist movies to trakt
                    List<Movie> localwatchlistmovies = v.a().o();
                    if (localwatchlistmovies != null && !localwatchlistmovies.isEmpty()) {
                        Log.d(TAG, "Local watchlist movies: " + localwatchlistmovies.size());

                        List<Movie> moviesnotexportedlist = new ArrayList<>();
                        for (Movie localwatchlistmovie : localwatchlistmovies) {
                            if (!result.contains(localwatchlistmovie)) {
                                moviesnotexportedlist.add(localwatchlistmovie);
                            }
                        }
                        Log.d(TAG, "Local watchlist movies to export: " + moviesnotexportedlist.size());

                        List<Movie> notExportedMovies = new CopyOnWriteArrayList<>(moviesnotexportedlist);
                        TraktApi.getInstance().exportWatchlistToTrakt(notExportedMovies, TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean isSuccess, SyncResponse result) {
                                if (isSuccess) {
                                    Log.d(TAG, "Local watchlist exported!");

                                    //delete all local watchlist
                                    v.a().d();

                                    //need to force complete init as new trakt activities modified
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    onListLoadFailed();
                }
            }
        });
    }

    /**
     * Returns without a request when no renew value is stored. A refresh runs only when e() of the
     * stored value differs from e() of a new b_2.
     */
    private void refreshAccessTokenIfNeeded() {
        b_2 cal24Hoursbefore = TraktPreferences.getLastTokenRenewAt(MovieMateApp.a());
        b_2 calnow = new b_2();

        if (cal24Hoursbefore != null && calnow.e() != cal24Hoursbefore.e()) {
            TraktApi.getInstance().getAccessToken(TraktPreferences.getRefreshTokenPreference(MovieMateApp.a()), true, new TraktApi.ApiResultCallback<Token>() {
                @Override
                public void onResult(Response response, boolean isSuccess, final Token result) {
                    // A success with an empty access token saves nothing, so the old tokens stay
                    // in place.
                    if (isSuccess && result != null) {
                        Context context = MovieMateApp.a();
                        if (result != null && !TextUtils.isEmpty(result.getAccessToken()) && context != null) {
                            TraktPreferences.saveAccessTokenToPreferences(MovieMateApp.a(), result.getAccessToken(), result.getRefreshToken());
                        }
                    } else if (response != null && response.code() == 401) { //refresh token rejected
                        //clear the saved tokens
                        TraktPreferences.saveAccessTokenToPreferences(MovieMateApp.a(), "", "");
                    }
                }
            });
        }
    }

    /**
     * On success the cast result is stored and an o event is posted. On a 401 both tokens are
     * blanked and the user is told the session expired.
     */
    private void updateSettings() {

        TraktApi.getInstance().getSettings(new TraktApi.ApiResultCallback() {
            @Override
            public void onResult(Response response, boolean isSuccess, Object result) {
                if (isSuccess && result != null) {
                    h.a().a((Settings) result);
                    c_2.a().c(new o());
                } else {
                    if (response != null && response.code() == 401) { //saved token expired as 401
                        TraktPreferences.saveAccessTokenToPreferences(MovieMateApp.a(), "", "");
                        // The toast is posted to the main looper so it shows on the UI thread,
                        // whichever thread delivers the callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (MovieMateApp.a() != null)
                                    Toast.makeText(MovieMateApp.a(), MovieMateApp.a().getString(R.string.error_signin_session_expired), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Also called when a load fails after updateLastActivities has already saved the snapshot and
     * set COMPLETE, which undoes both.
     */
    private void onListLoadFailed() {
        //drop the saved snapshot so the next init reloads the lists
        TraktPreferences.resetLastActivities();
        mInitStatus = INIT_STATUS.INCOMPLETE;
    }

    /**
     * Used after a local upload succeeds, so the server changes it just made are fetched again
     * even when init had completed.
     */
    public void forceLoadLastActivities() {
        mInitStatus = INIT_STATUS.INCOMPLETE;
        updateLastActivities();
    }

    /**
     * The login check is repeated here because initIfNeeded only runs for a logged-in user. A
     * logged-out resume only resets the status.
     */
    public void onResume() {

        //check user is logged in or not
        if (!h.a().c()) {

            //reset to init_status incomplete for every re-login
            mInitStatus = INIT_STATUS.INCOMPLETE;

        } else {

            //load trakt data if not loaded yet
            initIfNeeded();

            // When this is true, initIfNeeded may already have started an activity request. The
            // call below cancels that request and replaces it with one made after the snapshot
            // reset.
            if (v.a().b()) {

                //local changes pending, reload everything
                mInitStatus = INIT_STATUS.INCOMPLETE;

                TraktPreferences.resetLastActivities();

                //getting the latest last activities because subsequent resume, reset last activities will be empty
                updateLastActivities();
            }

        }

    }

    /**
     * Only one activity request is kept. Any earlier request that is not yet cancelled is
     * cancelled before the new call is stored.
     */
    public void updateLastActivities() {

        //checking for existing pending last activities call, and cancel it
        if (callLastActivities != null && !callLastActivities.isCanceled()) {
            callLastActivities.cancel();
        }

        callLastActivities = TraktApi.getInstance().getLastActivities(new TraktApi.ApiResultCallback() {
            @Override
            public void onResult(Response response, boolean isSuccess, Object result) {
                // The five checks below are independent, so more than one list can reload at once.
                // The snapshot is saved and COMPLETE is set right after the loads start, not when
                // they finish. A load that fails later calls onListLoadFailed and reverts both.
                if (isSuccess && result != null) {

                    // A failed or empty response leaves the saved snapshot unchanged and only
                    // resets the status, so the next init tries again.
                    final LastActivities lastActivities = (LastActivities) result;

                    if (TraktHelper.needToUpdateRated(lastActivities)) {
                        //need to update
                        loadRatedMovies();
                    }

                    if (TraktHelper.needToUpdateWatchlist(lastActivities)) {
                        //need to update
                        loadWatchlist();
                    }

                    if (TraktHelper.needToUpdateWatchedlist(lastActivities)) {
                        //need to update
                        loadWatchedList();
                    }

                    if (TraktHelper.needToUpdateCollection(lastActivities)) {
                        //need to update
                        loadCollection();
                    }

                    // Custom lists are the last check. This is also where initIfNeeded's cleared
                    // custom-list timestamp meets the new snapshot.
                    if (TraktHelper.needToUpdateCustomLists(lastActivities)) {
                        //need to update
                        loadCustomLists();
                    }

                    //store last activities saved to preferences to compare nexttime
                    TraktPreferences.saveLastActivities(lastActivities);

                    //set complete so for next app open not re-request, but only for changes using resume flow!
                    mInitStatus = INIT_STATUS.COMPLETE;

                } else {
                    //retry on the next init
                    mInitStatus = INIT_STATUS.INCOMPLETE;
                }
            }
        });
    }
}
