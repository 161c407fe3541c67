/*
 * Loads full details for the movie held by a MovieProfileActivity. In the background it resolves a
 * missing IMDb id from the TMDB id and starts two side threads for IMDb and Metacritic ratings. It
 * then reloads the movie by Rotten Tomatoes id or IMDb id, merges Trakt summary data and syncs the
 * shared favourites, watchlist and watched lists. The activity's movie is shared state, replaced
 * several times through setMovie. The IOnUpdateMovie callback hears at start, after changes and at
 * the end, while progress codes drive UI refreshes in onProgressUpdate.
 */
package com.norronix.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.norronix.api.Favorites;
import com.norronix.api.OmdbAPI;
import com.norronix.api.RottenTomatoesAPI;
import com.norronix.api.TmdbAPI;
import com.norronix.api.TraktAPI;
import com.norronix.components.Movie;
import com.norronix.movieprofile.IOnUpdateMovie;
import com.norronix.movieprofile.MovieProfileActivity;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.Utils;

public class LoadingMovieTask extends AsyncTask<String, Integer, String> {

    /**
     * Codes sent through publishProgress; onProgressUpdate compares values[0] against each one.
     */
    private final static int PROGRESS_CODE_RESULT_OK = 1;
    private final static int PROGRESS_CODE_IMDB_RATING = 10;
    private final static int PROGRESS_CODE_METASCORE_RATING = 11;

    // API Parameters
    private String idIMDB;
    /**
     * Copied from the activity's movie at construction; idIMDB may later be filled in from the
     * TMDB id.
     */
    private String idTMDB;
    private int idMovie;

    //Calling Activity
    private MovieProfileActivity mContext;
    //Callback interface
    private IOnUpdateMovie mCallback;

    /**
     * Makes getTrakTVSummary request the Trakt summary at most once per task.
     */
    private boolean traktTvMovieSummaryLoaded = false;

    public LoadingMovieTask(MovieProfileActivity context, IOnUpdateMovie cb) {

        this.mContext = context;
        this.mCallback = cb;

        this.idMovie = context.getMovie().getIdRottenTomatoes();
        this.idIMDB = context.getMovie().getIdIMDB();
        this.idTMDB = context.getMovie().getIdTMDB();

        traktTvMovieSummaryLoaded = false;
    }


    ///////////////////////////////////////
    // BACKGROUND THREAD: LOAD_IMDB INFO 
    ///////////////////////////////////////
    private Thread loadIMDBThread = new Thread(
            new Runnable() {
                // Reads the IMDb id from the activity's movie at run time, so it sees an id
                // resolved from TMDB, since doInBackground starts this thread afterwards. It
                // publishes the IMDb code even with no id, so the overview is refreshed either
                // way.
                public void run() {
                    if (!TextUtils.isEmpty(mContext.getMovie().getIdIMDB())) {
                        OmdbAPI.getInstance().loadRatingsToMovieBackground(mContext.getMovie().getIdIMDB(), mContext.getMovie());
                    }
                    publishProgress(PROGRESS_CODE_IMDB_RATING);
                }
            }
    );

    //////////////////////////////////////////////
    // BACKGROUND THREAD: LOAD_METACRITIC INFO 
    //////////////////////////////////////////////
    private Thread loadMetacriticThread = new Thread(
            new Runnable() {
                // Fetches Metacritic data only for pro builds with an IMDb id and stores the JSON
                // on the activity. In every other case nothing is published, and the metascore
                // view is not refreshed by this task.
                public void run() {
                    if (Utils.isProVersion()) {
                        if (!TextUtils.isEmpty(mContext.getMovie().getIdIMDB())) {
                            mContext.metacriticJson = RottenTomatoesAPI.getInstance().getMetacritic(mContext.getMovie().getIdIMDB());
                            publishProgress(PROGRESS_CODE_METASCORE_RATING);
                        }
                    }
                }
            }
    );

