/*
 * Keeps the user's movie lists (ratings/favourites, watchlist, watched and collection) in step
 * across the in-memory MovieRepository, JSON files in external storage and, when the user is
 * authenticated, Trakt. Each add or remove method first changes the Movie's flags and starts the
 * Trakt request. Without waiting for the result, it then updates the repository, queues a save of
 * every list and posts a change event. If Trakt later reports failure, the callback restores the
 * earlier values and repeats the update, save and event. There are two file sets: local files used
 * when logged out and Trakt files used when logged in, and the collection has only a Trakt file.
 * Writes run on one background thread, and both writes and reads hold a shared lock.
 */
package com.dortavan.lists;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortavan.MovieRepository;
import com.dortavan.events.MovieWrappers;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.ExternalStorage;
import com.dortavan.utils.Navigation;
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

import retrofit2.Response;

public class UserListsManager {
    private static UserListsManager instance;
    /**
     * This flag starts true and is only ever set to true in this class, so getInstance builds a
     * new instance on every call and recomputes the paths from the current storage path each time.
     */
    private static boolean forceReload = true;
    /**
     * A single worker thread runs queued saves one after another in submission order, so an older
     * snapshot of a file can never overwrite a newer one.
     */
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Held by the save task while it writes and by readMovies while it reads, so a read in this
     * class never sees a file that is half written.
     */
    private static final Object SAVE_LOCK = new Object();
    /**
     * The three files below are used while logged out. The traktTV_ files that follow are used
     * while logged in.
     */
    private String favoritesPath;
    private String toSeePath;
    private String watchedPath;
    private String traktFavoritesPath;
    private String traktWatchlistPath;
    private String traktWatchedPath;
    private String traktCollectionPath;

    public static UserListsManager getInstance() {
        if (instance == null || forceReload) {
            instance = new UserListsManager();
        }
        return instance;
    }

    private UserListsManager() {
        // An empty storage path is only logged. The paths below are still built from whatever the
        // storage path returns.
        if (TextUtils.isEmpty(ExternalStorage.getInstance().getStoragePath())) {
            forceReload = true;
            Log.e("UserListsManager", "Error getting files dir");
        }

        // Paths are plain string concatenation, so the storage path must end with a separator for
        // these files to land inside that directory.
        favoritesPath = ExternalStorage.getInstance().getStoragePath() + "favorites.txt";
        toSeePath = ExternalStorage.getInstance().getStoragePath() + "toseelist.txt";
        watchedPath = ExternalStorage.getInstance().getStoragePath() + "watchedlist.txt";
        traktFavoritesPath = ExternalStorage.getInstance().getStoragePath() + "traktTV_favorites.txt";
        traktWatchlistPath = ExternalStorage.getInstance().getStoragePath() + "traktTV_watchlist.txt";
        traktWatchedPath = ExternalStorage.getInstance().getStoragePath() + "traktTV_watchedlist.txt";
        traktCollectionPath = ExternalStorage.getInstance().getStoragePath() + "traktTV_collection.txt";
    }

    /**
     * Returns true as soon as any one of the four Trakt files is missing. The local files are not
     * checked.
     */
    public boolean needsTraktSync () {
        return !(new File(traktFavoritesPath)).exists()
            || !(new File (traktWatchlistPath)).exists()
            || !(new File(traktWatchedPath)).exists()
            || !(new File(traktCollectionPath)).exists();
    }

    private void notifyMovieChanged(Movie movie) {
        // Posts to the default EventBus, so subscribers to MovieWrappers.MovieItem receive the
        // changed movie.
        EventBus.getDefault().post(new MovieWrappers.MovieItem(movie));
    }

    /**
     * Returns File.delete's result, which is false when the file is absent or could not be
     * removed. These delete methods touch only the local files, never the Trakt files.
     */
    public boolean deleteFavoritesFile() {
        return new File(favoritesPath).delete();
    }

    public boolean deleteToSeeFile() {
        return new File(toSeePath).delete();
    }

    public boolean deleteWatchedFile() {
        return new File(watchedPath).delete();
    }

