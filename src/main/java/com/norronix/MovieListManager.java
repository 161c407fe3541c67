/*
 * Keeps one process-wide cache of movies and the lists derived from it. The user's rated,
 * watchlist, watched and collection items are merged into the movies cache through mergeMovie.
 * That method sets per-movie flags, drops a cached movie when an update leaves it with no flag,
 * and then rebuilds favorites, watchlist, watched list and collection by filtering the cache on
 * those flags. Discovery lists such as popular or trending are plain holders that callers set and
 * read. Custom lists are read from and written to Realm, and the map caches are handed out by
 * reference for callers to fill.
 */
package com.norronix;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;
import com.dordabex.apihelper.api.omdb.entities.OmdbItem;
import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Settings;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import io.realm.Realm;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;

import com.norronix.events.ListEvents.ListChangedEvent;
import com.norronix.userlists.UserListFragment.ListSource;
import com.norronix.userlists.UserListsManager;
import com.norronix.utils.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manager object for movie lists. Stores the movie list, recommended, watchlist, collection lists.
 * Provides access to them.
 */
public class MovieListManager {

    private Settings settings;
    /**
     * The single cache that every derived list is built from. Copy-on-write means the refresh
     * loops iterate over a snapshot even if mergeMovie adds or removes entries meanwhile.
     */
    private CopyOnWriteArrayList<Movie> movies = new CopyOnWriteArrayList<>();
    /**
     * The four user lists are cleared and refilled in place by the refresh methods, so a reference
     * returned by a getter still shows the current contents after each rebuild.
     */
    private List<Movie> favorites = new ArrayList<>();
    private List<Movie> watchlist = new ArrayList<>();
    private List<Movie> watchedList = new ArrayList<>();
    private List<Movie> collection = new ArrayList<>();
    /**
     * Discovery lists are only replaced through their setters; nothing in this class derives them
     * from the movies cache.
     */
    private List<Movie> popularMovies = new ArrayList<>();
    private List<Movie> anticipatedMovies = new ArrayList<>();
    private List<Movie> trendingMovies = new ArrayList<>();
    private List<Movie> boxOfficeMovies = new ArrayList<>();
    private List<Movie> recommendedMovies = new ArrayList<>();
    private List<Movie> newMovies = new ArrayList<>();
    private List<MetapiTopList> topLists = new ArrayList<>();
    /**
     * These three maps are only handed out by reference through their getters; this class never
     * fills or reads them itself.
     */
    private Hashtable<String, CustomList> customLists = new Hashtable<>();
    private HashMap<String, OmdbItem> omdbItems = new HashMap<>();

    private HashMap<String, List<Movie>> movieListsByKey = new HashMap<>();

    /**
     * Created lazily on the first getInstance call, with no locking around the null check.
     */
    private static com.norronix.MovieListManager instance;

    public static MovieListManager getInstance() {
        if (instance == null)
            instance = new MovieListManager();
        return instance;
    }

