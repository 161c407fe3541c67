/*
 * Keeps local movie lists and the user's custom lists in step with a Trakt account. One shared
 * instance requests the server's last-activities record. For ratings, watchlist, watched and
 * collection, it downloads any list whose local copy is empty or whose TraktHelper check fires;
 * for custom lists it relies on the TraktHelper check alone. Each download is stored through
 * MovieRepository and UserListsManager and followed by a wrapper object passed to
 * EventBus.getDefault().c. Items held in local files and missing from the server are exported;
 * then the file is deleted and last activities are read again. Settings and token refresh run
 * during resume handling, and mInitStatus records whether a last-activities pass has succeeded.
 */
package com.dortavan.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dortavan.MovieApp;
import com.dortavan.events.MovieWrappers;
import com.dortavan.events.PersonDetails;
import com.dortavan.MovieRepository;
import com.dortavan.lists.UserListsManager;
import com.dortavan.utils.UiThread;
import com.norronix.R;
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
 * Shared state across all callbacks is mInitStatus plus the pending last-activities call; every
 * network result arrives through TraktApi.ApiResultCallback.
 */
public class TraktUpdatedManager {
    private final String TAG = "TraktUpdateManager";
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static TraktUpdatedManager sInstance;

    /**
     * Becomes COMPLETE only in a successful last-activities callback; set back to INCOMPLETE on
     * sign-out, a failed response, a forced reload or a pending list sync, which makes
     * initIfNeeded request last activities again.
     */
    private INIT_STATUS mInitStatus = INIT_STATUS.INCOMPLETE;

    /**
     * Holds the latest last-activities request so updateLastActivities can cancel it before
     * issuing another, leaving only the newest one running.
     */
    private Call callLastActivities;

    public TraktUpdatedManager() {
    }

    public static TraktUpdatedManager getInstance() {
        if (sInstance == null) {
            sInstance = new TraktUpdatedManager();
        }
        return sInstance;
    }

    private enum INIT_STATUS {
        INCOMPLETE,
        COMPLETE
    }


    /**
     * Called from onResume while signed in. Settings are fetched whenever none are stored,
     * regardless of mInitStatus; last activities and the token check repeat only until a pass
     * completes. When signed out, the status is reset so the next sign-in starts a full pass.
     */
    private void initIfNeeded() {
        if (MovieRepository.getInstance().isAuthenticated()) {
            if (MovieRepository.getInstance().getSettings() == null) {
                updateSettings();
            }

            if (mInitStatus == INIT_STATUS.INCOMPLETE) {
                updateLastActivities();
                refreshAccessTokenIfNeeded();
            }

        } else {
            mInitStatus = INIT_STATUS.INCOMPLETE;
        }
    }


    /**
     * Entry point on each resume. If initIfNeeded has just started a last-activities request and
     * UserListsManager reports a pending sync, the second updateLastActivities call cancels that
     * request and issues a fresh one after the saved last activities are reset.
     */
    public void onResume() {
        if (MovieRepository.getInstance().isAuthenticated()) {
            initIfNeeded();

            if (UserListsManager.getInstance().needsTraktSync()) {
                mInitStatus = INIT_STATUS.INCOMPLETE;
                TraktPreferences.resetLastActivities(MovieApp.getAppContext());
                updateLastActivities();
            }

        } else {
            mInitStatus = INIT_STATUS.INCOMPLETE;
        }
    }



    /**
     * Used after a local list is exported so the server's new state is read back; resetting the
     * status first means a resume before the response arrives still triggers another pass.
     */
    public void forceLoadLastActivities() {
        mInitStatus = INIT_STATUS.INCOMPLETE;
        updateLastActivities();
    }



