/*
 * Fetches movie data from the OMDb service by IMDb id on a background task and keeps each raw JSON
 * response in a per-id cache. On the UI thread it writes ratings, genres and Rotten Tomatoes
 * scores into views or a Movie. Each public load method builds an ImdbWorkerTask with its own set
 * of targets and hands it to Utils.executeAsyncTask. The task reads the shared cache first and
 * only goes to the network when the id is absent. getCriticsConsensus reads only that cache, so it
 * returns text only after a load for the same id has stored a response.
 */
package com.norronix.api;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.components.Movie;
import com.norronix.connection.Connection;
import com.norronix.utils.Utils;
import com.norronix.utils.Values;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OmdbAPI {

    /**
     * Created lazily by getInstance and shared by every caller, so all tasks read and fill the
     * same imdbCache.
     */
    private static OmdbAPI sInstance;

    /**
     * Maps an IMDb id to the raw JSON response string. Only non-empty responses are stored, and no
     * shown code removes entries. It is a synchronized map because background tasks write it while
     * UI code reads it. containsKey and get are still two separate calls.
     */
    private Map<String, String> imdbCache = Collections.synchronizedMap(new HashMap<String, String>());

    public static OmdbAPI getInstance() {
        if (sInstance == null) {
            sInstance = new OmdbAPI();
        }
        return sInstance;
    }

    // ***** FETCH IMDB HELPER METHODS *****
    public void loadGenresInBackground(String idImdb, TextView tvImdbGenres) {
        // The empty Integer array is only the execute parameter; doInBackground ignores it.
        Utils.executeAsyncTask(new ImdbWorkerTask(idImdb, tvImdbGenres), new Integer[0]);
    }

    public void loadRatingsInBackground(String idImdb, TextView tvImdbRating, TextView tvImdbGenres) {
        Utils.executeAsyncTask(new ImdbWorkerTask(idImdb, tvImdbRating, tvImdbGenres), new Integer[0]);
    }

    /**
     * The constructor for this variant tags all six views with the id, so every view argument must
     * be non-null.
     */
    public void loadRatingsInBackground(String idImdb, TextView tvImdbRating, TextView tvImdbGenres, TextView tvRTcritics,
            TextView tvRTusers, ImageView ivCrititics, ImageView ivAudience) {
        Utils.executeAsyncTask(new ImdbWorkerTask(idImdb, tvImdbRating, tvImdbGenres, tvRTcritics, tvRTusers, ivCrititics,
                ivAudience), new Integer[0]);
    }

    /**
     * A Movie target is held weakly and not tagged, so it is filled whenever it is still reachable
     * when the result arrives.
     */
    public void loadRatingsToMovieBackground(String idImdb, Movie movie) {
        Utils.executeAsyncTask(new ImdbWorkerTask(idImdb, movie), new Integer[0]);
    }

    /**
     * Returns "" when the id is not cached, the cached string is empty, parsing fails, or the
     * value is "N/A" in any case. optString also yields "" when the key is missing.
     */
    public String getCriticsConsensus(String idImdb) {
        String result = "";
        if (imdbCache.containsKey(idImdb)) {
            String strJson = imdbCache.get(idImdb);
            if (!TextUtils.isEmpty(strJson)) {
                try {
                    String consensus = new JSONObject(strJson).optString("tomatoConsensus");
                    if (!"N/A".equalsIgnoreCase(consensus)) {
                        result = consensus;
                    }
                } catch (JSONException e) {
                    // nothing
                }
            }
        }
        return result;
    }

    private String executeNetworkRequest(String idImdb) {
        String result = "";
        try {
            // The id gets a "tt" prefix, so callers pass only the numeric part: "0111161" becomes
            // ?i=tt0111161&tomatoes=true. The tomatoes flag requests the tomato* fields read in
            // onPostExecute.
            String movieUrl = "http://www.omdbapi.com/?i=tt" + idImdb + "&tomatoes=true";
            result = Connection.getInstance().sendCommand(movieUrl);
            // Empty responses are not cached, so a later call for the same id tries the network
            // again.
            if (!TextUtils.isEmpty(result)) {
                imdbCache.put(idImdb, result);
            }
        } catch (Exception e) {
            // Any failure becomes "", which onPostExecute treats as nothing to show.
            result = "";
        }
        return result;
    }

    /**
     * Each instance carries one id and any subset of targets. A null reference field means that
     * target was not requested and is skipped in onPostExecute. Weak references let views or a
     * Movie be collected if they go away before the request finishes.
     */
    private class ImdbWorkerTask extends AsyncTask<Integer, Void, String> {

        private final String mIdImdb;

        private WeakReference<TextView> textViewReferenceImdbRating = null;

        private WeakReference<TextView> textViewReferenceImdbGenres = null;

        private WeakReference<TextView> textViewReferenceRTcritics = null;

        private WeakReference<TextView> textViewReferenceRTusers = null;

        private WeakReference<Movie> textViewReferenceMovie = null;

        private WeakReference<ImageView> imageViewReferenceIvCritics = null;

        private WeakReference<ImageView> imageViewReferenceIvAudience = null;

        public ImdbWorkerTask(String idImdb, TextView tvImdbGenres) {
            mIdImdb = idImdb;
            // The tag set here is compared in onPostExecute. If a newer task re-tags a reused view
            // with another id, this task's later result no longer matches and leaves the view
            // alone.
            tvImdbGenres.setTag(idImdb);
            textViewReferenceImdbGenres = new WeakReference<TextView>(tvImdbGenres);
        }

        public ImdbWorkerTask(String idImdb, TextView tvImdbRating, TextView tvImdbGenres) {
            mIdImdb = idImdb;
            tvImdbGenres.setTag(idImdb);
            tvImdbRating.setTag(idImdb);
            textViewReferenceImdbRating = new WeakReference<TextView>(tvImdbRating);
            textViewReferenceImdbGenres = new WeakReference<TextView>(tvImdbGenres);
        }

        public ImdbWorkerTask(String idImdb, TextView tvImdbRating, TextView tvImdbGenres, TextView tvRTcritics,
                TextView tvRTusers, ImageView ivCritics, ImageView ivAudience) {
            mIdImdb = idImdb;

            tvImdbRating.setTag(idImdb);
            tvImdbGenres.setTag(idImdb);
            tvRTcritics.setTag(idImdb);
            tvRTusers.setTag(idImdb);
            ivCritics.setTag(idImdb);
            ivAudience.setTag(idImdb);

            textViewReferenceImdbRating = new WeakReference<TextView>(tvImdbRating);
            textViewReferenceImdbGenres = new WeakReference<TextView>(tvImdbGenres);
            textViewReferenceRTcritics = new WeakReference<TextView>(tvRTcritics);
            textViewReferenceRTusers = new WeakReference<TextView>(tvRTusers);
            imageViewReferenceIvCritics = new WeakReference<ImageView>(ivCritics);
            imageViewReferenceIvAudience = new WeakReference<ImageView>(ivAudience);
        }

        public ImdbWorkerTask(String idImdb, Movie movie) {
            mIdImdb = idImdb;
            textViewReferenceMovie = new WeakReference<Movie>(movie);
        }

        @Override
        protected String doInBackground(Integer... params) {
            String strJson = "";
            // A cache hit avoids the network. Two tasks started for the same uncached id both
            // fetch, and the later put overwrites the earlier one.
            if (imdbCache.containsKey(mIdImdb)) {
                strJson = imdbCache.get(mIdImdb);
            } else {
                strJson = executeNetworkRequest(mIdImdb);
            }
            return strJson;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result from a failed request leaves every target unchanged. An unparsable
            // response also returns before any target is touched.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(result);
                } catch (Exception e) {
                    return;
                }

                if (textViewReferenceImdbRating != null) {
                    final TextView tvImdbRating = textViewReferenceImdbRating.get();
                    // Writes only if the view still exists and still carries this task's id.
                    if (tvImdbRating != null && tvImdbRating.getTag().equals(mIdImdb)) {
                        String strImdbRating = jsonResult.optString("imdbRating");
                        // A missing value or one containing "N/A" shows Values.TEXT_EMPTY_RATING
                        // instead of the raw text.
                        if (TextUtils.isEmpty(strImdbRating) || strImdbRating.contains("N/A")) {
                            tvImdbRating.setText(Values.TEXT_EMPTY_RATING);
                        } else {
                            tvImdbRating.setText(strImdbRating);
                        }
                    }
                }

                if (textViewReferenceImdbGenres != null) {
                    final TextView tvImdbGenres = textViewReferenceImdbGenres.get();
                    if (tvImdbGenres != null && tvImdbGenres.getTag().equals(mIdImdb)) {
                        String strImdbGenres = jsonResult.optString("Genre");
                        if (TextUtils.isEmpty(strImdbGenres) || strImdbGenres.contains("N/A")) {
                            tvImdbGenres.setText(Values.TEXT_EMPTY_RATING);
                        } else {
                            tvImdbGenres.setText(strImdbGenres);
                        }
                    }
                }

                if (textViewReferenceRTcritics != null) {
                    final TextView tvRTcritics = textViewReferenceRTcritics.get();
                    if (tvRTcritics != null && tvRTcritics.getTag().equals(mIdImdb)) {
                        String strRTcritics = jsonResult.optString("tomatoMeter");
                        if (TextUtils.isEmpty(strRTcritics) || strRTcritics.contains("N/A")) {
                            tvRTcritics.setText(Values.TEXT_EMPTY_RATING);
                        } else {
                            // The meter arrives as a bare number, so "87" is shown as "87%".
                            tvRTcritics.setText(strRTcritics + "%");
                        }
                    }
                }

                if (textViewReferenceRTusers != null) {
                    final TextView tvRTusers = textViewReferenceRTusers.get();
                    if (tvRTusers != null && tvRTusers.getTag().equals(mIdImdb)) {
                        String strRTusers = jsonResult.optString("tomatoUserMeter");
                        if (TextUtils.isEmpty(strRTusers) || strRTusers.contains("N/A")) {
                            tvRTusers.setText(Values.TEXT_EMPTY_RATING);
                        } else {
                            tvRTusers.setText(strRTusers + "%");
                        }
                    }
                }

                if (imageViewReferenceIvCritics != null) {
                    final ImageView ivCritics = imageViewReferenceIvCritics.get();
                    if (ivCritics != null && mIdImdb.equals(ivCritics.getTag())) {
                        String strRating = jsonResult.optString("tomatoImage");
                        // A missing or "N/A" critics image leaves the current drawable as it is.
                        if (TextUtils.isEmpty(strRating) || strRating.contains("N/A")) {
                            // do nothing
                        } else {
                            // Only the exact strings "rotten" and "certified" change the image;
                            // any other value keeps the current drawable.
                            if (strRating.equals("rotten")) {
                                ivCritics.setImageResource(R.drawable.ic_score_rotten);
                            } else if (strRating.equals("certified")) {
                                ivCritics.setImageResource(R.drawable.ic_score_superfresh);
                            }
                        }
                    }
                }
                if (imageViewReferenceIvAudience != null) {
                    final ImageView ivAudience = imageViewReferenceIvAudience.get();
                    if (ivAudience != null && mIdImdb.equals(ivAudience.getTag())) {
                        String strRating = jsonResult.optString("tomatoUserMeter");
                        if (TextUtils.isEmpty(strRating) || strRating.contains("N/A")) {
                            // do nothing
                        } else {
                            int intRating = -1;
                            try {
                                // The threshold is 50: "49" shows ic_audience_rotten and "50"
                                // shows ic_score_audience. A non-integer value throws, and the
                                // image is not changed.
                                intRating = Integer.parseInt(strRating);
                                if (intRating < 50) {
                                    ivAudience.setImageResource(R.drawable.ic_audience_rotten);
                                }
                                else {
                                    ivAudience.setImageResource(R.drawable.ic_score_audience);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                }
                if (textViewReferenceMovie != null) {
                    final Movie movie = textViewReferenceMovie.get();
                    if (movie != null) {
                        String strRatingUser = jsonResult.optString("tomatoUserMeter");
                        String strRatingCritics = jsonResult.optString("tomatoMeter");
                        String strRatingImdb = jsonResult.optString("imdbRating");
                        String strVotesImdb = jsonResult.optString("imdbVotes");

                        // if loaded from RT - ignore
                        if (movie.getIdRottenTomatoes() <= 0) {
                            // Critic and audience scores are copied only when the movie has no
                            // positive Rotten Tomatoes id. Both sit in one try block, so a critics
                            // value that fails to parse also skips the audience value. For
                            // example, critics "N/A" is skipped and audience "72" calls
                            // setAudienceScore(72).
                            try {
                                if (!TextUtils.isEmpty(strRatingCritics) && !strRatingCritics.contains("N/A")) {
                                    movie.setCriticScore(Integer.parseInt(strRatingCritics));
                                }
                                if (!TextUtils.isEmpty(strRatingUser) && !strRatingUser.contains("N/A")) {
                                    movie.setAudienceScore(Integer.parseInt(strRatingUser));
                                }
                            } catch (Exception e) {
                            }
                        }

                        // The IMDb rating and vote count are stored unparsed as strings whatever
                        // the Rotten Tomatoes id is. Values that are missing or contain "N/A" keep
                        // whatever the Movie already holds.
                        if (!TextUtils.isEmpty(strRatingImdb) && !strRatingImdb.contains("N/A")) {
                            movie.setImdbRating(strRatingImdb);
                        }
                        if (!TextUtils.isEmpty(strVotesImdb) && !strVotesImdb.contains("N/A")) {
                            movie.setImdbVotes(strVotesImdb);
                        }
                    }
                }
            }
        }

    }

}
