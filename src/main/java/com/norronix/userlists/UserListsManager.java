/*
 * Keeps the user's movie lists (rated favorites, watchlist, watched list and collection) as JSON
 * array files under the app storage path, and picks one of two file sets by whether
 * MovieListManager reports a logged-in Trakt account. Each add or remove method first sets the
 * Movie's flag. When logged in, it then starts the matching TraktApi request. Either way it then
 * updates MovieListManager's in-memory list, queues saves of every list through saveAll and posts
 * a ListUpdatedEvent. A failed Trakt reply restores the earlier flags and repeats the update, save
 * and event. All writes run on one shared thread, and file reads and writes share one lock.
 */
package com.norronix.userlists;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norronix.MovieListManager;
import com.norronix.events.ListEvents;
import com.norronix.utils.AppStorage;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class UserListsManager {
    private static UserListsManager instance;
    /**
     * While this is true, getInstance builds a fresh manager on every call; it starts true and the
     * constructor only ever sets it to true again.
     */
    private static boolean needsReload = true;
    /**
     * Static so that every instance, including ones replaced by getInstance, guards the same
     * files; the writer thread holds it while writing and readMoviesFromFile holds it while
     * reading.
     */
    private static final Object fileLock = new Object();
    /**
     * A single thread shared by all instances, so queued writes run one after another in the order
     * they were submitted, even after getInstance has built a new manager.
     */
    private static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    /**
     * Files used when no Trakt account is logged in; this set has no collection file.
     */
    private String favoritesPath;
    private String toSeeListPath;
    private String watchedListPath;

    /**
     * Files used while logged in; their names differ from the local ones, so both sets can exist
     * side by side.
     */
    private String traktFavoritesPath;
    private String traktWatchlistPath;
    private String traktWatchedListPath;
    private String traktCollectionPath;

    /**
     * Each path appends a file name straight onto the storage path, so that path must already end
     * with a separator; an empty storage path is only logged, and the paths then become bare names
     * such as favorites.txt.
     */
    private UserListsManager() {
        if(TextUtils.isEmpty(AppStorage.getInstance().getStoragePath())) {
            needsReload = true;
            Log.e("UserListsManager", "Error getting files dir");
        }
        favoritesPath = AppStorage.getInstance().getStoragePath() + "favorites.txt";
        toSeeListPath = AppStorage.getInstance().getStoragePath() + "toseelist.txt";
        watchedListPath = AppStorage.getInstance().getStoragePath() + "watchedlist.txt";

        traktFavoritesPath = AppStorage.getInstance().getStoragePath() + "traktTV_favorites.txt";
        traktWatchlistPath = AppStorage.getInstance().getStoragePath() + "traktTV_watchlist.txt";
        traktWatchedListPath = AppStorage.getInstance().getStoragePath() + "traktTV_watchedlist.txt";
        traktCollectionPath = AppStorage.getInstance().getStoragePath() + "traktTV_collection.txt";
    }

    /**
     * Not synchronized; whenever needsReload is set, a new manager is built with paths taken from
     * the current storage path. Instances hold only paths and no list data, so replacing one drops
     * no state.
     */
    public static UserListsManager getInstance() {
        if(instance==null||needsReload) {
            instance = new UserListsManager();
        }
        return instance;
    }

    /**
     * Returns true as soon as any of the four Trakt files is absent, checking them in order; the
     * local files are not looked at.
     */
    public boolean hasMissingTraktFiles() {
        File file = new File(traktFavoritesPath);
        if(!file.exists()) {
            return true;
        }
        file = new File(traktWatchlistPath);
        if(!file.exists()) {
            return true;
        }
        file = new File(traktWatchedListPath);
        if(!file.exists()) {
            return true;
        }
        file = new File(traktCollectionPath);
        if(!file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Listeners receive the movie that changed, not the list it belongs to.
     */
    private void postChangeEvent(Movie movie) {
        EventBus.getDefault().post(new ListEvents.ListUpdatedEvent(movie));
    }

    /**
     * Only the local, logged-out files can be deleted here; File.delete returns false when the
     * file is absent or cannot be removed.
     */
    public boolean deleteFavoritesFile() {
        File file = new File(favoritesPath);
        return file.delete();
    }

    public boolean deleteToSeeListFile() {
        File file = new File(toSeeListPath);
        return file.delete();
    }

    public boolean deleteWatchedListFile() {
        File file = new File(watchedListPath);
        return file.delete();
    }

    /**
     * The file set is chosen from the login state at the moment of the call, so a login change
     * between two saves sends them to different files.
     */
    public void saveFavorites() {
        if (MovieListManager.getInstance().isLoggedIn()) {
            saveMovies(MovieListManager.getInstance().getFavorites(), traktFavoritesPath);
        } else {
            saveMovies(MovieListManager.getInstance().getFavorites(), favoritesPath);
        }
    }

    public void saveWatchlist() {
        if(MovieListManager.getInstance().isLoggedIn()) {
            saveMovies(MovieListManager.getInstance().getWatchlist(), traktWatchlistPath);
        } else {
            saveMovies(MovieListManager.getInstance().getWatchlist(), toSeeListPath);
        }
    }

    public void saveWatchedList() {
        if (MovieListManager.getInstance().isLoggedIn()) {
            saveMovies(MovieListManager.getInstance().getWatchedList(), traktWatchedListPath);
        } else {
            saveMovies(MovieListManager.getInstance().getWatchedList(), watchedListPath);
        }
    }

    /**
     * Has no local counterpart: when logged out nothing is written and any existing collection
     * file is left untouched.
     */
    public void saveCollection() {
        if (MovieListManager.getInstance().isLoggedIn()) {
            saveMovies(MovieListManager.getInstance().getCollection(), traktCollectionPath);
        }
    }

    /**
     * save all lists
     */
    public void saveAll() {
        // Each save is queued on the one writer thread, so the four files are written in this
        // order after this method returns.
        saveFavorites();
        saveWatchlist();
        saveWatchedList();
        saveCollection();
    }

    /**
     * Clears the rating and favorite flag at once, keeping the old values for rollback. The local
     * update, save and event run right after the Trakt request starts, without waiting for its
     * reply, so the change shows at once. The callback is only invoked on the logged-in path, once
     * Trakt answers.
     */
    public void removeRating(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        final int previousRating = movie.getUserRating();
        final boolean wasInFavorites = movie.isInFavorites();
        movie.setUserRating(0);
        movie.setInFavorites(false);
        if(MovieListManager.getInstance().isLoggedIn()) {
            TraktApi.getInstance().removeRatingFromTrakt(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                    if (!success) {
                        movie.setUserRating(previousRating);
                        movie.setInFavorites(wasInFavorites);
                        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.RATED);
                        saveAll();
                        postChangeEvent(movie);
                    }
                    if (callback != null) {
                        callback.onResult(response, success, item);
                    }
                }
            });
        } else {
            // Logged out, the user is sent to the join screen, yet the local change below still
            // happens and the callback is never called.
            Navigation.openJoinTrakt(context);
        }

        // Runs on both branches; if the Trakt call later fails, the callback repeats these three
        // steps with the restored values.
        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.RATED);
        saveAll();
        postChangeEvent(movie);
    }

    /**
     * Same pattern as removeRating for the watchlist flag: a failed Trakt reply sets the flag back
     * to true, then updates, saves and posts again.
     */
    public void removeFromWatchlist(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setInWatchlist(false);
        if (MovieListManager.getInstance().isLoggedIn()) {
            TraktApi.getInstance().removeFromTraktWatchlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                    if(!success) {
                        movie.setInWatchlist(true);
                        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHLIST);
                        saveAll();
                        postChangeEvent(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, success, item);
                    }
                }
            });
        } else {
            Navigation.openJoinTrakt(context);
        }
        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHLIST);
        saveAll();
        postChangeEvent(movie);
    }

    /**
     * Same pattern for the watched flag; a failed Trakt reply marks the movie watched again.
     */
    public void removeFromWatchedList(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setInWatchedlist(false);
        if (MovieListManager.getInstance().isLoggedIn()) {
            TraktApi.getInstance().removeFromTraktWatchedlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                    if(!success) {
                        movie.setInWatchedlist(true);
                        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);
                        saveAll();
                        postChangeEvent(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, success, item);
                    }
                }
            });
        } else {
            Navigation.openJoinTrakt(context);
        }
        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);
        saveAll();
        postChangeEvent(movie);
    }

    /**
     * Same pattern for the collection flag; a failed Trakt reply puts the movie back in the
     * collection.
     */
    public void removeFromCollection(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setInCollection(false);
        if (MovieListManager.getInstance().isLoggedIn()) {
            TraktApi.getInstance().removeFromCollection(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                    if(!success) {
                        movie.setInCollection(true);
                        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.COLLECTION);
                        saveAll();
                        postChangeEvent(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, success, item);
                    }
                }
            });
        } else {
            Navigation.openJoinTrakt(context);
        }
        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.COLLECTION);
        saveAll();
        postChangeEvent(movie);
    }

    /**
     * Sets the rated time and the favorite flag first, even for a rating of zero or less, which is
     * then handed on to removeRating. Example: rating 8 while logged in stores 8 on the movie,
     * sends it to Trakt and saves; rating 0 sends no add request here, and removeRating clears the
     * rating and flag and, if logged in, asks Trakt to remove the rating.
     */
    public void addRating(final Context context, final Movie movie, final int rating, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        final int previousRating = movie.getUserRating();
        final boolean wasInFavorites = movie.isInFavorites();
        movie.setRatedAt(new org.joda.time.DateTime(System.currentTimeMillis()));
        movie.setInFavorites(true);
        if(MovieListManager.getInstance().isLoggedIn()) {
            // Only positive ratings are sent; for others no request is made here, and the callback
            // is passed on to removeRating below.
            if(rating>0) {
                movie.setUserRating(rating);
                TraktApi.getInstance().addRatingToTrakt(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                        if (!success) {
                            movie.setUserRating(previousRating);
                            movie.setInFavorites(wasInFavorites);
                            MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.RATED);
                            saveAll();
                            postChangeEvent(movie);
                        }
                        if(callback != null) {
                            callback.onResult(response, success, item);
                        }
                    }
                });
            }
        } else {
            Navigation.openJoinTrakt(context);
        }
        if(rating>0) {
            movie.setUserRating(rating);
            // An empty in-memory favorites list is first filled from the stored favorites file, so
            // updateMovie is applied on top of the saved entries.
            if(MovieListManager.getInstance().getFavorites().isEmpty()) {
                MovieListManager.getInstance().updateRatedMovies(getFavorites());
            }
            MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.RATED);
        } else {
            // removeRating does its own update, save and event, so the save and event at the end
            // of this method run a second time.
            removeRating(context, movie, callback);
        }
        // If the list is still empty after a rating, it is rebuilt from the file with this movie appended.
        if(rating>0 && MovieListManager.getInstance().getFavorites().isEmpty()) {
            List<TraktItem> newList = getFavorites();
            newList.add(movie);
            MovieListManager.getInstance().updateRatedMovies(newList);
        }
        saveAll();
        postChangeEvent(movie);
    }



    /**
     * Stamps the listed time and sets the flag before the request, so a failed Trakt reply only
     * clears the flag and leaves the new listed time on the movie.
     */
    public void addToWatchlist(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setListedAt(new org.joda.time.DateTime(System.currentTimeMillis()));
        movie.setInWatchlist(true);
        if(MovieListManager.getInstance().isLoggedIn()) {
            TraktApi.getInstance().addToTraktWatchlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                    if(!success) {
                        movie.setInWatchlist(false);
                        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHLIST);
                        saveAll();
                        postChangeEvent(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, success, item);
                    }
                }
            });
        } else {
            Navigation.openJoinTrakt(context);
        }
        // Seeds an empty in-memory list from the file plus this movie: e.g. a stored file of 3
        // movies and an empty list gives a 4-item list before updateMovie is applied.
        if(MovieListManager.getInstance().getWatchlist().isEmpty()) {
            List<TraktItem> newList = getWatchlist();
            newList.add(movie);
            MovieListManager.getInstance().updateWatchlistMovies(newList);
        }
        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHLIST);
        saveAll();
        postChangeEvent(movie);
    }

    /**
     * Stamps the last-watched time and sets the flag; a failed Trakt reply clears the flag but
     * keeps the new time.
     */
    public void addToWatchedList(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setLastWatchedAt(new org.joda.time.DateTime(System.currentTimeMillis()));
        movie.setInWatchedlist(true);
        if (MovieListManager.getInstance().isLoggedIn()) {
            TraktApi.getInstance().addToTraktWatchedlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                    if(!success) {
                        movie.setInWatchedlist(false);
                        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);
                        saveAll();
                        postChangeEvent(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, success, item);
                    }
                }
            });
        } else {
            Navigation.openJoinTrakt(context);
        }

        // With this preference on, a movie marked watched also leaves the watchlist through
        // removeFromWatchlist, which makes its own Trakt call, save and event; its result is
        // ignored.
        if(Prefs.isTraktMarkRemoveWatchlist(context)) {
            if(movie.isInWatchlist()) {
                removeFromWatchlist(context, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                        //do nothing
                    }
                });
            }
        }

        // Same seeding as for the watchlist: an empty in-memory watched list is rebuilt from the
        // file with this movie appended.
        if(MovieListManager.getInstance().getWatchedList().isEmpty()) {
            List<TraktItem> newList = getWatchedList();
            newList.add(movie);
            MovieListManager.getInstance().updateWatchedMovies(newList);
        }
        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);
        saveAll();
        postChangeEvent(movie);
    }

    /**
     * Stamps the collected time and sets the flag; logged out, the join screen opens, but the
     * local collection still changes in memory, while saveCollection writes nothing.
     */
    public void addToCollection(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setCollectedAt(new org.joda.time.DateTime(System.currentTimeMillis()));
        movie.setInCollection(true);
        if(MovieListManager.getInstance().isLoggedIn()) {
            TraktApi.getInstance().addTraktCollection(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, SyncResponse item) {
                    if(!success) {
                        movie.setInCollection(false);
                        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.COLLECTION);
                        saveAll();
                        postChangeEvent(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, success, item);
                    }
                }
            });
        } else {
            Navigation.openJoinTrakt(context);
        }

        // An empty in-memory collection is seeded from getCollection, which is empty when logged
        // out, so the result there is just this movie.
        if(MovieListManager.getInstance().getCollection().isEmpty()) {
            List<TraktItem> newList = getCollection();
            newList.add(movie);
            MovieListManager.getInstance().updateCollectionMovies(newList);
        }
        MovieListManager.getInstance().updateMovie(movie, UserListFragment.ListSource.COLLECTION);
        saveAll();
        postChangeEvent(movie);
    }

    /**
     * Reads the file for the current login state on every call, so changes still queued on the
     * save thread are not seen; every item returned is marked as a favorite.
     */
    public ArrayList<TraktItem> getFavorites() {
        ArrayList<TraktItem> items;
        if(MovieListManager.getInstance().isLoggedIn()) {
            items = readMoviesFromFile(traktFavoritesPath);

        } else {
            items = readMoviesFromFile(favoritesPath);
        }
        for (TraktItem item:items) {
            item.setInFavorites(true);
        }
        return items;
    }

    /**
     * Same as getFavorites for the watchlist files; each item returned has its watchlist flag set.
     */
    public ArrayList<TraktItem> getWatchlist() {
        ArrayList<TraktItem> items;
        if(MovieListManager.getInstance().isLoggedIn()) {
            items = readMoviesFromFile(traktWatchlistPath);
        } else {
            items = readMoviesFromFile(toSeeListPath);
        }
        for (TraktItem item:items) {
            item.setInWatchlist(true);
        }
        return items;
    }

    /**
     * Same as getFavorites for the watched-list files; each item returned has its watched flag
     * set.
     */
    public ArrayList<TraktItem> getWatchedList() {
        ArrayList<TraktItem> items;
        if(MovieListManager.getInstance().isLoggedIn()) {
            items = readMoviesFromFile(traktWatchedListPath);
        } else {
            items = readMoviesFromFile(watchedListPath);
        }
        for (TraktItem item:items) {
            item.setInWatchedlist(true);
        }
        return items;
    }

    /**
     * Always reads the local favorites file, whatever the login state.
     */
    public ArrayList<TraktItem> readFavoritesFile() {
        ArrayList<TraktItem> items = readMoviesFromFile(favoritesPath);
        for (TraktItem item:items) {
            item.setInFavorites(true);
        }
        return items;
    }

    /**
     * Always reads the local watchlist file, whatever the login state.
     */
    public ArrayList<TraktItem> readWatchlistFile() {
        ArrayList<TraktItem> items = readMoviesFromFile(toSeeListPath);
        for (TraktItem item:items) {
            item.setInWatchlist(true);
        }
        return items;
    }

    /**
     * Always reads the local watched-list file, whatever the login state.
     */
    public ArrayList<TraktItem> readWatchedListFile() {
        ArrayList<TraktItem> items = readMoviesFromFile(watchedListPath);
        for (TraktItem item:items) {
            item.setInWatchedlist(true);
        }
        return items;
    }

    /**
     * Logged out, it returns an empty list without touching any file, since only the Trakt set has
     * a collection file.
     */
    public ArrayList<TraktItem> getCollection() {
        ArrayList<TraktItem> items = new ArrayList<>();
        if(MovieListManager.getInstance().isLoggedIn()) {
            items = readMoviesFromFile(traktCollectionPath);
        }
        for (TraktItem item : items) {
            item.setInCollection(true);
        }
        return items;
    }

    /**
     * The list is copied before the save is queued, so later changes by the caller do not affect
     * what is written. The call returns before the file is written; saves run one at a time, in
     * the order they are made.
     */
    private void saveMovies(final List<Movie> movies, final String path) {
        final CopyOnWriteArrayList<Movie> newMovieList = new CopyOnWriteArrayList<>(movies);
        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = new JSONArray();
                for (Movie movie : newMovieList) {
                    // Null entries and entries with an empty title are dropped: a list of 5 with
                    // one untitled movie is written as 4 objects.
                    if (movie != null && !TextUtils.isEmpty(movie.getTitle())) {
                        jsonArray.put(movie.toJsonSmallObject());
                    }
                }
                synchronized (fileLock) {
                    // FileWriter truncates the file before writing; holding fileLock for the whole
                    // write keeps readers from seeing it empty or partly written.
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
                        writer.write(jsonArray.toString());
                        writer.flush();
                    } catch (IOException e) {
                        Log.e("Error: ", "Error saving movies" + e.getMessage());
                        e.getStackTrace();
                    }
                }
            }
        });
    }

    /**
     * read movies from a JSON list file; an unreadable file is deleted
     */
    private ArrayList<TraktItem> readMoviesFromFile(String path) {
        ArrayList<TraktItem> newMovies = new ArrayList<>();
        try {
            File file = new File(path);
            // A missing file gives an empty list rather than an error; this is how a list that was
            // never saved, or was deleted, reads.
            if(!file.exists()) {
                return newMovies;
            }
            StringBuilder sb = new StringBuilder();
            // Read under the writer's lock, so a save in progress is never read half written.
            synchronized (fileLock) {
                try (BufferedReader br = new BufferedReader(new FileReader(path))) {
                    String line = br.readLine();

                    while (line != null) {
                        sb.append(line);
                        sb.append("\n");
                        line = br.readLine();
                    }
                }
            }

            String response = sb.toString();
            // The whole content must parse as one JSON array; each element is turned back into its
            // JSON text and given to Movie.fromJson.
            JSONArray jsonArray = new JSONArray(response);
            for(int i=0; i<jsonArray.length(); i++) {
                String jsonMovie = jsonArray.getString(i).toString();
                Movie movie = new Movie();
                movie.fromJson(jsonMovie);
                newMovies.add(movie);
            }
        } catch(FileNotFoundException e) {
            Log.d("FileNotFound","This list does not exist");
        } catch(Exception e) {
            Log.e("Error reading movies", "Error reading movies (new format)");
            File file = new File(path);
            file.delete();
        }

        return newMovies;
    }
}