    /**
     * For ratings, watchlist, watched and collection, a load starts when the local copy is empty
     * or the TraktHelper check for that list fires; custom lists depend only on the TraktHelper
     * check. The response is saved as the new baseline only after these checks, so they compare
     * against the previous baseline.
     */
    public void updateLastActivities() {
        if ((callLastActivities != null) && !callLastActivities.isCanceled()) {
            callLastActivities.cancel();
        }

        callLastActivities = TraktApi.getInstance().getLastActivities(new TraktApi.ApiResultCallback<LastActivities>() {
            @Override
            public void onResult(Response response, boolean success, LastActivities result) {
                if (success && result != null) {
                    // Ratings are gated on getFavorites being empty, and loadRatedMovies later
                    // merges the favorites file, so favorites are the local side of the ratings
                    // list.
                    if (MovieRepository.getInstance().getFavorites().isEmpty() || TraktHelper.needToUpdateRated(MovieApp.getAppContext(), result)) {
                        loadRatedMovies();
                    }

                    if (MovieRepository.getInstance().getWatchlist().isEmpty() || TraktHelper.needToUpdateWatchlist(MovieApp.getAppContext(), result)) {
                        loadWatchlist();
                    }

                    if (MovieRepository.getInstance().getWatched().isEmpty() || TraktHelper.needToUpdateWatchedlist(MovieApp.getAppContext(), result)) {
                        loadWatchedList();
                    }

                    if (MovieRepository.getInstance().getCollection().isEmpty() || TraktHelper.needToUpdateCollection(MovieApp.getAppContext(), result)) {
                        loadCollection();
                    }

                    if (TraktHelper.needToUpdateCustomLists(MovieApp.getAppContext(), result)) {
                        loadCustomLists();
                    }


                    // Saved even though the loads started above may still fail; each loader's
                    // failure branch sets its own stored timestamp to null instead.
                    TraktPreferences.saveLastActivities(MovieApp.getAppContext(), result);

                    mInitStatus = INIT_STATUS.COMPLETE;
                } else {
                    mInitStatus = INIT_STATUS.INCOMPLETE;
                }
            }
        });
    }


