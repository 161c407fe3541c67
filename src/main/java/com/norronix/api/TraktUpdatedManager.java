/*
 * Keeps the app's local movie lists, custom lists, settings and stored access token in step with a
 * Trakt account, through a lazily created singleton. onResume runs initIfNeeded, which fetches
 * settings when none are held and, while mInitStatus is INCOMPLETE, starts a last-activities check
 * and a possible token refresh. updateLastActivities compares the returned activity times through
 * TraktHelper and starts one loader per list that needs it. Each loader replaces the matching list
 * in MovieListManager, saves through UserListsManager and posts a ListChangedEvent; the rated,
 * watchlist and watched loaders also upload entries from a local file that Trakt lacks, delete
 * that file and force another check. A loader that fails clears its own stored activity time in
 * TraktPreferences, and custom lists are stored in Realm on a worker thread.
 */
package com.norronix.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norronix.MovieListManager;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.userlists.UserListsManager;
import com.norronix.utils.ThreadUtils;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.TraktHelper;
import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Ids;
import com.dordabex.apihelper.api.trakt.entities.LastActivities;
import com.dordabex.apihelper.api.trakt.entities.Settings;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;
import com.dordabex.apihelper.api.trakt.entities.Token;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * All state sits in this one instance; network results arrive through TraktApi callbacks and are
 * acted on there.
 */
public class TraktUpdatedManager {
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static TraktUpdatedManager sInstance;
    private final String TAG = "TraktUpdateManager";
    /**
     * Stays INCOMPLETE until a last-activities response succeeds, and drops back to INCOMPLETE on
     * logout, a failed check, missing list files or a forced reload.
     */
    private INIT_STATUS mInitStatus = INIT_STATUS.INCOMPLETE;

    /**
     * Holds the most recent last-activities request so that a newer request can cancel the one
     * still in flight.
     */
    private Call callLastActivities;

    public TraktUpdatedManager() {
    }

    /**
     * Lazily creates the instance on the first call and returns the same one after that.
     */
    public static TraktUpdatedManager getInstance() {
        if (sInstance == null) {
            sInstance = new TraktUpdatedManager();
        }
        return sInstance;
    }

    /**
     * Does nothing while logged out apart from marking init as incomplete, so a later login starts
     * the full sequence again.
     */
    private void initIfNeeded() {
        if (!MovieListManager.getInstance().isLoggedIn()) {
            mInitStatus = INIT_STATUS.INCOMPLETE;
            return;
        }

        // Settings are requested only when MovieListManager holds none, and this happens whatever
        // the init status is.
        if (MovieListManager.getInstance().getSettings() == null)
            updateSettings();

        // Once a last-activities check has succeeded, repeated calls skip both network calls until
        // something resets the status.
        if (mInitStatus == INIT_STATUS.INCOMPLETE) {
            updateLastActivities();
            refreshAccessTokenIfNeeded();
        }
    }

    /**
     * Meant to be called when the app returns to the foreground; it repeats the login check so a
     * logged-out user makes no requests at all.
     */
    public void onResume() {
        if (!MovieListManager.getInstance().isLoggedIn()) {
            mInitStatus = INIT_STATUS.INCOMPLETE;
            return;
        }

        initIfNeeded();

        // When UserListsManager reports missing list files, the stored activity times are wiped
        // and checked again. With no saved times to compare against, TraktHelper decides afresh
        // which lists need loading. If initIfNeeded has just started a check, the second call
        // cancels it at the start of updateLastActivities.
        if (UserListsManager.getInstance().hasMissingTraktFiles()) {
            mInitStatus = INIT_STATUS.INCOMPLETE;
            TraktPreferences.resetLastActivities(MovieMateApp.getAppContext());
            updateLastActivities();
        }
    }

    /**
     * Used after a successful export so the uploaded items are fetched back from Trakt.
     */
    public void forceLoadLastActivities() {
        mInitStatus = INIT_STATUS.INCOMPLETE;
        updateLastActivities();
    }