    /**
     * Populate local lists from the user lists in the background
     */
    public void refreshUserLists() {
        // The user lists are read off the calling thread and applied on the main thread. Each
        // update first clears its own source's flag on every cached movie and then merges the
        // fresh items. The event is posted only after all four sources are applied.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // All four user lists are fetched on the worker thread before any of them is
                // applied.
                final List<TraktItem> favoriteItems = UserListsManager.getInstance().getFavorites();
                final List<TraktItem> watchlistItems = UserListsManager.getInstance().getWatchlist();
                final List<TraktItem> watchedItems = UserListsManager.getInstance().getWatchedList();
                final List<TraktItem> collectionItems = UserListsManager.getInstance().getCollection();

                // Posting to the main looper runs the four merges and the event post one after
                // another in a single runnable, so no other main-thread work runs between them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Favorites items are applied as RATED, which clears both the rating and
                        // the favorite flag on every cached movie before merging.
                        updateRatedMovies(favoriteItems);

                        updateWatchlistMovies(watchlistItems);

                        updateWatchedMovies(watchedItems);

                        updateCollectionMovies(collectionItems);

                        EventBus.getDefault().post(new ListChangedEvent());
                    }
                });
            }
        });

    }


    public boolean isLoggedIn() {
        // Logged in means a non-empty stored Trakt access token; a missing or empty preference
        // counts as logged out.
        return !TextUtils.isEmpty(TraktPreferences.getAccessTokenPreference(MovieMateApp.getAppContext()));
    }

    public void refreshFavorites() {
        // Clears and refills the same list object, keeping the order of the movies cache.
        favorites.clear();
        for (Movie movie : movies) {
            if (movie.isInFavorites()) {
                favorites.add(movie);
            }
        }
    }

    public List<Movie> getFavorites() {
        return favorites;
    }

    public void updateRatedMovies(List<TraktItem> items) {
        // Non-movie items are dropped. An empty source still resets the RATED flags on every
        // cached movie through updateListMovies.
        ArrayList<Movie> newMovies = new ArrayList<>();
        for (TraktItem item : items) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                newMovies.add(movie);
            }
        }
        updateListMovies(newMovies, ListSource.RATED);
    }


    public void refreshWatchlist() {
        watchlist.clear();
        for (Movie movie : movies) {

            if (movie.isInWatchlist()) {
                watchlist.add(movie);
            }
        }
    }

    public List<Movie> getWatchlist() {
        return watchlist;
    }

    public void updateWatchlistMovies(List<TraktItem> items) {
        // Same filtering as updateRatedMovies, applied under WATCHLIST.
        ArrayList<Movie> watchListMovies = new ArrayList<>();
        for (TraktItem item : items) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                watchListMovies.add(movie);
            }
        }
        updateListMovies(watchListMovies, ListSource.WATCHLIST);
    }

    public void refreshWatchedList() {
        watchedList.clear();
        for (Movie movie : movies) {

            if (movie.isInWatchedlist()) {
                watchedList.add(movie);
            }
        }
    }

    public List<Movie> getWatchedList() {
        return watchedList;
    }

    public void updateWatchedMovies(List<TraktItem> items) {
        // Same filtering as updateRatedMovies, applied under WATCHEDLIST.
        ArrayList<Movie> updateMovies = new ArrayList<>();
        for (TraktItem item : items) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                updateMovies.add(movie);
            }
        }
        updateListMovies(updateMovies, ListSource.WATCHEDLIST);
    }

    public void refreshCollection() {
        collection.clear();
        for (Movie movie : movies) {

            if (movie.isInCollection()) {
                collection.add(movie);
            }
        }
    }

    public List<Movie> getCollection() {
        return collection;
    }

    public void updateCollectionMovies(List<TraktItem> items) {
        // Same filtering as updateRatedMovies, applied under COLLECTION.
        ArrayList<Movie> newMovies = new ArrayList<>();
        for (TraktItem item : items) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                newMovies.add(movie);
            }
        }
        updateListMovies(newMovies, ListSource.COLLECTION);
    }

    public CopyOnWriteArrayList<Movie> getMovies() {
        return movies;
    }

    public void setMovies(CopyOnWriteArrayList<Movie> movieList) {
        // Replaces the cache reference without rebuilding the derived lists; they only match the
        // new cache after refreshAllLists or a merge.
        this.movies = movieList;
    }

    public List<Movie> getPopularMovies() {
        return popularMovies;
    }

    public void setPopularMovies(List<Movie> movies) {
        this.popularMovies = movies;
    }

    public List<Movie> getAnticipatedMovies() {
        return anticipatedMovies;
    }

    public void setAnticipatedMovies(List<Movie> movies) {
        this.anticipatedMovies = movies;
    }

    public List<Movie> getTrendingMovies() {
        return trendingMovies;
    }

    public void setTrendingMovies(List<Movie> movies) {
        this.trendingMovies = movies;
    }

    public List<Movie> getBoxOfficeMovies() {
        return boxOfficeMovies;
    }

    public void setBoxOfficeMovies(List<Movie> movies) {
        this.boxOfficeMovies = movies;
    }

    public List<Movie> getRecommendedMovies() {
        return recommendedMovies;
    }

    public void setRecommendedMovies(List<Movie> movies) {
        this.recommendedMovies = movies;
    }

    public List<MetapiTopList> getTopLists() {
        // Falls back to an empty list when setTopLists was given null. The new list is stored, so
        // later calls return the same object.
        if (topLists == null)
            topLists = new ArrayList<>();
        return topLists;
    }

    public HashMap<String, List<Movie>> getMovieListsByKey() {
        return movieListsByKey;
    }

    public void setTopLists(List<MetapiTopList> lists) {
        this.topLists = lists;
    }

    /**
     * Return the custom lists that are not hidden, sorted by name if the user prefers so
     *
     * @param realm Realm instance to use
     */
    public List<CustomList> getCustomLists(Realm realm) {
        // Returns a new ArrayList that holds the query results, so callers can change the list
        // without touching Realm. The objects themselves are still managed by the given realm.
        List<CustomList> list = new ArrayList<>();
        // The sort preference gives ascending name order; otherwise the order is Realm's default
        // result order.
        if (Prefs.isTraktSortCustomLists(MovieMateApp.getAppContext())) {
            list.addAll(realm.where(CustomList.class)
                    .equalTo("hidden", false)
                    .sort("name", Sort.ASCENDING)
                    .findAll());
        } else {
            // no sorting
            list.addAll(realm.where(CustomList.class)
                    .equalTo("hidden", false)
                    .findAll());
        }
        return list;
    }


    /**
     * Save the custom lists to the realm db
     */
    public void saveCustomLists(final List<CustomList> lists) {
        // Opens its own default Realm and closes it in finally even when the transaction throws,
        // so the caller needs no open Realm. executeTransaction cancels the transaction on an
        // exception, so a failed copy writes none of the lists.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(lists);
                }
            });
        } finally {
            realm.close();
        }
    }


    public Hashtable<String, CustomList> getCustomListMap() {
        return customLists;
    }


    public HashMap<String, OmdbItem> getOmdbItems() {
        return omdbItems;
    }


    /**
     * Set the proper flags based on the source list for synchronization of local cache
     */
    private void updateListMovies(List<Movie> listMovies, ListSource listSource) {
        // Each of the four named sources first clears its flag on every cached movie. This is how
        // a movie leaves a list when the fresh source no longer contains it. For example, a cached
        // watchlist movie missing from the new watchlist has its flag cleared, and no merge sets
        // it again. A null source skips this reset.
        if (listSource != null) {
            switch (listSource) {
                case RATED:
                    resetListFlags(listSource);
                    break;
                case WATCHLIST:
                    resetListFlags(listSource);
                    break;
                case WATCHEDLIST:
                    resetListFlags(listSource);
                    break;
                case COLLECTION:
                    resetListFlags(listSource);
                    break;
            }
        }

        // Each merge rebuilds all four derived lists, so N movies cause N rebuilds. Merging with
        // overwrite false keeps the flags that come from the other sources.
        for (Movie movie : listMovies) {
            mergeMovie(false, movie, listSource);
        }
    }

    /**
     * Remove the list flags for the cached movie list that match the list source
     */
    private void resetListFlags(ListSource listSource) {
        // Acts on the whole movies cache, not on one list.
        clearListFlags(movies, listSource);
    }

    /**
     * Reset flags based on passed list
     */
    private void clearListFlags(List<Movie> list, ListSource listSource) {
        // RATED resets both the rating to 0 and the favorite flag, and hasAnyListFlag counts both
        // of these.
        if (listSource != null) {
            switch (listSource) {
                case RATED:
                    for (Movie movie : list) {
                        movie.setUserRating(0);
                        movie.setInFavorites(false);
                    }
                    break;
                case WATCHLIST:
                    for (Movie movie : list) {
                        movie.setInWatchlist(false);
                    }
                    break;
                case WATCHEDLIST:
                    for (Movie movie : list) {
                        movie.setInWatchedlist(false);
                    }
                    break;
                case COLLECTION:
                    for (Movie movie : list) {
                        movie.setInCollection(false);
                    }
                    break;
            }
        }
    }

    /**
     * Update the movie in the cached movies, overwriting its list flags, and refresh all lists.
     *
     * @param movie      movie to update
     * @param listSource list source
     */
    public synchronized void updateMovie(Movie movie, ListSource listSource) {
        // Overwrites the cached flags wholesale. A movie passed with all four flags false and
        // rating 0 is removed from the cache.
        mergeMovie(true, movie, listSource);
    }

    /**
     * Update the movie in the cached movies. It is removed when it has no list flags left and added when it is
     * not cached yet and has any list flag.
     *
     * @param overwrite  true to overwrite the cached flags, false to merge them
     * @param movie      movie to update with merged data
     * @param listSource The sync operation that the movie is involved
     */
    public synchronized void mergeMovie(boolean overwrite, Movie movie, ListSource listSource) {

        // The lookup relies on Movie's equals; an incoming object that is not equal to any cached
        // one is treated as new.
        int idx = movies.indexOf(movie);
        if (idx >= 0) {
            Movie saved = movies.get(idx);
            if (saved != null) {
                // An incoming movie with no flag at all means it left every list, so the cached
                // copy is removed instead of updated.
                if (hasAnyListFlag(movie)) {
                    if (overwrite) {

                        // Overwrite copies every flag and timestamp, including nulls and a zero
                        // rating. It keeps the cached release value only when the incoming one is
                        // null.
                        if (movie.getReleased() != null) {
                            saved.setReleased(movie.getReleased());
                        }
                        // overwrite flags
                        saved.setInCollection(movie.isInCollection());
                        saved.setInWatchedlist(movie.isInWatchedlist());
                        saved.setInWatchlist(movie.isInWatchlist());
                        saved.setInFavorites(movie.isInFavorites());
                        saved.setUserRating(movie.getUserRating());
                        saved.setRatedAt(movie.getRatedAt());
                        saved.setCollectedAt(movie.getCollectedAt());
                        saved.setLastWatchedAt(movie.getLastWatchedAt());
                        saved.setListedAt(movie.getListedAt());

                        // The ids are only replaced by positive values; a missing or zero incoming
                        // id leaves the cached id unchanged.
                        if (movie.getIds() != null && movie.getIds().getTmdb() > 0) {
                            saved.getIds().setTmdb(movie.getIds().getTmdb());
                        }
                        if (movie.getIds() != null && movie.getIds().getTrakt() > 0) {
                            saved.getIds().setTrakt(movie.getIds().getTrakt());
                        }

                    } else { // source list merge


                        if (listSource != null) {
                            // Clearing only this source's flag first lets the incoming data set
                            // that flag fresh while flags from other sources stay. For example,
                            // when a WATCHLIST item is merged into a saved collection movie,
                            // collection stays set and watchlist follows the item.
                            clearListFlags(Collections.singletonList(saved), listSource);
                        }

                        if (movie.getReleased() != null) {
                            saved.setReleased(movie.getReleased());
                        }
                        // merge list flags
                        if (movie.isInFavorites()) {
                            saved.setInFavorites(true);
                        }
                        if (movie.isInWatchlist()) {
                            saved.setInWatchlist(true);
                        }
                        if (movie.isInWatchedlist()) {
                            saved.setInWatchedlist(true);
                        }
                        if (movie.isInCollection()) {
                            saved.setInCollection(true);
                        }
                        // The rating and the timestamps replace cached values only when the
                        // incoming value is present: a rating above 0, or a non-null time.
                        if (movie.getUserRating() > 0) {
                            saved.setUserRating(movie.getUserRating());
                        }
                        if (movie.getRatedAt() != null) {
                            saved.setRatedAt(movie.getRatedAt());
                        }
                        if (movie.getListedAt() != null) {
                            saved.setListedAt(movie.getListedAt());
                        }
                        if (movie.getLastWatchedAt() != null) {
                            saved.setLastWatchedAt(movie.getLastWatchedAt());
                        }
                        if (movie.getCollectedAt() != null) {
                            saved.setCollectedAt(movie.getCollectedAt());
                        }

                        if (movie.getIds() != null && movie.getIds().getTmdb() > 0) {
                            saved.getIds().setTmdb(movie.getIds().getTmdb());
                        }
                        if (movie.getIds() != null && movie.getIds().getTrakt() > 0) {
                            saved.getIds().setTrakt(movie.getIds().getTrakt());
                        }

                    }
                } else {
                    movies.remove(saved);
                }
            }
        } else if (hasAnyListFlag(movie)) {
            // An uncached movie is added only if it carries a flag, and the incoming object itself
            // becomes the cached entry.
            movies.add(movie);
        }
        // Runs on every path, including when nothing changed or the movie was skipped.
        refreshAllLists();

    }

    /**
     * Rebuild the favorites, watchlist, watched list and collection from the cached movies.
     */
    public void refreshAllLists() {
        // The four rebuilds are independent filters of the same cache, so their order does not
        // matter.
        refreshFavorites();
        refreshWatchlist();
        refreshWatchedList();
        refreshCollection();
    }

    private boolean hasAnyListFlag(Movie movie) {
        // A positive rating alone keeps a movie cached, even when all four flags are false.
        return movie.isInFavorites() || movie.isInWatchlist() || movie.isInWatchedlist() || movie.isInCollection() || movie.getUserRating() > 0;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