    /**
     * Downloads movie ratings, replaces the local rated items, persists the user lists and passes
     * a MovieWrappers.Placeholder to EventBus.getDefault().c. It then compares the favorites file
     * with the server result and exports what is missing as ratings. After a successful export it
     * deletes the file and calls forceLoadLastActivities so the new server state is read back.
     */
    private void loadRatedMovies() {
        TraktApi.getInstance().getRatings(Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, List<TraktItem> result) {
                if (success) {
                    MovieRepository.getInstance().saveRatedItems(result);

                    UserListsManager.getInstance().saveAll();

                    EventBus.getDefault().c(new MovieWrappers.Placeholder());

                    final List<TraktItem> localFavs = UserListsManager.getInstance().readFavoritesFile();
                    if (localFavs != null && !localFavs.isEmpty()) {
                        Log.d(TAG, "Local favorite movies: " + localFavs.size());

                        List<TraktItem> localFavsToExport = new ArrayList<>();
                        for (TraktItem traktItem : localFavs) {
                            // Matching uses TraktItem equality against the freshly downloaded
                            // list. Example: 3 local favorites of which 1 is already in result
                            // gives an export list of 2.
                            if (!result.contains(traktItem)) {
                                localFavsToExport.add(traktItem);
                            }
                        }
                        Log.d(TAG, "Local favorites movies to export: " + localFavsToExport.size());


                        // The export receives its own copy-on-write list built from
                        // localFavsToExport.
                        TraktApi.getInstance().exportRatingsToTrakt(new CopyOnWriteArrayList<>(localFavsToExport), TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean success, SyncResponse result) {
                                if (success) {
                                    Log.d(TAG, "Local favorite movies exported!");

                                    // The file is removed only after the server accepted the
                                    // export; on failure it stays and is compared again the next
                                    // time ratings load.
                                    UserListsManager.getInstance().deleteFavoritesFile();
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    // On a failed download the stored last-rated timestamp is set to null instead
                    // of keeping an older value.
                    TraktPreferences.setMoviesActivityLastRated(MovieApp.getAppContext(), null);
                }
            }
        });
    }



    /**
     * Same flow as loadRatedMovies for the watchlist and the to-see file. Unlike the other
     * loaders, the request passes true as its second argument.
     */
    private void loadWatchlist() {
        TraktApi.getInstance().getWatchlist(Values.ITEM.MOVIE, true, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, List<TraktItem> result) {
                if (success) {
                    MovieRepository.getInstance().saveWatchlistItems(result);

                    UserListsManager.getInstance().saveAll();

                    EventBus.getDefault().c(new MovieWrappers.Placeholder());

                    final List<TraktItem> localWatchlist = UserListsManager.getInstance().readToSeeFile();
                    if (localWatchlist != null && !localWatchlist.isEmpty()) {
                        Log.d(TAG, "Local watchlist movies: " + localWatchlist.size());

                        List<TraktItem> localWatchlistToExport = new ArrayList<>();
                        for (TraktItem traktItem : localWatchlist) {
                            // Only items absent from the server watchlist are exported; an empty
                            // to-see file or a null read skips the export entirely.
                            if (!result.contains(traktItem)) {
                                localWatchlistToExport.add(traktItem);
                            }
                        }
                        Log.d(TAG, "Local watchlist movies to export: " + localWatchlistToExport.size());


                        TraktApi.getInstance().exportWatchlistToTrakt(new CopyOnWriteArrayList<>(localWatchlistToExport), TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean success, SyncResponse result) {
                                if (success) {
                                    Log.d(TAG, "Local watchlist exported!");

                                    // The to-see file is deleted only after a successful export,
                                    // then last activities are reloaded.
                                    UserListsManager.getInstance().deleteToSeeFile();
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    TraktPreferences.setMoviesActivityLastWatchListed(MovieApp.getAppContext(), null);
                }
            }
        });
    }



    /**
     * Same flow for watched movies and the watched file; on failure the stored last-watched
     * timestamp is set to null.
     */
    private void loadWatchedList() {
        TraktApi.getInstance().getWatchedlist(Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, List<TraktItem> result) {
                if (success) {
                    MovieRepository.getInstance().saveWatchedItems(result);

                    UserListsManager.getInstance().saveAll();

                    EventBus.getDefault().c(new MovieWrappers.Placeholder());

                    final List<TraktItem> localWatchedlist = UserListsManager.getInstance().readWatchedFile();
                    if (localWatchedlist != null && !localWatchedlist.isEmpty()) {
                        Log.d(TAG, "Local watched list movies: " + localWatchedlist.size());

                        List<TraktItem> localWatchedlistToExport = new ArrayList<>();
                        for (TraktItem traktItem : localWatchedlist) {
                            // Example: a watched file of 5 items with 5 already on the server
                            // yields an export list of 0.
                            if (!result.contains(traktItem)) {
                                localWatchedlistToExport.add(traktItem);
                            }
                        }
                        Log.d(TAG, "Local watched list movies to export: " + localWatchedlistToExport.size());


                        TraktApi.getInstance().exportWatchedlistToTrakt(new CopyOnWriteArrayList<>(localWatchedlistToExport), TraktApi.SyncType.ADD, new TraktApi.ApiResultCallback<SyncResponse>() {
                            @Override
                            public void onResult(Response response, boolean success, SyncResponse result) {
                                if (success) {
                                    Log.d(TAG, "Local watched list movies exported!");

                                    // As with the other lists, the local file survives any failed
                                    // export.
                                    UserListsManager.getInstance().deleteWatchedFile();
                                    forceLoadLastActivities();
                                }
                            }
                        });
                    }
                } else {
                    TraktPreferences.setMoviesActivityLastWatched(MovieApp.getAppContext(), null);
                }
            }
        });
    }