    public void updateLastActivities() {
        // Only one last-activities request is live at a time; a call still pending is cancelled
        // before the new one starts.
        if (callLastActivities != null && !callLastActivities.isCanceled())
            callLastActivities.cancel();

        callLastActivities = TraktApi.getInstance().getLastActivities(new TraktApi.ApiResultCallback<LastActivities>() {
            @Override
            public void onResult(final Response response, final boolean success, final LastActivities result) {
                if (success && result != null) {
                    // Each list is fetched when its local copy is empty or when TraktHelper judges
                    // the new activity times to call for it. Custom lists depend only on
                    // TraktHelper, because they live in Realm and not in MovieListManager.
                    if (MovieListManager.getInstance().getFavorites().isEmpty() || TraktHelper.needToUpdateRated(MovieMateApp.getAppContext(), result))
                        loadRatedMovies();
                    if (MovieListManager.getInstance().getWatchlist().isEmpty() || TraktHelper.needToUpdateWatchlist(MovieMateApp.getAppContext(), result))
                        loadWatchlist();
                    if (MovieListManager.getInstance().getWatchedList().isEmpty() || TraktHelper.needToUpdateWatchedlist(MovieMateApp.getAppContext(), result))
                        loadWatchedList();
                    if (MovieListManager.getInstance().getCollection().isEmpty() || TraktHelper.needToUpdateCollection(MovieMateApp.getAppContext(), result))
                        loadCollection();
                    if (TraktHelper.needToUpdateCustomLists(MovieMateApp.getAppContext(), result))
                        loadCustomLists();

                    // The new times are saved only after the loaders have been started; each
                    // loader's failure branch clears its own stored time.
                    TraktPreferences.saveLastActivities(MovieMateApp.getAppContext(), result);
                    // A false success flag or a null result leaves the status INCOMPLETE, so the
                    // next initIfNeeded repeats the check.
                    mInitStatus = INIT_STATUS.COMPLETE;
                } else
                    mInitStatus = INIT_STATUS.INCOMPLETE;
            }
        });
    }