    /**
     * Login state is checked at call time to pick the file. The repository list is copied on the
     * calling thread inside saveMovieList before the write is queued.
     */
    public void saveFavorites() {
        if (MovieRepository.getInstance().isAuthenticated()) {
            saveMovieList(MovieRepository.getInstance().getFavorites(), traktFavoritesPath);
        } else {
            saveMovieList(MovieRepository.getInstance().getFavorites(), favoritesPath);
        }
    }

    public void saveToSeeList() {
        if (MovieRepository.getInstance().isAuthenticated()) {
            saveMovieList(MovieRepository.getInstance().getWatchlist(), traktWatchlistPath);
        } else {
            saveMovieList(MovieRepository.getInstance().getWatchlist(), toSeePath);
        }
    }

    public void saveWatchedList() {
        if (MovieRepository.getInstance().isAuthenticated()) {
            saveMovieList(MovieRepository.getInstance().getWatched(), traktWatchedPath);
        } else {
            saveMovieList(MovieRepository.getInstance().getWatched(), watchedPath);
        }
    }

    /**
     * There is no local collection file, so this does nothing while logged out.
     */
    public void saveTraktCollection() {
        if (MovieRepository.getInstance().isAuthenticated()) {
            saveMovieList(MovieRepository.getInstance().getCollection(), traktCollectionPath);
        }
    }

    /**
     * Each save runs on a shared background thread, so these four writes run in the order they
     * are requested, before any later saves.
     */
    public void saveAll() {
        saveFavorites();
        saveToSeeList();
        saveWatchedList();
        saveTraktCollection();
    }

