/*
 * Keeps one shared in-memory set of movies the user has rated, favorited, watchlisted, watched or
 * collected, along with four filtered views of it and holders for browse lists, top lists, custom
 * lists, cached lookups and account settings. User lists arrive through the save*Items methods,
 * which go through applyListType: it first clears that list's flags on every stored movie, then
 * merges each loaded movie with mergeMovie. mergeMovie adds, updates or drops the stored entry and
 * then rebuilds all four filtered lists, so those lists are only current after a merge. Getters
 * return the live lists rather than copies, so callers see later changes in place.
 */
package com.dortavan;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortavan.events.MovieWrappers;
import com.dortavan.lists.UserListFragment;
import com.dortavan.lists.UserListsManager;
import com.dortavan.utils.AppPreferences;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;
import com.dordabex.apihelper.api.omdb.entities.OmdbItem;
import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Settings;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MovieRepository {

    /**
     * Created lazily by getInstance; every caller gets this one repository.
     */
    private static MovieRepository instance;

    /**
     * Master list that the four filtered lists are rebuilt from; mergeMovie adds a movie only when
     * isInAnyList holds for it. Being copy-on-write, each iteration works on a snapshot and does
     * not throw ConcurrentModificationException if the list changes meanwhile.
     */
    private CopyOnWriteArrayList<Movie> movies = new CopyOnWriteArrayList<>();

    // lists filtered from the movie flags
    private List<Movie> favoriteMovies = new CopyOnWriteArrayList<>();
    private List<Movie> watchlistMovies = new CopyOnWriteArrayList<>();
    private List<Movie> watchedMovies = new CopyOnWriteArrayList<>();
    private List<Movie> collectionMovies = new CopyOnWriteArrayList<>();

    /**
     * Browse lists are stored exactly as their setters receive them; unlike the user lists,
     * nothing in this class rebuilds them.
     */
    private List<Movie> popularMovies = new ArrayList<>();
    private List<Movie> anticipatedMovies = new ArrayList<>();
    private List<Movie> trendingMovies = new ArrayList<>();
    private List<Movie> recommendedMovies = new ArrayList<>();
    private List<Movie> boxOfficeMovies = new ArrayList<>();

    private List<Movie> unusedMovies = new ArrayList<>();

    private List<MetapiTopList> topLists = new ArrayList<>();

    // Trakt custom lists
    private Hashtable<String, CustomList> customLists = new Hashtable<>();

    // cached Omdb items
    private HashMap<String, OmdbItem> omdbItems = new HashMap<>();

    /**
     * Exposed only through getGenreMovies, which hands out the map itself, so callers fill and
     * read it directly.
     */
    private HashMap<String, List<Movie>> genreMovies = new HashMap<>();

    // Trakt settings
    private Settings settings;

    public static MovieRepository getInstance() {
        if (instance == null) {
            instance = new MovieRepository();
        }

        return instance;
    }

    /**
     * Runs on AsyncTask's shared background executor, so it returns at once. The four lists are
     * applied in this order, each clearing only its own flags before merging, so a movie on
     * several lists ends up with every flag that any of the lists set. The event at the end is
     * raised only after all four lists are applied.
     */
    public void loadAll() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                saveRatedItems(UserListsManager.getInstance().loadFavorites());
                saveWatchlistItems(UserListsManager.getInstance().loadToSeeList());
                saveWatchedItems(UserListsManager.getInstance().loadWatchedList());
                saveCollectionItems(UserListsManager.getInstance().loadTraktCollection());

                EventBus.getDefault().c(new MovieWrappers.Placeholder());
            }
        });
    }

    public boolean isAuthenticated() {
        // Only checks that a stored access token exists and is non-empty; TextUtils.isEmpty treats
        // null as empty.
        return !TextUtils.isEmpty(TraktPreferences.getAccessTokenPreference(MovieApp.getAppContext()));
    }

    /**
     * Using virtual lists based on movie item flags.
     */
    public void updateFavorites() {
        // Refilled in place rather than replaced, so a reference obtained earlier from
        // getFavorites stays valid and shows the new contents.
        favoriteMovies.clear();
        for (Movie movie : movies) {
            if (movie.isInFavorites()) {
                favoriteMovies.add(movie);
            }
        }
    }

    public List<Movie> getFavorites() {
        return favoriteMovies;
    }

    /**
     * Keeps only the Movie entries and drops any other TraktItem type. Under RATED, every stored
     * movie loses both its rating and its favorite flag before the loaded ones are merged back in.
     */
    public void saveRatedItems(List<TraktItem> traktItems) {
        List<Movie> list = new ArrayList<>();
        for (TraktItem traktItem : traktItems) {
            if (traktItem instanceof Movie) {
                list.add((Movie)traktItem);
            }
        }
        applyListType(list, UserListFragment.ListSource.RATED);
    }

    /**
     * Same in-place rebuild as updateFavorites, selecting on isInWatchlist.
     */
    public void updateWatchlist() {
        watchlistMovies.clear();
        for (Movie movie : movies) {
            if (movie.isInWatchlist()) {
                watchlistMovies.add(movie);
            }
        }
    }

    public List<Movie> getWatchlist() {
        return watchlistMovies;
    }

    /**
     * Same filtering as saveRatedItems, but only the watchlist flag is cleared on stored movies
     * before merging, so ratings and other flags survive.
     */
    public void saveWatchlistItems(List<TraktItem> traktItems) {
        List<Movie> list = new ArrayList<>();
        for (TraktItem traktItem : traktItems) {
            if (traktItem instanceof Movie) {
                list.add((Movie)traktItem);
            }
        }
        applyListType(list, UserListFragment.ListSource.WATCHLIST);
    }

    public void updateWatched() {
        watchedMovies.clear();
        for (Movie movie : movies) {
            if (movie.isInWatchedlist()) {
                watchedMovies.add(movie);
            }
        }
    }

    public List<Movie> getWatched() {
        return watchedMovies;
    }

    public void saveWatchedItems(List<TraktItem> traktItems) {
        List<Movie> list = new ArrayList<>();
        for (TraktItem traktItem : traktItems) {
            if (traktItem instanceof Movie) {
                list.add((Movie)traktItem);
            }
        }
        applyListType(list, UserListFragment.ListSource.WATCHEDLIST);
    }

    public void updateCollection() {
        collectionMovies.clear();
        for (Movie movie : movies) {
            if (movie.isInCollection()) {
                collectionMovies.add(movie);
            }
        }
    }

    public List<Movie> getCollection() {
        return collectionMovies;
    }

    public void saveCollectionItems(List<TraktItem> traktItems) {
        List<Movie> list = new ArrayList<>();
        for (TraktItem traktItem : traktItems) {
            if (traktItem instanceof Movie) {
                list.add((Movie)traktItem);
            }
        }
        applyListType(list, UserListFragment.ListSource.COLLECTION);
    }

    public CopyOnWriteArrayList<Movie> getMovies() {
        return movies;
    }

    /**
     * Swaps the master list reference; the filtered lists keep the old list's movies until the
     * next updateAllFilters.
     */
    public void setMovies(CopyOnWriteArrayList<Movie> movies) {
        this.movies = movies;
    }

    public List<Movie> getPopularMovies() {
        return popularMovies;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes show through
     * getPopularMovies.
     */
    public void setPopularMovies(List<Movie> popularMovies) {
        this.popularMovies = popularMovies;
    }

    public List<Movie> getAnticipatedMovies() {
        return anticipatedMovies;
    }

    public void setAnticipatedMovies(List<Movie> anticipatedMovies) {
        this.anticipatedMovies = anticipatedMovies;
    }

    public List<Movie> getTrendingMovies() {
        return trendingMovies;
    }

    public void setTrendingMovies(List<Movie> trendingMovies) {
        this.trendingMovies = trendingMovies;
    }

    public List<Movie> getRecommendedMovies() {
        return recommendedMovies;
    }

    public void setRecommendedMovies(List<Movie> recommendedMovies) {
        this.recommendedMovies = recommendedMovies;
    }

    public List<Movie> getBoxOfficeMovies() {
        return boxOfficeMovies;
    }

    public void setBoxOfficeMovies(List<Movie> boxOfficeMovies) {
        this.boxOfficeMovies = boxOfficeMovies;
    }

    public List<MetapiTopList> getTopLists() {
        // setTopLists accepts null, so a null is replaced with an empty list here and this getter
        // never returns null.
        if (topLists == null) {
            topLists = new ArrayList<>();
        }
        return topLists;
    }

    public HashMap<String, List<Movie>> getGenreMovies() { return genreMovies; }

    public void setTopLists(List<MetapiTopList> lists) {
        this.topLists = lists;
    }

    /**
     * Builds a new list on each call from the realm passed in. Both branches pass "hidden" with
     * false; when the sort preference is on, the chain also passes "name" with Sort.ASCENDING.
     * This method never closes the realm, which stays with the caller.
     */
    public List<CustomList> getCustomLists(Realm realm) {
        List<CustomList> customListItems = new ArrayList<>();
        if (AppPreferences.isTraktSortCustomLists(MovieApp.getAppContext())) {
            customListItems.addAll(realm.a(CustomList.class)
                    .a("hidden", false)
                    .a("name", Sort.ASCENDING).a());
        } else {
            customListItems.addAll(realm.a(CustomList.class)
                    .a("hidden", false).a());
        }
        return customListItems;
    }

    public void saveCustomLists(final List<CustomList> lists) {
        // Gets its own Realm instance and closes it in finally even if the call inside throws;
        // lists is final so the anonymous Transaction can reach it.
        Realm realm = Realm.l();
        try {
            realm.a(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.a(lists);
                }
            });
        } finally {
            realm.close();
        }
    }

    public Hashtable<String, CustomList> getCustomListMap() {
        // Returns the live Hashtable; its methods are synchronized, so single puts and gets from
        // different threads do not interleave.
        return customLists;
    }

    public HashMap<String, OmdbItem> getOmdbItems() {
        // Returns the live, unsynchronized HashMap; callers that use it from several threads must
        // coordinate access themselves.
        return omdbItems;
    }

    /**
     * Example: a WATCHLIST load first sets isInWatchlist to false on every stored movie, then
     * merges each loaded movie with doMerge false, which sets the flag again only for movies in
     * the load. A stored movie missing from the load loses that flag but keeps its other flags and
     * its rating. With a null listType nothing is cleared and the movies are simply merged.
     */
    private void applyListType(List<Movie> loadedMovies, UserListFragment.ListSource listType) {

        if (listType != null) {
            switch (listType) {
                case RATED:
                    clearListType(UserListFragment.ListSource.RATED);
                    break;
                case WATCHLIST:
                    clearListType(UserListFragment.ListSource.WATCHLIST);
                    break;
                case WATCHEDLIST:
                    clearListType(UserListFragment.ListSource.WATCHEDLIST);
                    break;
                case COLLECTION:
                    clearListType(UserListFragment.ListSource.COLLECTION);
                    break;
            }
        }

        for (Movie movie : loadedMovies) {
            mergeMovie(false, movie, listType);
        }
    }

    private void clearListType(UserListFragment.ListSource listType) {
        clearListFlags(movies, listType);
    }

    /**
     * Takes any list, so mergeMovie can apply it to a single movie. RATED resets both userRating
     * and the favorite flag. A null listType, or a value not named in the switch, changes nothing.
     */
    private void clearListFlags(List<Movie> movies, UserListFragment.ListSource listType) {
        if (listType != null) {
            switch (listType) {
                case RATED:
                    for (Movie movie : movies) {
                        movie.setUserRating(0);
                        movie.setInFavorites(false);
                    }
                    break;
                case WATCHLIST:
                    for (Movie movie : movies) {
                        movie.setInWatchlist(false);
                    }
                    break;
                case WATCHEDLIST:
                    for (Movie movie : movies) {
                        movie.setInWatchedlist(false);
                    }
                    break;
                case COLLECTION:
                    for (Movie movie : movies) {
                        movie.setInCollection(false);
                    }
                    break;
            }
        }
    }

    /**
     * Full overwrite for one movie. With doMerge true, every flag and date of the stored copy is
     * taken from movie, so a false flag in movie clears it there. listType has no effect on this
     * path.
     */
    public synchronized void addOrUpdateMovie(Movie movie, UserListFragment.ListSource listType) {
        mergeMovie(true, movie, listType);
    }

    /**
     * Finds the stored copy with indexOf, so matching depends on Movie.equals. Being synchronized
     * like addOrUpdateMovie, two calls on the same repository never run at the same time.
     */
    public synchronized void mergeMovie(boolean doMerge, Movie movie, UserListFragment.ListSource listType) {
        int index = movies.indexOf(movie);
        if (index >= 0) {
            Movie currentMovie = movies.get(index);
            if (currentMovie != null) {
                // An incoming movie with no flag set and no rating removes the stored copy
                // whatever doMerge is. For example, merging a movie that has just been taken off
                // every list drops it from movies.
                if (isInAnyList(movie)) {

                    if (doMerge) { // replace all flags and dates
                        // The release date and ids are overwritten only when the incoming value is
                        // present (non-null, or an id above 0), so a sparse item cannot blank
                        // them.
                        if (movie.getReleased() != null) {
                            currentMovie.setReleased(movie.getReleased());
                        }

                        currentMovie.setInCollection(movie.isInCollection());
                        currentMovie.setInWatchedlist(movie.isInWatchedlist());
                        currentMovie.setInWatchlist(movie.isInWatchlist());

                        currentMovie.setInFavorites(movie.isInFavorites());

                        currentMovie.setUserRating(movie.getUserRating());
                        currentMovie.setRatedAt(movie.getRatedAt());

                        currentMovie.setCollectedAt(movie.getCollectedAt());
                        currentMovie.setLastWatchedAt(movie.getLastWatchedAt());
                        currentMovie.setListedAt(movie.getListedAt());

                        if (movie.getIds() != null && movie.getIds().getTmdb() > 0) {
                            currentMovie.getIds().setTmdb(movie.getIds().getTmdb());
                        }
                        if (movie.getIds() != null && movie.getIds().getTrakt() > 0) {
                            currentMovie.getIds().setTrakt(movie.getIds().getTrakt());
                        }

                    } else { // only add the flags and dates that are set
                        // clear the flags of this list type first
                        if (listType != null) {
                            // Only this list type's flags are reset on the stored copy, so the
                            // flags set below replace that list's state and other lists' flags are
                            // kept. Example: a stored copy that is a favorite with rating 8,
                            // merged from a WATCHLIST item, has its watchlist flag reset and then
                            // set from the item, while rating 8 and the favorite flag stay.
                            clearListFlags(Collections.singletonList(currentMovie), listType);
                        }

                        if (movie.getReleased() != null) {
                            currentMovie.setReleased(movie.getReleased());
                        }

                        if (movie.isInFavorites()) {
                            currentMovie.setInFavorites(true);
                        }

                        if (movie.isInWatchlist()) {
                            currentMovie.setInWatchlist(true);
                        }

                        if (movie.isInWatchedlist()) {
                            currentMovie.setInWatchedlist(true);
                        }

                        if (movie.isInCollection()) {
                            currentMovie.setInCollection(true);
                        }

                        // A rating of 0 means unrated here, so it never overwrites a stored
                        // rating; under RATED the clear above has already reset it.
                        if (movie.getUserRating() > 0) {
                            currentMovie.setUserRating(movie.getUserRating());
                        }

                        if (movie.getRatedAt() != null) {
                            currentMovie.setRatedAt(movie.getRatedAt());
                        }

                        if (movie.getListedAt() != null) {
                            currentMovie.setListedAt(movie.getListedAt());
                        }
                        if (movie.getLastWatchedAt() != null) {
                            currentMovie.setLastWatchedAt(movie.getLastWatchedAt());
                        }
                        if (movie.getCollectedAt() != null) {
                            currentMovie.setCollectedAt(movie.getCollectedAt());
                        }

                        if (movie.getIds() != null && movie.getIds().getTmdb() > 0) {
                            currentMovie.getIds().setTmdb(movie.getIds().getTmdb());
                        }
                        if (movie.getIds() != null && movie.getIds().getTrakt() > 0) {
                            currentMovie.getIds().setTrakt(movie.getIds().getTrakt());
                        }
                    }
                } else {
                    movies.remove(currentMovie);
                }
            }
        } else {
            // A movie not yet stored is kept only if it belongs to at least one list; otherwise
            // the call only refreshes the filters.
            if (isInAnyList(movie)) {
                movies.add(movie);
            }
        }

        // Runs after every merge, so applying a load of n movies rebuilds the four filtered lists
        // n times.
        updateAllFilters();
    }

    public void updateAllFilters() {
        updateFavorites();
        updateWatchlist();
        updateWatched();
        updateCollection();
    }

    /**
     * A positive rating counts as membership even when every flag is false, so a movie that is
     * only rated stays in movies.
     */
    private boolean isInAnyList(Movie movie) {
        return movie.isInFavorites() ||
                movie.isInWatchlist() ||
                movie.isInWatchedlist() ||
                movie.isInCollection() ||
                movie.getUserRating() > 0;
    }

    public Settings getSettings() {
        // Null until setSettings is first called.
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