    /**
     * Get all rated movies from Trakt.
     */
    private void loadRatedMovies() {
        // After storing the rated movies, any locally saved favourites that are absent from the
        // Trakt result are uploaded as ratings.
        TraktApi.getInstance().getRatings(Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, final List<TraktItem> result) {
                if (success) {
                    MovieListManager.getInstance().updateRatedMovies(result);
                    UserListsManager.getInstance().saveAll();
                    EventBus.getDefault().post(new ListEvents.ListChangedEvent());

                    // The favourites file holds items saved locally; once they reach Trakt it is
                    // deleted, so they are uploaded only once.
                    List<TraktItem> localFavoriteMovies = UserListsManager.getInstance().readFavoritesFile();
                    if (localFavoriteMovies != null && !localFavoriteMovies.isEmpty()) {
                        Log.d(TAG, "Local favorite movies: " + localFavoriteMovies.size());
                        List<TraktItem> itemsToExport = new ArrayList<>();
                        // Whether an item is already present is decided by List.contains and so by
                        // TraktItem.equals. For example, with three local favourites of which one
                        // is already rated on Trakt, two are exported.
                        for (TraktItem item : localFavoriteMovies)
                            if (!result.contains(item))
                                itemsToExport.add(item);

                        Log.d(TAG, "Local favorites movies to export: " + itemsToExport.size());
                        // The items go out in a new CopyOnWriteArrayList built from itemsToExport.
                        // A failed export keeps the file, so the same items are tried again after
                        // the next rated-movies load.
                        TraktApi.getInstance().exportRatingsToTrakt(new CopyOnWriteArrayList<>(itemsToExport), TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean success, SyncResponse result) {
                                if (success) {
                                    Log.d(TAG, "Local favorite movies exported!");
                                    UserListsManager.getInstance().deleteFavoritesFile();
                                    // A second check fetches the ratings just added, so the local
                                    // list matches Trakt again.
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    // Clears the stored rated-activity time so it no longer records a sync that
                    // did not happen.
                    TraktPreferences.setMoviesActivityLastRated(MovieMateApp.getAppContext(), null);
                }
            }
        });
    }

    /**
     * Get user's watchlist from Trakt.
     */
    private void loadWatchlist() {
        // Follows the same pattern as loadRatedMovies: it replaces the local watchlist, saves,
        // notifies, then uploads unmatched entries from the local watchlist file.
        TraktApi.getInstance().getWatchlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, final List<TraktItem> result) {
                if (success) {
                    MovieListManager.getInstance().updateWatchlistMovies(result);
                    UserListsManager.getInstance().saveAll();
                    EventBus.getDefault().post(new ListEvents.ListChangedEvent());

                    List<TraktItem> localWatchlistMovies = UserListsManager.getInstance().readWatchlistFile();
                    if (localWatchlistMovies != null && !localWatchlistMovies.isEmpty()) {
                        Log.d(TAG, "Local watchlist movies: " + localWatchlistMovies.size());
                        List<TraktItem> itemsToExport = new ArrayList<>();
                        for (TraktItem item : localWatchlistMovies)
                            if (!result.contains(item))
                                itemsToExport.add(item);

                        Log.d(TAG, "Local watchlist movies to export: " + itemsToExport.size());
                        TraktApi.getInstance().exportWatchlistToTrakt(new CopyOnWriteArrayList<>(itemsToExport), TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean success, SyncResponse result) {
                                if (success) {
                                    Log.d(TAG, "Local watchlist exported!");
                                    // Deletes the local watchlist file only after Trakt accepts
                                    // the export, then forces a new check to pull the merged list
                                    // back.
                                    UserListsManager.getInstance().deleteToSeeListFile();
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    // On failure the stored watchlist activity time is cleared, the same way the
                    // other loaders clear theirs.
                    TraktPreferences.setMoviesActivityLastWatchListed(MovieMateApp.getAppContext(), null);
                }
            }
        });
    }

    /**
     * Get user's watched list from Trakt.
     */
    private void loadWatchedList() {
        // Follows the same pattern for watched movies; the upload source is the local watched-list
        // file.
        TraktApi.getInstance().getWatchedlist(Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, final List<TraktItem> result) {
                if (success) {
                    MovieListManager.getInstance().updateWatchedMovies(result);
                    UserListsManager.getInstance().saveAll();
                    EventBus.getDefault().post(new ListEvents.ListChangedEvent());

                    List<TraktItem> localWatchedListMovies = UserListsManager.getInstance().readWatchedListFile();
                    if (localWatchedListMovies != null && !localWatchedListMovies.isEmpty()) {
                        Log.d(TAG, "Local watched list movies: " + localWatchedListMovies.size());
                        List<TraktItem> itemsToExport = new ArrayList<>();
                        for (TraktItem item : localWatchedListMovies)
                            if (!result.contains(item))
                                itemsToExport.add(item);

                        Log.d(TAG, "Local watched list movies to export: " + itemsToExport.size());
                        TraktApi.getInstance().exportWatchedlistToTrakt(new CopyOnWriteArrayList<>(itemsToExport), TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean success, SyncResponse result) {
                                if (success) {
                                    Log.d(TAG, "Local watched list movies exported!");
                                    // The watched-list file is removed only when the export
                                    // succeeds; after a failure it stays and is read again on the
                                    // next load.
                                    UserListsManager.getInstance().deleteWatchedListFile();
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    TraktPreferences.setMoviesActivityLastWatched(MovieMateApp.getAppContext(), null);
                }
            }
        });
    }

    /**
     * Get user's collection from Trakt.
     */
    private void loadCollection() {
        // Collections have no local file to merge, so a successful load only replaces, saves and
        // notifies.
        TraktApi.getInstance().getCollection(Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, final List<TraktItem> result) {
                if (success) {
                    MovieListManager.getInstance().updateCollectionMovies(result);
                    UserListsManager.getInstance().saveAll();
                    EventBus.getDefault().post(new ListEvents.ListChangedEvent());
                } else {
                    // On failure the stored collection activity time is cleared.
                    TraktPreferences.setMoviesActivityLastCollected(MovieMateApp.getAppContext(), null);
                }
            }
        });
    }