    /**
     * The old rating and favourite flag are captured before they are cleared, so that a failed
     * Trakt request can put them back.
     */
    public void removeRating(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        final int previousRating = movie.getUserRating();
        final boolean wasInFavorites = movie.isInFavorites();
        movie.setUserRating(0);
        movie.setInFavorites(false);

        if (MovieRepository.getInstance().isAuthenticated()) {
            TraktApi.getInstance().removeRatingFromTrakt(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    // Rollback on failure: restoring the values, re-saving and re-notifying brings
                    // files and UI back to the state before removal. The caller's callback runs
                    // whether or not the request worked.
                    if(!didWork){
                        movie.setUserRating(previousRating);
                        movie.setInFavorites(wasInFavorites);
                        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.RATED);
                        saveAll();
                        notifyMovieChanged(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, didWork, output);
                    }
                }
            });
        } else {
            // When logged out, the main activity is opened, but the local removal below still goes
            // ahead.
            Navigation.openMainActivity(context);
        }
        // Runs right after the Trakt request is started, not after it finishes, so the UI shows
        // the change at once.
        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.RATED);
        saveAll();
        notifyMovieChanged(movie);
    }

    /**
     * Follows the same pattern as removeRating. A failed Trakt request sets the watchlist flag
     * back to true.
     */
    public void removeFromWatchlist(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setInWatchlist(false);
        if (MovieRepository.getInstance().isAuthenticated()) {
            TraktApi.getInstance().removeFromTraktWatchlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    if(!didWork){
                        movie.setInWatchlist(true);
                        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHLIST);
                        saveAll();
                        notifyMovieChanged(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, didWork, output);
                    }
                }
            });
        } else {
            Navigation.openMainActivity(context);
        }
        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHLIST);
        saveAll();
        notifyMovieChanged(movie);
    }

    /**
     * Follows the same pattern for the watched list. On failure the watched flag is restored to
     * true.
     */
    public void removeFromWatched(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setInWatchedlist(false);
        if (MovieRepository.getInstance().isAuthenticated()) {
            TraktApi.getInstance().removeFromTraktWatchedlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    if(!didWork) {
                        movie.setInWatchedlist(true);
                        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);
                        saveAll();
                        notifyMovieChanged(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, didWork, output);
                    }
                }
            });
        } else {
            Navigation.openMainActivity(context);
        }
        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);
        saveAll();
        notifyMovieChanged(movie);
    }

    /**
     * Follows the same pattern for the collection. On failure the collection flag is restored to
     * true.
     */
    public void removeFromCollection2(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setInCollection(false);
        if (MovieRepository.getInstance().isAuthenticated()) {
            TraktApi.getInstance().removeFromCollection(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    if (!didWork) {
                        movie.setInCollection(true);
                        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.COLLECTION);
                        saveAll();
                        notifyMovieChanged(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, didWork, output);
                    }
                }
            });
        } else {
            Navigation.openMainActivity(context);
        }
        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.COLLECTION);
        saveAll();
        notifyMovieChanged(movie);
    }

    /**
     * The rated-at time and the favourite flag are set before any branching. Trakt is asked to add
     * a rating only when the user is logged in and the rating is above 0.
     */
    public void addRating(final Context context, final Movie movie, int rating, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        final int previousRating = movie.getUserRating();
        final boolean wasInFavorites = movie.isInFavorites();
        movie.setRatedAt(new org.time.core.Timestamp(System.currentTimeMillis()));
        movie.setInFavorites(true);
        if (MovieRepository.getInstance().isAuthenticated()) {
            // A rating of 0 or less sends no add request here. It is handled further down through
            // removeRating.
            if(rating > 0) {
                movie.setUserRating(rating);
                TraktApi.getInstance().addRatingToTrakt(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                    @Override
                    public void onResult(Response response, boolean didWork, SyncResponse output) {
                        handleResult(response, didWork, output);
                    }

                    public void handleResult(Response response, boolean didWork, SyncResponse output) {
                        if (!didWork) {
                            movie.setUserRating(previousRating);
                            movie.setInFavorites(wasInFavorites);
                            MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.RATED);
                            saveAll();
                            notifyMovieChanged(movie);
                        }
                        if(callback != null) {
                            callback.onResult(response, didWork, output);
                        }
                    }
                });
            }
        } else {
            Navigation.openMainActivity(context);
        }

        if (rating > 0) {
            movie.setUserRating(rating);
            // If the repository has no favourites yet, it is first filled from the file. Otherwise
            // the save below would overwrite the file with just this one movie.
            if(MovieRepository.getInstance().getFavorites().isEmpty()) {
                MovieRepository.getInstance().saveRatedItems(loadFavorites());
            }

            MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.RATED);
        } else {
            // For example, addRating(context, movie, 0, callback) clears the rating and favourite
            // flag via removeRating, which also saves, notifies and passes the callback on.
            removeRating(context, movie, callback);
        }
        // Only for a positive rating: if favourites are still empty here, the file contents plus
        // this movie are stored.
        if(rating > 0 && MovieRepository.getInstance().getFavorites().isEmpty()) {
            List<TraktItem> repoList = loadFavorites();
            repoList.add(movie);
            MovieRepository.getInstance().saveRatedItems(repoList);
        }
        saveAll();
        notifyMovieChanged(movie);
    }

    public void addToWatchlist(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setListedAt(new org.time.core.Timestamp(System.currentTimeMillis()));
        movie.setInWatchlist(true);
        if (MovieRepository.getInstance().isAuthenticated()) {
            TraktApi.getInstance().addToTraktWatchlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    if (!didWork) {
                        movie.setInWatchlist(false);
                        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHLIST);
                        saveAll();
                        notifyMovieChanged(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, didWork, output);
                    }
                }
            });
        } else {
            Navigation.openMainActivity(context);
        }
        // If the repository watchlist is empty, the stored file plus this movie is loaded into it
        // first. This stops the following save from replacing the file with a one-item list.
        if(MovieRepository.getInstance().getWatchlist().isEmpty()) {
            List<TraktItem> repoList = loadToSeeList();
            repoList.add(movie);
            MovieRepository.getInstance().saveWatchlistItems(repoList);
        }
        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHLIST);
        saveAll();
        notifyMovieChanged(movie);
    }

    public void addToWatched(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setLastWatchedAt(new org.time.core.Timestamp(System.currentTimeMillis()));
        movie.setInWatchedlist(true);
        if (MovieRepository.getInstance().isAuthenticated()) {
            TraktApi.getInstance().addToTraktWatchedlist(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    if (!didWork) {
                        movie.setInWatchedlist(false);
                        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);
                        saveAll();
                        notifyMovieChanged(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, didWork, output);
                    }
                }
            });
        } else {
            Navigation.openMainActivity(context);
        }
        // When the preference is on and the movie is still on the watchlist, marking it watched
        // also removes it from the watchlist, including the Trakt side when logged in. The result
        // of that removal is ignored.
        if(AppPreferences.isTraktMarkRemoveWatchlist(context) && movie.isInWatchlist()) {
            removeFromWatchlist(context, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    // the result of the watchlist removal is not needed here
                }
            });
        }
        // Seeds the repository from the watched file before adding, so the save does not shrink
        // the file.
        if(MovieRepository.getInstance().getWatched().isEmpty()) {
            List<TraktItem> repoList = loadWatchedList();
            repoList.add(movie);
            MovieRepository.getInstance().saveWatchedItems(repoList);
        }
        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.WATCHEDLIST);

        saveAll();
        notifyMovieChanged(movie);
    }

    public void addToCollection(final Context context, final Movie movie, final TraktApi.ApiResultCallback<SyncResponse> callback) {
        movie.setCollectedAt(new org.time.core.Timestamp(System.currentTimeMillis()));
        movie.setInCollection(true);
        if (MovieRepository.getInstance().isAuthenticated()) {
            TraktApi.getInstance().addTraktCollection(movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean didWork, SyncResponse output) {
                    handleResult(response, didWork, output);
                }

                public void handleResult(Response response, boolean didWork, SyncResponse output) {
                    if(!didWork){
                        movie.setInCollection(false);
                        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.COLLECTION);
                        saveAll();
                        notifyMovieChanged(movie);
                    }
                    if(callback != null) {
                        callback.onResult(response, didWork, output);
                    }
                }
            });
        } else {
            Navigation.openMainActivity(context);
        }
        // loadTraktCollection returns an empty list while logged out, so seeding then yields only
        // this movie.
        if(MovieRepository.getInstance().getCollection().isEmpty()) {
            List<TraktItem> repoList = loadTraktCollection();
            repoList.add(movie);
            MovieRepository.getInstance().saveCollectionItems(repoList);
        }
        MovieRepository.getInstance().addOrUpdateMovie(movie, UserListFragment.ListSource.COLLECTION);
        saveAll();
        notifyMovieChanged(movie);
    }

    /**
     * The file is chosen by login state. Every item read gets its favourite flag set, whatever the
     * file held. A missing or unreadable file gives an empty list.
     */
    public ArrayList<TraktItem> loadFavorites() {
        ArrayList<TraktItem> movies = new ArrayList<>();
        if (MovieRepository.getInstance().isAuthenticated()) {
            movies = readMovies(traktFavoritesPath);
        } else {
            movies = readMovies(favoritesPath);
        }
        for (TraktItem movie : movies) {
            movie.setInFavorites(true);
        }

        return movies;
    }

    /**
     * Same as loadFavorites, but for the watchlist files, and each item's watchlist flag is set.
     */
    public ArrayList<TraktItem> loadToSeeList() {
        ArrayList<TraktItem> movies = new ArrayList<>();
        if (MovieRepository.getInstance().isAuthenticated()) {
            movies = readMovies(traktWatchlistPath);
        } else {
            movies = readMovies(toSeePath);
        }
        for (TraktItem movie : movies) {
            movie.setInWatchlist(true);
        }

        return movies;
    }

    /**
     * Same as loadFavorites, but for the watched files, and each item's watched flag is set.
     */
    public ArrayList<TraktItem> loadWatchedList() {
        ArrayList<TraktItem> movies = new ArrayList<>();
        if (MovieRepository.getInstance().isAuthenticated()) {
            movies = readMovies(traktWatchedPath);
        } else {
            movies = readMovies(watchedPath);
        }
        for(TraktItem movie : movies) {
            movie.setInWatchedlist(true);
        }

        return movies;
    }

    /**
     * Read the local favorites file, whether or not the user is logged in to Trakt.
     *
     * @return favorites (ratings)
     */
    public ArrayList<TraktItem> readFavoritesFile() {
        ArrayList<TraktItem> movies = readMovies(favoritesPath);
        for (TraktItem movie : movies) {
            movie.setInFavorites(true);
        }

        return movies;
    }

    /**
     * Read the local to see list file, whether or not the user is logged in to Trakt.
     *
     * @return watchlist
     */
    public ArrayList<TraktItem> readToSeeFile() {
        ArrayList<TraktItem> movies = readMovies(toSeePath);
        for (TraktItem movie : movies) {
            movie.setInWatchlist(true);
        }
        return movies;
    }

    /**
     * Read the local watchedlist file, whether or not the user is logged in to Trakt.
     *
     * @return watched
     */
    public ArrayList<TraktItem> readWatchedFile() {
        ArrayList<TraktItem> movies = readMovies(watchedPath);
        for(TraktItem movie : movies) {
            movie.setInWatchedlist(true);
        }

        return movies;
    }

    /**
     * While logged out no file is read, so the result is always empty.
     */
    public ArrayList<TraktItem> loadTraktCollection() {
        ArrayList<TraktItem> movies = new ArrayList<>();
        if (MovieRepository.getInstance().isAuthenticated()) {
            movies = readMovies(traktCollectionPath);
        }
        for (TraktItem movie : movies) {
            movie.setInCollection(true);
        }

        return movies;
    }

    private void saveMovieList(List<Movie> movieList, final String saveFile) {
        // The snapshot is taken on the caller's thread, so later repository changes do not affect
        // this write, and the worker iterates its own copy.
        final CopyOnWriteArrayList<Movie> movies = new CopyOnWriteArrayList<>(movieList);
        Runnable saveMoviesThread = new Runnable() {
            @Override
            public void run() {
                JSONArray moviesArray = new JSONArray();
                for (Movie movie : movies) {
                    // Null entries and movies without a title are left out of the saved array.
                    if(movie != null && !TextUtils.isEmpty(movie.getTitle())) {
                        moviesArray.put(movie.toJsonSmallObject());
                    }
                }

                // The JSON is built outside the lock, so only the file write blocks readMovies.
                // The whole file is overwritten, and a write error is only logged.
                synchronized (SAVE_LOCK) {
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(saveFile))) {
                        writer.write(moviesArray.toString());
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        Log.e("Error: ", "Error saving movies" + e.getMessage());
                        e.getStackTrace();
                    }
                }
            }
        };
        SAVE_EXECUTOR.execute(saveMoviesThread);
    }

    /**
     * Reads a JSON array of movies into a new list. Each element is read as a string and passed to
     * Movie.fromJson.
     */
    private ArrayList<TraktItem> readMovies(String file) {

        ArrayList<TraktItem> readMovies = new ArrayList<>();
        try {
            File listFile = new File(file);
            // Because of this check, the FileNotFoundException branch is reached only if the file
            // vanishes between the check and the open.
            if (!listFile.exists()) {
                return readMovies;
            }

            StringBuilder jsonBuilder = new StringBuilder();
            synchronized (SAVE_LOCK) {
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String line = reader.readLine();
                    while (line != null) {
                        // Line breaks are kept only as separators; JSON parsing ignores whitespace
                        // between tokens.
                        jsonBuilder.append(line).append("\n");
                        line = reader.readLine();
                    }
                    reader.close();
                }
            }

            String json = jsonBuilder.toString();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String movieJson = array.getString(i).toString();
                Movie movie = new Movie();
                movie.fromJson(movieJson);
                readMovies.add(movie);
            }
        } catch (FileNotFoundException fnfe) {
            Log.d("FileNotFound", "This list does not exist");
        } catch (Exception e) {
            // Any parse failure deletes the file and returns whatever was parsed before the error.
            // For example, with 3 entries and a bad third one, 2 movies come back. A deleted Trakt
            // file also makes needsTraktSync return true.
            Log.e("Error reading movies", "Error reading movies (new format)");
            // File may be corrupted, so delete it
            (new File(file)).delete();
        }
        return readMovies;

    }

}