    @Override
    protected String doInBackground(String... params) {

        if (mCallback != null) {
            mCallback.onStartMovieInfoDownload(mContext.getMovie());
        }

        // Pushes each cached copy found in the history list to the callback before any network
        // call; every matching entry is sent.
        for (int i = 0; i < GlobalVariables.historic.size(); i++) {
            Movie movie = GlobalVariables.historic.get(i);
            if (movie.equals(mContext.getMovie()) && mCallback != null) {
                mCallback.updateMovie(movie);
            }
        }

        // The looked-up id is written to both the field and the movie. This must happen before the
        // rating threads start, since they read it from the movie.
        if (!TextUtils.isEmpty(idTMDB) && TextUtils.isEmpty(idIMDB)) {
            idIMDB = TmdbAPI.getImdbID(idTMDB);
            mContext.getMovie().setIdIMDB(idIMDB);
            if (mCallback != null) {
                mCallback.updateMovie(mContext.getMovie());
            }
        }

        // A Thread can be started only once, so each LoadingMovieTask instance can load only one
        // time.
        loadIMDBThread.start();
        loadMetacriticThread.start();

        // A Rotten Tomatoes id above zero takes priority; otherwise the IMDb lookup is used, and
        // with neither id the movie is left as it is.
        if (idMovie > 0) {

            mContext.setMovie(RottenTomatoesAPI.getInstance().getMovie(mContext.getMovie()));

        } else if (!TextUtils.isEmpty(idIMDB)) {

            mContext.setMovie(RottenTomatoesAPI.getInstance().getMovieWithIMDB(mContext.getMovie()));

        }

        // These callback methods run on the task's background thread, not on the UI thread.
        if (mCallback != null) {
            mCallback.updateMovie(mContext.getMovie());
        }

        getTrakTVSummary(mContext.getMovie());

        // publishProgress only queues the UI update, so onEndMovieInfoDownload below may run
        // before onProgressUpdate delivers its updateMovie.
        publishProgress(PROGRESS_CODE_RESULT_OK);

        if (mCallback != null) {
            mCallback.onEndMovieInfoDownload(mContext.getMovie());
        }

        return null;

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        // Runs on the UI thread; the rating codes refresh the overview fragment only when it
        // exists.
        if (values[0] == PROGRESS_CODE_METASCORE_RATING && mContext.mOverviewFragment != null) {
            mContext.mOverviewFragment.updateMetascoreRatings();
        }

        if (values[0] == PROGRESS_CODE_IMDB_RATING && mContext.mOverviewFragment != null) {
            mContext.mOverviewFragment.updateIMDBRatings();
        }

        if (values[0] == PROGRESS_CODE_RESULT_OK && mCallback != null) {

            mCallback.updateMovie(mContext.getMovie());
        }

    }


    private void getTrakTVSummary(Movie actualMovie) {

        // Uses idIMDB, which doInBackground may have resolved from TMDB.
        if (traktTvMovieSummaryLoaded == false && !TextUtils.isEmpty(this.idIMDB)) {
            traktTvMovieSummaryLoaded = true;
            mContext.setMovie(TraktAPI.getInstance().getMovieFromSummary(actualMovie, GlobalVariables.user, this.idIMDB));
        }

        //if traktTv rating exist but the movie is not favorite, include it
        if (actualMovie.getRatingAdvanced() > 0 && !Favorites.getInstance().existMovieFavorites(mContext.getMovie())) {
            // A positive rating on actualMovie, the object passed in, adds it to favourites when
            // absent and saves the whole list.
            GlobalVariables.favourites.add(actualMovie);
            Favorites.getInstance().saveFavorites(GlobalVariables.favourites);
        }
        else {//if movies exists sync user rating
            // Otherwise every equal favourite gets actualMovie's rating copied, zero included. For
            // example, a movie with rating 0 that is already a favourite ends up with rating 0.
            for (Movie m : GlobalVariables.favourites) {
                if (m.equals(actualMovie)) {
                    //sync user rating
                    m.setRatingAdvanced(actualMovie.getRatingAdvanced());
                }
            }
        }

        //if traktTV watch later movie is true but the movie not exists in watchlist, include it
        if (actualMovie.isInWatchlist() && !Favorites.getInstance().existMovieWatchlist(mContext.getMovie())) {
            // The watchlist and watched list only gain entries here; a false flag never removes a
            // movie from them.
            GlobalVariables.watchList.add(actualMovie);
            Favorites.getInstance().saveWatchlist(GlobalVariables.watchList);
        }

        //if traktTV watchedList movie is true but the movie not exists in watchedList, include it
        if (actualMovie.isInWatchedlist() && !Favorites.getInstance().existMovieWatchedList(mContext.getMovie())) {
            GlobalVariables.watchedList.add(actualMovie);
            Favorites.getInstance().saveWatchedList(GlobalVariables.watchedList);
        }

        // Called on the task's background thread, after all list updates are done.
        mContext.updateIcons();
    }

}