    /**
     * Update available custom lists
     */
    public void loadCustomLists() {
        // The fetched lists are merged with the Realm copies on a new thread. That thread opens
        // its own Realm instance, since Realm instances are bound to the thread that opened them.
        TraktApi.getInstance().getTraktLists("me", new TraktApi.ApiResultCallback<List<CustomList>>() {
            @Override
            public void onResult(Response response, boolean success, final List<CustomList> result) {
                if (success) {
                    // Save the new lists
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs the Realm work at Android's background thread priority.
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                            Realm realm = Realm.getDefaultInstance();
                            // Every stored list is read here and all of them are deleted in the
                            // transaction below. The table then holds only the fetched lists, so
                            // lists removed on Trakt disappear locally.
                            final RealmResults listsToDelete = realm.where(CustomList.class).findAll();
                            final List<String> listsToUpdate = new ArrayList<>();

                            // Check if some list is changed
                            for (CustomList list : result) {
                                // indexOf relies on CustomList.equals to match a fetched list with
                                // its stored copy.
                                int index = listsToDelete.indexOf(list);
                                if (index >= 0) {
                                    // Save the items of the lists that needs to be in the database
                                    CustomList oldList = (CustomList) listsToDelete.get(index);
                                    // The old item ids are copied into new unmanaged Ids objects,
                                    // so the kept items carry plain values and not the managed
                                    // rows of the list about to be deleted.
                                    RealmList<Ids> mIdsToSave = new RealmList<>();
                                    if (oldList.getItemsIds() != null) {
                                        for (Ids ids : oldList.getItemsIds()) {
                                            Ids id = new Ids();
                                            id.setSlug(ids.getSlug());
                                            id.setTrakt(ids.getTrakt());
                                            id.setTmdb(ids.getTmdb());
                                            id.setTvdb(ids.getTvdb());
                                            id.setImdb(ids.getImdb());
                                            id.setTvrage(ids.getTvrage());
                                            mIdsToSave.add(id);
                                        }
                                    }

                                    // Then set the the hidden flag and the new list of items to the updated list
                                    list.setHidden(oldList.isHidden());
                                    // A matched list keeps its local hidden flag and its known
                                    // items, even though the fetched copy does not carry them.
                                    list.setItemsIds(mIdsToSave);

                                    // Update the items of the lists that has been changed since the last update
                                    if (!TextUtils.isEmpty(list.getUpdatedAt()) && !list.getUpdatedAt().equals(oldList.getUpdatedAt()))
                                        listsToUpdate.add(list.getIds().getSlug());
                                } else
                                    listsToUpdate.add(list.getIds().getSlug());
                            }

                            // Save all the lists
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Deleting first and copying second inside a single
                                    // transaction replaces the whole set in one step.
                                    listsToDelete.deleteAllFromRealm();
                                    realm.copyToRealm(result);
                                }
                            });
                            // Posted once the lists are saved, before their items are refreshed.
                            EventBus.getDefault().post(new ListEvents.ActionEvent());

                            // Update items of each custom list
                            for (int i = 0; i < listsToUpdate.size(); i++) {
                                // The index is copied into a final local so the anonymous Runnable
                                // can capture it.
                                final int pos = i;
                                // Item requests are spaced 50 ms apart: list 0 at 0 ms, list 1 at
                                // 50 ms, list 2 at 100 ms.
                                ThreadUtils.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadItemsOfCustomList(listsToUpdate.get(pos));
                                    }
                                }, i * 50);
                            }

                            // Closing here does not affect the delayed requests, because
                            // loadItemsOfCustomList opens and closes its own Realm instance.
                            realm.close();
                        }
                    }).start();
                } else
                    TraktPreferences.setCustomListsUpdatedAt(MovieMateApp.getAppContext(), null);
            }
        });
    }

    /**
     * Update items of a custom list
     *
     * @param listId custom list slug
     */
    private void loadItemsOfCustomList(final String listId) {
        // Replaces the stored item ids of the list with the given slug with the ids of the items
        // Trakt returns.
        TraktApi.getInstance().getTraktListItems(false, "me", listId, Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, final List<TraktItem> result) {
                // A Realm instance is opened on the callback thread and closed at the end on both
                // the success and the failure path.
                Realm realm = Realm.getDefaultInstance();
                // The list can be missing if another loadCustomLists run has deleted and
                // re-created the lists in the meantime.
                final CustomList list = (CustomList) realm.where(CustomList.class).equalTo("ids.slug", listId).findFirst();

                if (success && list != null && result != null) {
                    // Save the items of list in the database
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmList<Ids> mIdsToSave = new RealmList<>();
                            for (TraktItem item : result)
                                mIdsToSave.add(realm.copyToRealm(item.getIds()));

                            // isValid guards against the row having been deleted after the query
                            // above.
                            if (list.isValid())
                                list.setItemsIds(mIdsToSave);
                        }
                    });
                    EventBus.getDefault().post(new ListEvents.ActionEvent());
                } else {
                    if (list != null && list.isValid()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Blanking updatedAt makes the next loadCustomLists see a
                                // difference from any non-empty fetched time, so this list is
                                // queued for reload.
                                list.setUpdatedAt("");
                            }
                        });
                    }
                    // Also clears the stored custom-lists time for the next last-activities check.
                    TraktPreferences.setCustomListsUpdatedAt(MovieMateApp.getAppContext(), null);
                }
                realm.close();
            }
        });
    }

    /**
     * Update user settings
     */
    private void updateSettings() {
        // Fetches account settings and stores them in MovieListManager on success.
        TraktApi.getInstance().getSettings(new TraktApi.ApiResultCallback<Settings>() {
            @Override
            public void onResult(final Response response, final boolean success, final Settings result) {
                if (success && result != null) {
                    MovieListManager.getInstance().setSettings(result);
                    EventBus.getDefault().post(new AppEvents.LogoutEvent());
                } else {
                    // A 401 response blanks both stored tokens; other failures leave them as they
                    // are.
                    if (response != null && response.code() == 401) {
                        TraktPreferences.saveAccessTokenToPreferences(MovieMateApp.getAppContext(), "", "");
                        // The toast is posted to the main looper so it is shown from the UI
                        // thread, whichever thread delivers the callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (MovieMateApp.getAppContext() != null)
                                    Toast.makeText(MovieMateApp.getAppContext(), MovieMateApp.getAppContext().getString(R.string.error_signin_session_expired), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Refresh OAuth access token to always have it valid
     */
    private void refreshAccessTokenIfNeeded() {
        // Both values are Joda DateTime objects, and new DateTime() takes the current time in the
        // default time zone.
        org.joda.time.DateTime lastRefresh = TraktPreferences.getLastTokenRenewAt(MovieMateApp.getAppContext());
        org.joda.time.DateTime now = new org.joda.time.DateTime();

        // A refresh happens only when a previous renewal time is stored and the two values read
        // through getMonthOfYear() differ. With no stored time it never refreshes here.
        if (lastRefresh != null && now.getMonthOfYear() != lastRefresh.getMonthOfYear())
            TraktApi.getInstance().getAccessToken(TraktPreferences.getRefreshTokenPreference(MovieMateApp.getAppContext()), true, new TraktApi.ApiResultCallback<Token>() {
                @Override
                public void onResult(Response response, boolean success, Token result) {
                    if (success && result != null) {
                        Context context = MovieMateApp.getAppContext();
                        // An empty access token or a missing context leaves the stored tokens
                        // unchanged; a rejected refresh token (401) blanks both.
                        if (!TextUtils.isEmpty(result.getAccessToken()) && context != null)
                            TraktPreferences.saveAccessTokenToPreferences(MovieMateApp.getAppContext(), result.getAccessToken(), result.getRefreshToken());
                    } else if (response != null && response.code() == 401) {
                        TraktPreferences.saveAccessTokenToPreferences(MovieMateApp.getAppContext(), "", "");
                    }
                }
            });
    }

    /**
     * INCOMPLETE makes initIfNeeded run the last-activities check and the token refresh; COMPLETE
     * is set only inside a successful last-activities callback.
     */
    private enum INIT_STATUS {
        INCOMPLETE, COMPLETE
    }
}