    /**
     * The collection has no local file to merge, so this only stores, persists and notifies; on
     * failure the stored last-collected timestamp is set to null.
     */
    private void loadCollection() {
        TraktApi.getInstance().getCollection(Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, List<TraktItem> result) {
                if (success) {
                    MovieRepository.getInstance().saveCollectionItems(result);

                    UserListsManager.getInstance().saveAll();

                    EventBus.getDefault().c(new MovieWrappers.Placeholder());
                } else {
                    TraktPreferences.setMoviesActivityLastCollected(MovieApp.getAppContext(), null);
                }
            }
        });
    }



    // Custom lists
    public void loadCustomLists() {
        // Fetches the lists of "me" and merges them with stored CustomList rows on a new
        // background thread. A list already stored keeps its old item ids and hidden flag. A list
        // is queued for an item reload when it is new, or when its updatedAt is non-empty and
        // differs from the stored one. The old rows and new lists are then handled in one
        // Realm.Transaction passed to realm.a, and each queued list's items are loaded.
        TraktApi.getInstance().getTraktLists("me", new TraktApi.ApiResultCallback<List<CustomList>>() {
            @Override
            public void onResult(Response response, boolean success, List<CustomList> result) {
                if (success) {

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                            // Realm instances are confined to the thread that opens them, so this
                            // thread opens and later closes its own instance.
                            final Realm realm = Realm.getDefaultInstance();

                            final RealmResults<CustomList> oldCustomLists = realm.where(CustomList.class).a();
                            final List<CustomList> newCustomLists = result;
                            final List<String> customListsToUpdate = new ArrayList<>();

                            // Check new lists to update
                            for (CustomList newCustomList : newCustomLists) {
                                // indexOf uses CustomList equality to pair a server list with a
                                // stored one; -1 means the list is new and goes straight to the
                                // queue.
                                int index = oldCustomLists.indexOf(newCustomList);
                                if (index >= 0) {
                                    CustomList oldCustomList = oldCustomLists.get(index);

                                    // Save old ids
                                    RealmList<Ids> newIdsList = new RealmList<>();
                                    // Each old Ids is copied field by field into a new unmanaged
                                    // object, so newCustomList carries plain ids rather than the
                                    // managed objects read through oldCustomList. A null old id
                                    // list leaves an empty RealmList.
                                    if (oldCustomList.getItemsIds() != null) {
                                        for (Ids old : oldCustomList.getItemsIds()) {
                                            Ids newIds = new Ids();
                                            newIds.setSlug(old.getSlug());
                                            newIds.setTrakt(old.getTrakt());
                                            newIds.setTmdb(old.getTmdb());
                                            newIds.setTvdb(old.getTvdb());
                                            newIds.setImdb(old.getImdb());
                                            newIds.setTvrage(old.getTvrage());
                                            newIdsList.add(newIds);
                                        }
                                    }

                                    // Save old custom hidden status
                                    newCustomList.setHidden(oldCustomList.isHidden());

                                    // Save new ids
                                    newCustomList.setItemsIds(newIdsList);

                                    // Check if list needs update
                                    if (!TextUtils.isEmpty(newCustomList.getUpdatedAt()) && !newCustomList.getUpdatedAt().equals(oldCustomList.getUpdatedAt())) {
                                        // Example: stored updatedAt "A" and server "B" queues the
                                        // slug; an empty server value never queues a stored list,
                                        // which then keeps its copied ids.
                                        customListsToUpdate.add(newCustomList.getIds().getSlug());
                                    }
                                }
                                else {
                                    // A list not stored before always has its items requested.
                                    customListsToUpdate.add(newCustomList.getIds().getSlug());
                                }
                            }

                            // Update custom lists
                            realm.a(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Nothing reads oldCustomLists after this step, because
                                    // newCustomLists already hold the copied ids and hidden flags.
                                    oldCustomLists.a();
                                    realm.a(newCustomLists);
                                }
                            });

                            // Notify that the custom lists changed
                            EventBus.getDefault().c(new MovieWrappers.EmptyHolder());

                            // Load the items of each changed custom list, staggered
                            for (int i = 0; i < customListsToUpdate.size(); i++) {
                                // pos copies i because the anonymous Runnable can only capture
                                // effectively final locals.
                                final int pos = i;
                                // With three queued slugs the delays passed are 0, 50 and 100, so
                                // the item requests do not all start at once.
                                UiThread.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadItemsOfCustomList(customListsToUpdate.get(pos));
                                    }
                                }, i * 50);
                            }

                            // The delayed runnables hold only slug strings, and
                            // loadItemsOfCustomList opens its own Realm, so this instance can be
                            // closed before they run.
                            realm.close();
                        }
                    });
                    thread.start();
                } else {
                    // A failed list fetch sets the stored custom-lists timestamp to null.
                    TraktPreferences.setCustomListsUpdatedAt(MovieApp.getAppContext(), null);
                }
            }
        });
    }



    /**
     * Loads one list's movie items by slug and stores their ids on the matching CustomList row.
     * The callback opens its own Realm and closes it at the end on every path. A missing row, a
     * failed request or a null item list all take the failure branch.
     */
    private void loadItemsOfCustomList(final String customListSlug) {
        TraktApi.getInstance().getTraktListItems(false, "me", customListSlug, Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
            @Override
            public void onResult(Response response, boolean success, final List<TraktItem> newTraktItemsList) {
                final Realm realm = Realm.getDefaultInstance();
                // The row is looked up by its ids.slug field through
                // realm.where(CustomList.class).a(...).b(), and a null result counts as not found.
                final CustomList customList = realm.where(CustomList.class).a("ids.slug", customListSlug).b();

                if (success && customList != null && newTraktItemsList != null) {
                    realm.a(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The id list is rebuilt from scratch, so items removed on the server
                            // disappear from the row as well.
                            RealmList<Ids> items = new RealmList<Ids>();
                            for (TraktItem traktItem : newTraktItemsList) {
                                Ids itemIds = traktItem.getIds();
                                items.add(realm.b(itemIds));
                            }

                            // isValid is checked again inside the transaction because the row was
                            // read before the transaction began.
                            if (customList.isValid()) {
                                customList.setItemsIds(items);
                            }
                        }
                    });

                    // Notify that the custom lists changed
                    EventBus.getDefault().c(new MovieWrappers.EmptyHolder());
                } else {
                    // Clear updatedAt so the list's items are requested again
                    if (customList != null && customList.isValid()) {
                        realm.a(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                customList.setUpdatedAt("");
                            }
                        });
                    }

                    // Trace: with the stored updatedAt now empty, the next loadCustomLists finds
                    // the server's non-empty updatedAt unequal to it and queues this slug again.
                    TraktPreferences.setCustomListsUpdatedAt(MovieApp.getAppContext(), null);
                }

                realm.close();
            }
        });
    }




    /**
     * Fetches account settings into MovieRepository and passes a PersonDetails.Marker to
     * EventBus.getDefault().c. A 401 response clears both stored tokens to empty strings and shows
     * the session-expired toast; other failures change nothing.
     */
    private void updateSettings() {
        TraktApi.getInstance().getSettings(new TraktApi.ApiResultCallback<Settings>() {
            @Override
            public void onResult(Response response, boolean success, Settings settings) {
                if (success && settings != null) {
                    MovieRepository.getInstance().setSettings(settings);

                    EventBus.getDefault().c(new PersonDetails.Marker());
                } else {
                    if ((response != null) && response.code() == 401) {
                        TraktPreferences.saveAccessTokenToPreferences(MovieApp.getAppContext(), "", "");

                        // Posting to the main Looper lets the toast be created on the UI thread
                        // whichever thread delivers the callback; the null check covers an app
                        // context that is not available.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (MovieApp.getAppContext() != null) {
                                    Toast.makeText(MovieApp.getAppContext(), MovieApp.getAppContext().getString(R.string.error_signin_session_expired), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }



    /**
     * Requests a new access token with the stored refresh token when getLastTokenRenewAt returns a
     * value whose e() differs from that of a new org.a.a.b_2; when it returns null, nothing is
     * requested.
     */
    private void refreshAccessTokenIfNeeded() {
        org.a.a.b_2 lastAccessToken = TraktPreferences.getLastTokenRenewAt(MovieApp.getAppContext());
        org.a.a.b_2 now = new org.a.a.b_2();

        if ((lastAccessToken != null) && (now.e() != lastAccessToken.e())) {
            // Refresh the token when the last renewal differs from now
            TraktApi.getInstance().getAccessToken(TraktPreferences.getRefreshTokenPreference(MovieApp.getAppContext()), true, new TraktApi.ApiResultCallback<Token>() {
                @Override
                public void onResult(Response response, boolean success, Token result) {
                    if (success && result != null) {
                        Context context = MovieApp.getAppContext();
                        // A success with an empty access token or no app context keeps the
                        // previous tokens.
                        if (!TextUtils.isEmpty(result.getAccessToken()) && (context != null)) {
                            TraktPreferences.saveAccessTokenToPreferences(MovieApp.getAppContext(), result.getAccessToken(), result.getRefreshToken());
                        }
                    } else {
                        // Any failure clears both tokens to empty strings, the same clearing done
                        // on a settings 401.
                        TraktPreferences.saveAccessTokenToPreferences(MovieApp.getAppContext(), "", "");
                    }
                }
            });
        }
    }

}
