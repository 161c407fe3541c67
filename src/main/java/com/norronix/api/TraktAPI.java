/*
 * Wraps the Trakt web service for the app's user account, movie lists, ratings, watchlist, watched
 * list and collection. Each network method builds a JSON body that starts from getJsonLogin, posts
 * it through the shared Connection singleton, and reads back either a status object or movie data.
 * Movie payloads pass through processArrayMovies and processTraktTVMovie into Movie objects, and
 * updateMovieOfflineUser then overlays locally stored Favorites state when nobody is logged in.
 * Shared state sits in GlobalVariables (current user and cached lists) and the Favorites
 * singleton, which the fetch methods refill and exportAllList empties after successful uploads.
 * Most failures are swallowed and surface as false, an empty list, an empty username or a partly
 * filled object.
 */
package com.norronix.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norronix.components.Actor;
import com.norronix.components.Director;
import com.norronix.components.Movie;
import com.norronix.components.Producer;
import com.norronix.components.TraktList;
import com.norronix.components.User;
import com.norronix.components.Writer;
import com.norronix.connection.Connection;
import com.norronix.customlistdialog.ICustomList;
import com.norronix.customlistdialog.IMovieCustomList;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;
import com.norronix.utils.Values;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraktAPI {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * instance.
     */
    private static TraktAPI mTraktAPI;

    //-------------------------------------------------------------------------------
    //--------------------------------- Constants -----------------------------
    //-------------------------------------------------------------------------------
    private static final String MOVIES = "movies";
    /**
     * Keys and values used in request bodies and when reading list items and movie objects; TYPE
     * together with MOVIE both filters incoming list entries and tags outgoing items.
     */
    private static final String TRAKT_STRING_TYPE = "type";
    private static final String TRAKT_STRING_MOVIE = "movie";
    private static final String TRAKT_STRING_RATING = "rating";
    /**
     * Per-user rating key read from both list entries and movie objects; a value above zero marks
     * the movie as a favorite.
     */
    private static final String TRAKT_STRING_RATING_ADVANCED = "rating_advanced";
    private static final String TRAKT_STRING_EXTENDED = "extended";
    private static final String TRAKT_STRING_FULL = "full";
    private static final String TRAKT_STRING_ALL = "all";
    private static final String TRAKT_STRING_FALSE = "false";
    private static final String TRAKT_STRING_WATCHED = "watched";
    /**
     * Boolean flags in movie responses, each read with a default of false, so a missing key clears
     * the matching flag on the Movie.
     */
    private static final String TRAKT_STRING_WATCHLIST = "in_watchlist";
    private static final String TRAKT_STRING_COLLECTION = "in_collection";
    private static final String TRAKT_STRING_ITEMS = "items";

    private static final String TRAKT_STRING_LOVE = "love";
    private static final String TRAKT_STRING_HATE = "hate";
    private static final String TRAKT_STRING_NORMAL = "normal";
    private static final String TRAKT_STRING_UNRATE = "unrate";
    //--------------------------------- Constants Tags
    private static final String CHART_TITLE = "chart_title";
    /**
     * TITLE, YEAR and RATING are the keys for each movie object sent to the service; ID_IMDB is
     * not used for that, because outgoing items spell that key out as "imdb_id".
     */
    private static final String TITLE = "title";
    private static final String VOTES = "votes";
    private static final String RATING = "rating";
    private static final String ID_IMDB = "id_imdb";
    private static final String POSTER_URL = "poster_url";
    private static final String URL = "url";
    private static final String NAME = "name";
    private static final String CATEGORY = "category";
    private static final String PRIVACY = "privacy";
    private static final String SLUG = "slug";
    private static final String DESCRIPTION = "description";
    private static final String YEAR = "year";
    private static final String USER = "user";

    //-------------------------------------------------------------------------------
    //--------------------------------- Instance -----------------------------
    //-------------------------------------------------------------------------------
    public static TraktAPI getInstance() {
        // Lazy creation on first use; later calls return the same object.
        if (mTraktAPI == null) {
            mTraktAPI = new TraktAPI();
        }
        return mTraktAPI;
    }

    //-------------------------------------------------------------------------------
    //--------------------------------- Sign In -----------------------------
    //-------------------------------------------------------------------------------
    public void signIn(Context context, User user) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/account/settings/" + Values.API_KEY_TRAKTTV, getJsonLogin(user).toString());

        // Return
        getUserFromSettings(result, user);
    }

    //-------------------------------------------------------------------------------
    //--------------------------------- Sign Up -----------------------------
    //-------------------------------------------------------------------------------
    public String signUp(Context context, User user, String email) {
        // Starts as an empty object so the request still has a body if building the login fields
        // throws.
        JSONObject oJsonUserSignUp = new JSONObject();
        try {
            // Replaced by the login object (username and the stored sha value under "password")
            // and then extended with the email, so the account is created with those credentials.
            oJsonUserSignUp = getJsonLogin(user);
            oJsonUserSignUp.put("email", email);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/account/create/" + Values.API_KEY_TRAKTTV_DEVELOPER, oJsonUserSignUp.toString());

        // Parser Error
        String message = "";
        try {
            // No response at all is reported as "Unknown error" rather than as success.
            if (TextUtils.isEmpty(result)) {
                message = "Unknown error";
            } else {
                JSONObject jError = new JSONObject(result);
                // The message stays empty unless the service reports status "failure", so an empty
                // return means no failure was reported; for example,
                // {"status":"failure","error":"x"} returns "x".
                if (jError.optString("status").equalsIgnoreCase("failure")) {
                    message = jError.optString("error");
                }
            }
        } catch (Exception e) {
            // A body that is not a JSON object also becomes "Unknown error".
            message = "Unknown error";
        }

        // Return
        return message;
    }

    //-------------------------------------------------------------------------------
    //--------------------------------- Get User Profile -----------------------------
    //-------------------------------------------------------------------------------
    public void getUserProfile(Context context, User user) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/user/profile.json/" + Values.API_KEY_TRAKTTV + "/" + user.username, getJsonLogin(user).toString());

        // Parser
        if (!TextUtils.isEmpty(result)) {
            try {
                // The profile fields are copied into the passed user in place; nothing is
                // returned, so the caller reads the result from that object.
                JSONObject jProfile = new JSONObject(result);
                updateGeneralInfo(user, jProfile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //-------------------------------------------------------------------------------
    //--------------------------------- Sign Out -----------------------------
    //-------------------------------------------------------------------------------
    public void signOut(Context context) {
        // Delete User
        GlobalVariables.user = new User();
        // The blank user is saved to preferences as well as held in memory, so the cleared login
        // persists beyond this session; the four cached lists below are cleared in memory only.
        PreferencesUtils.saveUserToPreferences(context, GlobalVariables.user);

        // Delete favorites
        GlobalVariables.favourites.clear();

        // Delete Watchlist
        GlobalVariables.watchList.clear();

        //Delete Watchedlist
        GlobalVariables.watchedList.clear();

        //Delete Collection
        GlobalVariables.collection.clear();
    }

    //-------------------------------------------------------------------------------
    //--------------------------------- Auxiliary -----------------------------
    //-------------------------------------------------------------------------------
    private User getUserFromSettings(String result, User user) {
        // Fills the passed user from the settings response; signIn relies on the side effects here
        // and ignores the return value.
        try {
            // Username is cleared before parsing, so an empty or unparsable response or a
            // "failure" status leaves the user with an empty username, which callers can read as a
            // failed sign-in.
            user.username = "";
            JSONObject oJsonUser = new JSONObject(result);
            // Any status other than "failure", including a missing status, is treated as success,
            // and the nested "profile" object is applied.
            if (!oJsonUser.optString("status").equals("failure")) {
                JSONObject oJsonUserProfile = oJsonUser.optJSONObject("profile");
                updateGeneralInfo(user, oJsonUserProfile);
            }
        } catch (Exception e) {
        }

        // Returns the same object that was passed in, now updated.
        return user;
    }

    /**
     * Overwrites every profile field; a missing key yields "" for strings, 0 for numbers and false
     * for vip, as optString, optInt and optBoolean return.
     */
    public User updateGeneralInfo(User user, JSONObject oJsonUserProfile) {
        user.about = oJsonUserProfile.optString("about");
        user.age = oJsonUserProfile.optInt("age");
        user.avatar = oJsonUserProfile.optString("avatar");
        user.full_name = oJsonUserProfile.optString("full_name");
        user.gender = oJsonUserProfile.optString("gender");
        // Read as an int, so a missing join value becomes 0.
        user.joined = oJsonUserProfile.optInt("joined");
        user.location = oJsonUserProfile.optString("location");
        user.username = oJsonUserProfile.optString("username");
        user.url = oJsonUserProfile.optString("url");
        user.vip = oJsonUserProfile.optBoolean("vip");

        JSONObject stats = oJsonUserProfile.optJSONObject("stats");
        // Movie counters are updated only when a stats object is present; otherwise they keep
        // their previous values.
        if (null != stats && !TextUtils.isEmpty(stats.toString())) {
            JSONObject stats_movies = stats.optJSONObject(MOVIES);
            // "loved" feeds the favorites count and "seen" the watched count.
            user.numberMoviesFavorites = stats_movies.optInt("loved");
            user.numberMoviesWatchedlist = stats_movies.optInt("seen");
            // The watchlist count comes from the locally cached GlobalVariables.watchList, not
            // from the response, so it reflects whatever list was last loaded.
            user.numberMoviesWatchlist = GlobalVariables.watchList.size();
        }
        return user;
    }

    /**
     * Fetches the user's custom lists and maps each entry to a TraktList with its title, slug, url
     * and description; the movies in each list are not loaded here and need getList.
     */
    public ArrayList<TraktList> getUserLists(User user) {
        ArrayList<TraktList> aLists = new ArrayList<TraktList>();

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/user/lists.json/" + Values.API_KEY_TRAKTTV + "/" + user.username, getJsonLogin(user).toString());

        // Parser
        try {
            // An empty or null response returns an empty list without parsing.
            if (!TextUtils.isEmpty(result)) {
                JSONArray oJsonLists = new JSONArray(result);
                for (int i = 0; i < oJsonLists.length(); i++) {
                    JSONObject oJsonList = oJsonLists.optJSONObject(i);
                    TraktList oList = new TraktList();
                    oList.setTitle(oJsonList.optString("name"));
                    oList.setSlug(oJsonList.optString("slug"));
                    oList.setUrl(oJsonList.optString("url"));
                    // Owner is set from the passed user rather than from the response, so getList
                    // can later be called with this owner and the slug.
                    oList.setUser(user.username);
                    oList.setDescription(oJsonList.optString("description"));
                    aLists.add(oList);
                }
            }
        } catch (Exception e) {
            // A parse failure keeps the lists added before it and logs the error.
            Log.e("TraktTV", e.getMessage());
        }

        // Never null; empty when nothing could be read.
        return aLists;
    }

    /**
     * Loads one list by owner and slug, authenticating as the global user rather than the owner,
     * and returns its description and movie entries.
     */
    public TraktList getList(String user, String slug) {
        TraktList oList = new TraktList();
        ArrayList<Movie> aMovies = new ArrayList<Movie>();

        try {
            // Connection
            String result = Connection.getInstance().postData("https://api.trakt.tv/user/list.json/" + Values.API_KEY_TRAKTTV + "/" + user + "/" + slug, getJsonLogin(GlobalVariables.user).toString());

            // Parser
            if (!TextUtils.isEmpty(result)) {
                // The whole request and parse sit in one try, so any exception keeps the movies
                // collected so far and still reaches setMovies below.
                JSONObject oJsonList = new JSONObject(result);
                // A "failure" status returns a list with neither description nor movies set,
                // skipping setMovies below.
                if (oJsonList.optString("status").equalsIgnoreCase("failure")) {
                    return oList;
                }
                oList.setDescription(oJsonList.optString("description"));
                // Items may hold other kinds of entries; only those whose type equals "movie"
                // (case-insensitive) are turned into Movie objects.
                JSONArray oJsonMovies = oJsonList.optJSONArray(TRAKT_STRING_ITEMS);
                for (int i = 0; i < oJsonMovies.length(); i++) {
                    JSONObject oJsonMovie = oJsonMovies.optJSONObject(i);
                    if (oJsonMovie.optString(TRAKT_STRING_TYPE).equalsIgnoreCase(TRAKT_STRING_MOVIE)) {
                        JSONObject oJsonInfoMovie = oJsonMovie.optJSONObject(TRAKT_STRING_MOVIE);
                        // The nested movie object is serialized back to text so the shared parser
                        // can handle it like any other movie response.
                        Movie oMovie = processTraktTVMovie(oJsonInfoMovie.toString());

                        // Add Rating
                        int rating = oJsonMovie.optInt(TRAKT_STRING_RATING_ADVANCED);
                        // A per-entry rating above zero marks the movie as a favorite with that
                        // rating; zero or missing leaves whatever the nested movie object
                        // supplied.
                        if (rating > 0) {
                            oMovie.setIsInFavorites(true);
                            oMovie.setRatingAdvanced(rating);
                        }

                        // Add Watched
                        oMovie.setIsInWatchedlist(oJsonMovie.optBoolean(TRAKT_STRING_WATCHED, false));

                        // Add Watchlist
                        oMovie.setIsInWatchlist(oJsonMovie.optBoolean(TRAKT_STRING_WATCHLIST, false));

                        // Add Collection
                        oMovie.setIsInCollection(oJsonMovie.optBoolean(TRAKT_STRING_COLLECTION, false));

                        // Add Movie
                        updateMovieOfflineUser(oMovie);
                        // Each movie is added after updateMovieOfflineUser, so offline users also
                        // see their local favorites, watchlist, watched and collection flags in
                        // lists.
                        aMovies.add(oMovie);
                    }
                }
            }
        } catch (Exception e) {
        }

        // Reached for empty responses as well, giving an empty movie list rather than none.
        oList.setMovies(aMovies);
        return oList;
    }

    /**
     * Creates a custom list; returns true only when the service answers status "success", and
     * notifies the listener exactly once on every path.
     */
    public boolean addUserList(User user, String title, String description, String privacy, ICustomList listener) {
        boolean isExist = false;
        JSONObject oJsonAddUserList = new JSONObject();
        try {
            // Get User
            oJsonAddUserList = getJsonLogin(user);
            // The list title goes under "name", the key the service expects.
            oJsonAddUserList.put("name", title);

            // Description
            if (!TextUtils.isEmpty(description)) {
                // Description is left out of the request when null or empty.
                oJsonAddUserList.put("description", description);
            }

            // Get Privacy
            oJsonAddUserList.put("privacy", privacy);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/lists/add/" + Values.API_KEY_TRAKTTV, oJsonAddUserList.toString());

        // Parser
        try {
            // A null or non-JSON response throws here and ends in the catch, which reports failure
            // with an empty message.
            JSONObject json = new JSONObject(result);

            // Success reports an empty message; a refusal passes the service's "error" text to the
            // listener.
            if (json.optString("status").equalsIgnoreCase("success")) {
                isExist = true;
                if (null != listener) {
                    listener.onCreate(true, "");
                }
            } else {
                if (null != listener) {
                    listener.onCreate(false, json.optString("error"));
                }
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
            if (null != listener) {
                listener.onCreate(false, "");
            }
        }
        return isExist;
    }

    /**
     * Deletes a list identified by slug; returns true only on status "success", and any parse
     * error gives false.
     */
    public boolean deleteUserList(User user, String slug) {
        boolean result = false;
        JSONObject oJsonDeleteUserList = new JSONObject();
        try {
            // Get User
            oJsonDeleteUserList = getJsonLogin(user);
            // The slug, not the display title, identifies the list to delete.
            oJsonDeleteUserList.put("slug", slug);

        } catch (Exception e) {
        }

        // Connection
        String connection = Connection.getInstance().postData("https://api.trakt.tv/lists/delete/" + Values.API_KEY_TRAKTTV, oJsonDeleteUserList.toString());

        // Parser
        try {
            JSONObject oJsonResponse = new JSONObject(connection);

            // Case-insensitive check, so "SUCCESS" also counts.
            if (oJsonResponse.optString("status").equalsIgnoreCase("success")) {
                result = true;
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
        }
        return result;
    }

    /**
     * Single-movie convenience that wraps the movie in a one-element list and shares the bulk
     * request's result and listener calls.
     */
    public boolean addMovieToTraktList(User user, String idList, Movie movie, IMovieCustomList listener) {
        ArrayList<Movie> aMovies = new ArrayList<>();
        aMovies.add(movie);
        return addMoviesToTraktList(user, idList, new CopyOnWriteArrayList<Movie>(aMovies), listener);
    }

    /**
     * Adds movies to the list whose slug is idList; returns true and calls onAdd(true) only on
     * status "success", otherwise onAdd(false) and false.
     */
    public boolean addMoviesToTraktList(User user, String idList, CopyOnWriteArrayList<Movie> aMovies, IMovieCustomList listener) {
        // Movies to JSON
        JSONArray oJsonArrayMovies = new JSONArray();
        // Each movie becomes {imdb_id, title, year, type:"movie"}; the id is omitted when empty,
        // so title and year identify the movie then.
        for (int i = 0; i < aMovies.size(); i++) {
            try {
                // Movie
                JSONObject oJsonMovie = new JSONObject();
                Movie oMovie = aMovies.get(i);

                // ID IMDB
                if (!TextUtils.isEmpty(oMovie.getIdIMDB())) {
                    // Stored ids have no "tt" prefix (processTraktTVMovie strips it), so it is
                    // added back; "1234567" is sent as "tt1234567".
                    oJsonMovie.put("imdb_id", "tt" + oMovie.getIdIMDB());
                }

                oJsonMovie.put(TITLE, oMovie.getTitle());
                oJsonMovie.put(YEAR, oMovie.getYear());
                oJsonMovie.put(TRAKT_STRING_TYPE, TRAKT_STRING_MOVIE);
                oJsonArrayMovies.put(oJsonMovie);
            } catch (Exception e) {
                // A movie that fails to serialize is logged and left out; the others are still
                // sent.
                e.printStackTrace();
            }
        }

        // User to JSON
        JSONObject oJsonAddUserList = new JSONObject();
        try {
            // Get User
            oJsonAddUserList = getJsonLogin(user);
            // idList is sent as the list slug.
            oJsonAddUserList.put("slug", idList);
            oJsonAddUserList.put(TRAKT_STRING_ITEMS, oJsonArrayMovies);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/lists/items/add/" + Values.API_KEY_TRAKTTV, oJsonAddUserList.toString());

        // Parser
        try {
            JSONObject json = new JSONObject(result);

            if (json.optString("status").equalsIgnoreCase("success")) {
                if (null != listener) {
                    listener.onAdd(true);
                }
                // Returning here skips the failure notification below, so the listener hears
                // exactly one outcome.
                return true;
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
        }

        // if error
        if (null != listener) {
            // Reached for a non-success status, an unparsable reply or no reply at all.
            listener.onAdd(false);
        }
        return false;
    }

    /**
     * Single-movie wrapper around removeMoviesFromTraktList with the same result and listener
     * behavior.
     */
    public boolean removeMovieFromTraktList(User user, String idList, Movie movie, IMovieCustomList listener) {
        ArrayList<Movie> aMovies = new ArrayList<>();
        aMovies.add(movie);
        return removeMoviesFromTraktList(user, idList, new CopyOnWriteArrayList<Movie>(aMovies), listener);
    }

    /**
     * Mirror of addMoviesToTraktList that posts to the list item delete endpoint; removal is
     * confirmed only by status "success", reported through onRemove.
     */
    public boolean removeMoviesFromTraktList(User user, String idList, CopyOnWriteArrayList<Movie> aMovies, IMovieCustomList listener) {
        // Movies to JSON
        JSONArray oJsonArrayMovies = new JSONArray();
        for (int i = 0; i < aMovies.size(); i++) {
            try {
                // Movie
                JSONObject oJsonMovie = new JSONObject();
                Movie oMovie = aMovies.get(i);

                // ID IMDB
                if (!TextUtils.isEmpty(oMovie.getIdIMDB())) {
                    // Re-adds the "tt" prefix stripped during parsing, as in the add request.
                    oJsonMovie.put("imdb_id", "tt" + oMovie.getIdIMDB());
                }

                oJsonMovie.put(TITLE, oMovie.getTitle());
                oJsonMovie.put(YEAR, oMovie.getYear());
                oJsonMovie.put(TRAKT_STRING_TYPE, TRAKT_STRING_MOVIE);
                oJsonArrayMovies.put(oJsonMovie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // User to JSON
        JSONObject oJsonRemoveUserList = new JSONObject();
        try {
            // Get User
            oJsonRemoveUserList = getJsonLogin(user);
            oJsonRemoveUserList.put("slug", idList);
            oJsonRemoveUserList.put(TRAKT_STRING_ITEMS, oJsonArrayMovies);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/lists/items/delete/" + Values.API_KEY_TRAKTTV, oJsonRemoveUserList.toString());

        // Parser
        try {
            // Parse errors, including a null reply, fall through to onRemove(false).
            JSONObject json = new JSONObject(result);

            if (json.optString("status").equalsIgnoreCase("success")) {
                if (null != listener) {
                    listener.onRemove(true);
                }
                return true;
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
        }

        // if error
        if (null != listener) {
            listener.onRemove(false);
        }
        return false;
    }

    /**
     * Overlays local Favorites state on a movie, and acts only when no user is logged in; it sets
     * flags to true and never clears one the server already set.
     */
    public void updateMovieOfflineUser(Movie movie) {
        if (!Utils.hasLogin(GlobalVariables.user)) {
            if (Favorites.getInstance().existMovieFavorites(movie)) {
                // A rating already on the movie wins; the locally stored rating is used only when
                // the current one is zero or below, and only if that stored value is above zero.
                if (movie.getRatingAdvanced() <= 0) {
                    int rating = Favorites.getInstance().getRatingFromFavorites(movie);
                    if (rating > 0) {
                        movie.setIsInFavorites(true);
                        movie.setRatingAdvanced(rating);
                    }
                }
            }

            // Membership in the local watchlist, watched list and collection each switch the
            // matching flag on independently.
            if (Favorites.getInstance().existMovieWatchlist(movie)) {
                movie.setIsInWatchlist(true);
            }

            if (Favorites.getInstance().existMovieWatchedList(movie)) {
                movie.setIsInWatchedlist(true);
            }

            if (Favorites.getInstance().existMovieCollection(movie)) {
                movie.setIsInCollection(true);
            }
        }
    }

    /**
     * Related movies for an IMDb id given without the "tt" prefix, which is added to the path; the
     * response is parsed like any movie array, so a bad reply gives an empty list.
     */
    public ArrayList<Movie> getSimilarMovies(String idIMDB) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/movie/related.json/" + Values.API_KEY_TRAKTTV + "/tt" + idIMDB, getJsonLogin(GlobalVariables.user).toString());

        // Parser
        return processArrayMovies(result);
    }

    /**
     * Sends every movie with its rating to the rating endpoint; returns true when the service
     * answers "success" and also when the list is null or empty, in which case no request is made.
     */
    public boolean exportFavoritesToTrakt(User user, CopyOnWriteArrayList<Movie> aMovies) {
        boolean isExported = true;
        if (null != aMovies && !aMovies.isEmpty()) {
            // Movies to JSON
            JSONArray oJsonArrayMovies = new JSONArray();
            // Each entry holds the imdb id (with "tt" re-added when present), title, year and
            // rating; entries that fail to serialize are skipped.
            for (int i = 0; i < aMovies.size(); i++) {
                try {
                    // Movie
                    JSONObject oJsonMovie = new JSONObject();
                    Movie oMovie = aMovies.get(i);

                    // ID IMDB
                    if (!TextUtils.isEmpty(oMovie.getIdIMDB())) {
                        oJsonMovie.put("imdb_id", "tt" + oMovie.getIdIMDB());
                    }

                    oJsonMovie.put(TITLE, oMovie.getTitle());
                    oJsonMovie.put(YEAR, oMovie.getYear());

                    // The movie's own advanced rating is sent, so callers must set it first, as
                    // addFavoriteToTraktTV does.
                    oJsonMovie.put(RATING, oMovie.getRatingAdvanced());
                    oJsonArrayMovies.put(oJsonMovie);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // User to JSON
            JSONObject oJsonExport = new JSONObject();
            try {
                // Get User
                oJsonExport = getJsonLogin(user);
                oJsonExport.put(MOVIES, oJsonArrayMovies);
            } catch (Exception e) {
            }

            // Connection
            String result = Connection.getInstance().postData("https://api.trakt.tv/rate/movies/" + Values.API_KEY_TRAKTTV, oJsonExport.toString());

            // Parser
            try {
                JSONObject json = new JSONObject(result);
                // Success leaves isExported true; any other status flips it to false.
                if (json.optString("status").equalsIgnoreCase("success")) {
                } else {
                    isExported = false;
                }
            } catch (Exception e) {
                // A null or unparsable reply also counts as a failed export.
                isExported = false;
                Log.e("TraktTV", e.getMessage());
            }
        }
        return isExported;
    }

    /**
     * Same pattern as the favorites export but without ratings, posting to the watchlist endpoint;
     * null or empty input returns true without a request.
     */
    public boolean exportWatchlistToTrakt(User user, CopyOnWriteArrayList<Movie> aMovies) {
        boolean isExported = true;
        if (null != aMovies && !aMovies.isEmpty()) {
            // Movies to JSON
            JSONArray oJsonArrayMovies = new JSONArray();
            for (int i = 0; i < aMovies.size(); i++) {
                try {
                    // Movie
                    JSONObject oJsonMovie = new JSONObject();
                    Movie oMovie = aMovies.get(i);

                    // ID IMDB
                    if (!TextUtils.isEmpty(oMovie.getIdIMDB())) {
                        oJsonMovie.put("imdb_id", "tt" + oMovie.getIdIMDB());
                    }

                    oJsonMovie.put(TITLE, oMovie.getTitle());
                    oJsonMovie.put(YEAR, oMovie.getYear());
                    oJsonArrayMovies.put(oJsonMovie);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // User to JSON
            JSONObject oJsonExport = new JSONObject();
            try {
                // Get User
                oJsonExport = getJsonLogin(user);
                oJsonExport.put(MOVIES, oJsonArrayMovies);
            } catch (Exception e) {
            }

            // Connection
            String result = Connection.getInstance().postData("https://api.trakt.tv/movie/watchlist/" + Values.API_KEY_TRAKTTV, oJsonExport.toString());

            // Parser
            try {
                JSONObject json = new JSONObject(result);
                // Only status "success" keeps the result true.
                if (json.optString("status").equalsIgnoreCase("success")) {
                } else {
                    isExported = false;
                }
            } catch (Exception e) {
                isExported = false;
                Log.e("TraktTV", e.getMessage());
            }
        }
        return isExported;
    }

    /**
     * Same pattern, posting to the seen endpoint so the movies are marked watched; null or empty
     * input returns true without a request.
     */
    public boolean exportWatchedListToTrakt(User user, CopyOnWriteArrayList<Movie> aMovies) {
        boolean isExported = true;
        if (null != aMovies && !aMovies.isEmpty()) {
            // Movies to JSON
            JSONArray oJsonArrayMovies = new JSONArray();
            for (int i = 0; i < aMovies.size(); i++) {
                try {
                    // Movie
                    JSONObject oJsonMovie = new JSONObject();
                    Movie oMovie = aMovies.get(i);

                    // ID IMDB
                    if (!TextUtils.isEmpty(oMovie.getIdIMDB())) {
                        oJsonMovie.put("imdb_id", "tt" + oMovie.getIdIMDB());
                    }

                    oJsonMovie.put(TITLE, oMovie.getTitle());
                    oJsonMovie.put(YEAR, oMovie.getYear());
                    oJsonArrayMovies.put(oJsonMovie);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // User to JSON
            JSONObject oJsonExport = new JSONObject();
            try {
                // Get User
                oJsonExport = getJsonLogin(user);
                oJsonExport.put(MOVIES, oJsonArrayMovies);
            } catch (Exception e) {
            }

            // Connection
            String result = Connection.getInstance().postData("https://api.trakt.tv/movie/seen/" + Values.API_KEY_TRAKTTV, oJsonExport.toString());

            // Parser
            try {
                JSONObject json = new JSONObject(result);
                // Only status "success" keeps the result true.
                if (json.optString("status").equalsIgnoreCase("success")) {
                } else {
                    isExported = false;
                }
            } catch (Exception e) {
                isExported = false;
                Log.e("TraktTV", e.getMessage());
            }
        }
        return isExported;
    }

    /**
     * Same pattern, posting to the library endpoint that backs the collection; null or empty input
     * returns true without a request.
     */
    public boolean exportListToTraktCollection(User user, CopyOnWriteArrayList<Movie> aMovies) {
        boolean isExported = true;
        if (null != aMovies && !aMovies.isEmpty()) {
            // Movies to JSON
            JSONArray oJsonArrayMovies = new JSONArray();
            for (int i = 0; i < aMovies.size(); i++) {
                try {
                    // Movie
                    JSONObject oJsonMovie = new JSONObject();
                    Movie oMovie = aMovies.get(i);

                    // ID IMDB
                    if (!TextUtils.isEmpty(oMovie.getIdIMDB())) {
                        oJsonMovie.put("imdb_id", "tt" + oMovie.getIdIMDB());
                    }

                    oJsonMovie.put(TITLE, oMovie.getTitle());
                    oJsonMovie.put(YEAR, oMovie.getYear());
                    oJsonArrayMovies.put(oJsonMovie);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // User to JSON
            JSONObject oJsonExport = new JSONObject();
            try {
                // Get User
                oJsonExport = getJsonLogin(user);
                oJsonExport.put(MOVIES, oJsonArrayMovies);
            } catch (Exception e) {
            }

            // Connection
            String result = Connection.getInstance().postData("https://api.trakt.tv/movie/library/" + Values.API_KEY_TRAKTTV, oJsonExport.toString());

            // Parser
            try {
                JSONObject json = new JSONObject(result);
                // Only status "success" keeps the result true.
                if (json.optString("status").equalsIgnoreCase("success")) {
                } else {
                    isExported = false;
                }
            } catch (Exception e) {
                isExported = false;
                Log.e("TraktTV", e.getMessage());
            }
        }
        return isExported;
    }

    /**
     * Uploads locally kept lists for a logged-in user and does nothing otherwise; the three
     * exports run in turn and one failing does not stop the next.
     */
    public void exportAllList(Context context, CopyOnWriteArrayList<Movie> aFavorites, CopyOnWriteArrayList<Movie> aWatchlist, CopyOnWriteArrayList<Movie> aWatchedList) {
        if (Utils.hasLogin(GlobalVariables.user)) {
            // Export Favorites
            if (exportFavoritesToTrakt(GlobalVariables.user, aFavorites)) {
                // Local favorites are deleted only after their export returned true, so a failed
                // upload keeps them for a later attempt; a null or empty list also returns true,
                // so this delete still runs then.
                Favorites.getInstance().deleteLocalFavorites();
            }

            // Export Watchlist
            if (exportWatchlistToTrakt(GlobalVariables.user, aWatchlist)) {
                // Same rule for the local watchlist.
                Favorites.getInstance().deleteLocalWatchlist();
            }

            // Export WatchedList
            if (exportWatchedListToTrakt(GlobalVariables.user, aWatchedList)) {
                // Same rule for the local watched list.
                Favorites.getInstance().deleteLocalWatchedList();
            }
        }
    }

    /**
     * Fetches the summary for an IMDb id given without "tt" and fills the passed movie in place;
     * if that movie already has a positive RT id, its basic fields are kept and only images, ids,
     * flags and people are refreshed.
     */
    public Movie getMovieFromSummary(Movie oMovie, User user, String idIMDB) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/movie/summary.json/" + Values.API_KEY_TRAKTTV + "/tt" + idIMDB, getJsonLogin(user).toString());

        // Parser
        return processTraktTVMovie(oMovie, result);
    }

    /**
     * Raw ratings response for all of the user's rated movies in full detail; it may be null or
     * empty, which processArrayMovies turns into an empty list.
     */
    private String getJSONTrakTVFavorites(User user) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/user/ratings/movies.json/" + Values.API_KEY_TRAKTTV + "/" + user.username + "/" + TRAKT_STRING_ALL + "/" + TRAKT_STRING_FULL, getJsonLogin(user).toString());
        return result;
    }

    /**
     * Raw watched-library response; the returned movies get their watched flag set by
     * getWatchedTrakt.
     */
    private String getJSONTrakTVWatched(User user) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/user/library/movies/watched.json/" + Values.API_KEY_TRAKTTV + "/" + user.username + "/" + TRAKT_STRING_EXTENDED, getJsonLogin(user).toString());
        return result;
    }

    /**
     * Raw watchlist response for the user.
     */
    private String getJSONTrakTVWatchlist(User user) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/user/watchlist/movies.json/" + Values.API_KEY_TRAKTTV + "/" + user.username, getJsonLogin(user).toString());
        return result;
    }

    /**
     * Raw collection response for the user.
     */
    private String getJSONTrakTVCollection(User user) {
        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/user/library/movies/collection.json/" + Values.API_KEY_TRAKTTV + "/" + user.username, getJsonLogin(user).toString());
        return result;
    }

    /**
     * Writes the rating onto the caller's Movie before sending, so that object keeps the new
     * rating even when the upload fails.
     */
    public boolean addFavoriteToTraktTV(User user, Movie oMovie, int rating) {
        ArrayList<Movie> aMovieList = new ArrayList<>();
        oMovie.setRatingAdvanced(rating);
        aMovieList.add(oMovie);
        return exportFavoritesToTrakt(user, new CopyOnWriteArrayList<Movie>(aMovieList));
    }

    /**
     * One-movie watchlist upload through exportWatchlistToTrakt, with the same result rules.
     */
    public boolean addWatchlistMovieToTraktTV(User user, Movie oMovie) {
        ArrayList<Movie> aMovieList = new ArrayList<>();
        aMovieList.add(oMovie);
        return exportWatchlistToTrakt(user, new CopyOnWriteArrayList<Movie>(aMovieList));
    }

    /**
     * One-movie watched upload through exportWatchedListToTrakt.
     */
    public boolean addWatchedMovieToTraktTV(User user, Movie oMovie) {
        ArrayList<Movie> aMovieList = new ArrayList<>();
        aMovieList.add(oMovie);
        return exportWatchedListToTrakt(user, new CopyOnWriteArrayList<Movie>(aMovieList));
    }

    /**
     * One-movie collection upload through exportListToTraktCollection.
     */
    public boolean addMovieToTraktTVCollection(User user, Movie oMovie) {
        ArrayList<Movie> aMovieList = new ArrayList<>();
        aMovieList.add(oMovie);
        return exportListToTraktCollection(user, new CopyOnWriteArrayList<Movie>(aMovieList));
    }

    /**
     * Downloads the user's rated movies and hands the parsed list to Favorites.saveFavorites
     * before returning it; a failed download passes an empty list along.
     */
    public ArrayList<Movie> getFavoritesTrakt(User user) {
        String result = getJSONTrakTVFavorites(user);
        ArrayList<Movie> aMovies = processArrayMovies(result);
        Favorites.getInstance().saveFavorites(aMovies);
        return aMovies;
    }

    /**
     * Downloads the watchlist and passes it to Favorites.saveWatchlist before returning it.
     */
    public ArrayList<Movie> getWatchlistTrakt(User user) {
        String result = getJSONTrakTVWatchlist(user);
        ArrayList<Movie> aMovies = processArrayMovies(result);
        Favorites.getInstance().saveWatchlist(aMovies);
        return aMovies;
    }

    /**
     * Movies from the watched endpoint are all forced to watched, whatever the per-movie flag in
     * the response said, before they are saved locally.
     */
    public ArrayList<Movie> getWatchedTrakt(User user) {
        String result = getJSONTrakTVWatched(user);
        ArrayList<Movie> aMovies = processArrayMovies(result);
        for (Movie movie : aMovies) {
            movie.setIsInWatchedlist(true);
        }
        Favorites.getInstance().saveWatchedList(aMovies);
        return aMovies;
    }

    /**
     * Collection movies are flagged as collected but, unlike the other three fetches, are not
     * saved to Favorites.
     */
    public ArrayList<Movie> getCollectionTrakt(User user) {
        String result = getJSONTrakTVCollection(user);
        ArrayList<Movie> aMovies = processArrayMovies(result);
        for (Movie movie : aMovies) {
            movie.setIsInCollection(true);
        }
        return aMovies;
    }

    /**
     * Parses a JSON array of movie objects; a null or non-array reply gives an empty list, and
     * each element is parsed on its own.
     */
    private ArrayList<Movie> processArrayMovies(String result) {
        ArrayList<Movie> aMovie = new ArrayList<Movie>();
        try {
            JSONArray jArrayMovies = new JSONArray(result);
            for (int i = 0; i < jArrayMovies.length(); i++) {
                // optString on an object element returns its JSON text, which processTraktTVMovie
                // parses again; that parser catches its own errors, so a bad element yields a
                // partly filled Movie rather than stopping the loop.
                aMovie.add(processTraktTVMovie(jArrayMovies.optString(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aMovie;
    }

    /**
     * Parses into a new Movie, so every field starts from the Movie defaults.
     */
    private Movie processTraktTVMovie(String result) {
        Movie oMovie = new Movie();
        return processTraktTVMovie(oMovie, result);
    }

    /**
     * Fills oMovie from one movie object; any exception stops parsing at that point and returns
     * the movie with the fields set so far.
     */
    private Movie processTraktTVMovie(Movie oMovie, String result) {
        try {
            JSONObject jMovie = new JSONObject(result);
            // A movie without a positive RT id is treated as new and gets its basic fields from
            // the response; once a positive rt_id is stored, later calls leave title, year, date,
            // runtime, synopsis, genres and the smaller poster sizes untouched.
            boolean isFresh = oMovie.getIdRottenTomatoes() <= 0;
            if (isFresh) {
                oMovie.setTitle(jMovie.optString("title"));
                oMovie.setYear(jMovie.optInt("year"));

                try {
                    // "released" holds seconds since the epoch and is widened to long before
                    // multiplying, so 1000000000 becomes 1000000000000 milliseconds without int
                    // overflow.
                    long theater_date = jMovie.optInt("released");
                    theater_date = theater_date * 1000L;
                    oMovie.setTheaterDate(Utils.getDate(theater_date));
                } catch (Exception e) {
                    // If Utils.getDate throws, a placeholder date string is stored instead.
                    oMovie.setTheaterDate("0000-00-00");
                }

                oMovie.setRuntime(jMovie.optInt("runtime"));
                oMovie.setSynopsis(jMovie.optString("overview"));
                oMovie.setIdRottenTomatoes(jMovie.optInt("rt_id"));

                // Genres are read as text and parsed again; when the key is missing, the empty
                // string makes this constructor throw, and the rest of the object is skipped by
                // the outer catch.
                JSONArray jaGenres = new JSONArray(jMovie.optString("genres"));
                ArrayList<String> genres = new ArrayList<String>();
                for (int i = 0; i < jaGenres.length(); i++) {
                    genres.add(jaGenres.optString(i));
                    // Called on every pass with the same list; with an empty genres array it is
                    // never called, so earlier genres remain.
                    oMovie.setGenres(genres);
                }
            }

            // Images
            JSONObject jImages = new JSONObject(jMovie.optString("images"));
            String poster = jImages.optString("poster");
            String fanArt = jImages.optString("fanart");

            // Poster
            if (isFresh) {
                // Smaller poster URLs come from replacing "original" with a size word, e.g.
                // "x-original.jpg" becomes "x-thumb.jpg" for thumbnail and profile and
                // "x-medium.jpg" for the detailed view.
                oMovie.setPosterThumbnail(poster.replace("original", "thumb"));
                oMovie.setPosterProfile(poster.replace("original", "thumb"));
                oMovie.setPosterDetailed(poster.replace("original", "medium"));
            }
            // The original poster is updated even for movies that are not new, unlike the resized
            // variants above.
            oMovie.setPosterOriginal(poster);

            // FanArt
            oMovie.setPosterFanArtLowQuality(fanArt.replace("original", "thumb"));
            // Fan art sizes are derived the same way and always refreshed.
            oMovie.setPosterFanArtDetailed(fanArt.replace("original", "medium"));
            oMovie.setPosterFanArtOriginal(fanArt);

            // Youtube
            oMovie.setYoutubeTrailer(jMovie.optString("trailer"));

            // Tags
            oMovie.setTagLine(jMovie.optString("tagline"));
            // The TMDB id is kept as text.
            oMovie.setIdTMDB(jMovie.optString("tmdb_id"));
            // Removes every "tt" in the id, so "tt1234567" is stored as "1234567"; outgoing
            // requests add the prefix back.
            oMovie.setIdIMDB(jMovie.optString("imdb_id").replace("tt", ""));

            // Get Rating from Trakt
            int rating = jMovie.optInt(TRAKT_STRING_RATING_ADVANCED);
            // A positive rating sets the favorite flag and rating; otherwise both keep their
            // previous values.
            if (rating > 0) {
                oMovie.setIsInFavorites(true);
                oMovie.setRatingAdvanced(rating);
            }

            // Get WatchedList from Trakt
            oMovie.setIsInWatchedlist(jMovie.optBoolean(TRAKT_STRING_WATCHED, false));

            // Get Watchlist from Trakt
            oMovie.setIsInWatchlist(jMovie.optBoolean(TRAKT_STRING_WATCHLIST, false));

            // Get Collection from Trakt
            oMovie.setIsInCollection(jMovie.optBoolean(TRAKT_STRING_COLLECTION, false));

            // People
            JSONObject oJsonUserPeople = jMovie.optJSONObject("people");
            // Cast and crew are rebuilt only when a people object is present.
            if (null != oJsonUserPeople && !TextUtils.isEmpty(oJsonUserPeople.toString())) {
                // Directors
                ArrayList<Director> aDirectors = new ArrayList<Director>();

                // Producer
                ArrayList<Producer> aProducer = new ArrayList<Producer>();

                // Writers
                ArrayList<Writer> aWriters = new ArrayList<Writer>();

                // Actor
                ArrayList<Actor> aActors = new ArrayList<Actor>();

                // Get Arrays From
                JSONArray jaDirector = oJsonUserPeople.optJSONArray("directors");
                JSONArray jaWriters = oJsonUserPeople.optJSONArray("writers");
                JSONArray jaProducers = oJsonUserPeople.optJSONArray("producers");
                JSONArray jaActors = oJsonUserPeople.optJSONArray("actors");

                // Create Directors
                if (null != jaDirector) {
                    for (int i = 0; i < jaDirector.length(); i++) {
                        // Each entry is cast to JSONObject; an entry of another type throws and
                        // ends parsing.
                        JSONObject oJsonUserDirector = (JSONObject) jaDirector.get(i);
                        Director oDirector = new Director();
                        oDirector.setName(oJsonUserDirector.optString("name"));
                        oDirector.setImageHeadshotBig(oJsonUserDirector.optJSONObject("images").optString("headshot"));
                        aDirectors.add(oDirector);
                    }
                }

                // Create Producers
                if (null != jaProducers) {
                    for (int i = 0; i < jaProducers.length(); i++) {
                        JSONObject oJsonUserProduce = (JSONObject) jaProducers.get(i);
                        Producer oProducer = new Producer();
                        oProducer.setName(oJsonUserProduce.optString("name"));
                        // Producers default to non-executive when the flag is missing.
                        oProducer.setIsExecutive(oJsonUserProduce.optBoolean("executive", false));
                        oProducer.setImageHeadshotBig(oJsonUserProduce.optJSONObject("images").optString("headshot"));
                        aProducer.add(oProducer);
                    }
                }

                // Create Writers
                if (null != jaWriters) {
                    for (int i = 0; i < jaWriters.length(); i++) {
                        JSONObject oJsonUserWriters = (JSONObject) jaWriters.get(i);
                        Writer oWriter = new Writer();
                        oWriter.setName(oJsonUserWriters.optString("name"));
                        oWriter.setJob(oJsonUserWriters.optString("job"));
                        oWriter.setImageHeadshotBig(oJsonUserWriters.optJSONObject("images").optString("headshot"));
                        aWriters.add(oWriter);
                    }
                }

                // Create Actors
                if (null != jaActors) {
                    for (int i = 0; i < jaActors.length(); i++) {
                        JSONObject oJsonUserActor = (JSONObject) jaActors.get(i);
                        Actor oActor = new Actor();
                        oActor.setName(oJsonUserActor.optString("name"));
                        oActor.setCharacter(oJsonUserActor.optString("character"));
                        oActor.setImageHeadshotBig(oJsonUserActor.optJSONObject("images").optString("headshot"));
                        aActors.add(oActor);
                    }
                }

                // Add People
                oMovie.setActors(aActors);
                oMovie.setWriters(aWriters);
                oMovie.setProducers(aProducer);
                // All four people lists are replaced, even with empty lists, and the offline
                // overlay that follows runs only for movies carrying a people object.
                oMovie.setDirectors(aDirectors);

                // Update Info User Offline
                updateMovieOfflineUser(oMovie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oMovie;
    }

    /**
     * Clears ratings by sending the rating word "unrate" for each movie to the rating endpoint;
     * returns true only on status "success".
     */
    public boolean removeFavoritesFromTrakt(User user, ArrayList<Movie> favoriteslist) {
        JSONArray oJsonArrayMovies = new JSONArray();
        for (int i = 0; i < favoriteslist.size(); i++) {
            try {
                JSONObject oJsonMovie = new JSONObject();
                if (!TextUtils.isEmpty(favoriteslist.get(i).getIdIMDB())) {
                    // The "tt" prefix is restored for the request, as in the other uploads.
                    oJsonMovie.put("imdb_id", "tt" + favoriteslist.get(i).getIdIMDB());
                }
                oJsonMovie.put(TITLE, favoriteslist.get(i).getTitle());
                oJsonMovie.put(YEAR, favoriteslist.get(i).getYear());
                // The string value in place of a number tells the rating endpoint to remove the
                // rating rather than set one.
                oJsonMovie.put(RATING, TRAKT_STRING_UNRATE);
                oJsonArrayMovies.put(oJsonMovie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject oJsonRemoveMovie = new JSONObject();
        try {
            oJsonRemoveMovie = getJsonLogin(user);
            oJsonRemoveMovie.put(MOVIES, oJsonArrayMovies);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/rate/movies/" + Values.API_KEY_TRAKTTV, oJsonRemoveMovie.toString());

        // Parser
        try {
            // A null or unparsable reply is logged and results in false.
            JSONObject json = new JSONObject(result);
            if (json.optString("status").equalsIgnoreCase("success")) {
                return true;
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
        }

        // if error
        return false;
    }

    /**
     * Removes movies from the watchlist through the unwatchlist endpoint; each entry carries the
     * imdb id when present, plus title and year.
     */
    public boolean removeWatchlistMovieFromTrakt(User user, ArrayList<Movie> watchlist) {
        JSONArray oJsonArrayMovies = new JSONArray();
        for (int i = 0; i < watchlist.size(); i++) {
            try {
                JSONObject oJsonMovie = new JSONObject();
                if (!TextUtils.isEmpty(watchlist.get(i).getIdIMDB())) {
                    oJsonMovie.put("imdb_id", "tt" + watchlist.get(i).getIdIMDB());
                }
                oJsonMovie.put(TITLE, watchlist.get(i).getTitle());
                oJsonMovie.put(YEAR, watchlist.get(i).getYear());
                oJsonArrayMovies.put(oJsonMovie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject oJsonRemoveMovie = new JSONObject();
        try {
            oJsonRemoveMovie = getJsonLogin(user);
            oJsonRemoveMovie.put(MOVIES, oJsonArrayMovies);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/movie/unwatchlist/" + Values.API_KEY_TRAKTTV, oJsonRemoveMovie.toString());

        // Parser
        try {
            JSONObject json = new JSONObject(result);
            // Only status "success" returns true.
            if (json.optString("status").equalsIgnoreCase("success")) {
                return true;
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
        }

        // if error
        return false;
    }

    /**
     * Marks movies as not watched through the unseen endpoint, with the same body shape as the
     * watchlist removal.
     */
    public boolean removeWatchedMovieFromTrakt(User user, ArrayList<Movie> watchedlist) {
        JSONArray oJsonArrayMovies = new JSONArray();
        for (int i = 0; i < watchedlist.size(); i++) {
            try {
                JSONObject oJsonMovie = new JSONObject();
                if (!TextUtils.isEmpty(watchedlist.get(i).getIdIMDB())) {
                    oJsonMovie.put("imdb_id", "tt" + watchedlist.get(i).getIdIMDB());
                }
                oJsonMovie.put(TITLE, watchedlist.get(i).getTitle());
                oJsonMovie.put(YEAR, watchedlist.get(i).getYear());
                oJsonArrayMovies.put(oJsonMovie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject oJsonRemoveMovie = new JSONObject();
        try {
            oJsonRemoveMovie = getJsonLogin(user);
            oJsonRemoveMovie.put(MOVIES, oJsonArrayMovies);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/movie/unseen/" + Values.API_KEY_TRAKTTV, oJsonRemoveMovie.toString());

        // Parser
        try {
            JSONObject json = new JSONObject(result);
            // Only status "success" returns true.
            if (json.optString("status").equalsIgnoreCase("success")) {
                return true;
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
        }

        // if error
        return false;
    }

    /**
     * Removes movies from the collection through the unlibrary endpoint.
     */
    public boolean removeMovieFromTraktCollection(User user, ArrayList<Movie> collection) {
        JSONArray oJsonArrayMovies = new JSONArray();
        for (int i = 0; i < collection.size(); i++) {
            try {
                JSONObject oJsonMovie = new JSONObject();
                if (!TextUtils.isEmpty(collection.get(i).getIdIMDB())) {
                    oJsonMovie.put("imdb_id", "tt" + collection.get(i).getIdIMDB());
                }
                oJsonMovie.put(TITLE, collection.get(i).getTitle());
                oJsonMovie.put(YEAR, collection.get(i).getYear());
                oJsonArrayMovies.put(oJsonMovie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject oJsonRemoveMovie = new JSONObject();
        try {
            oJsonRemoveMovie = getJsonLogin(user);
            oJsonRemoveMovie.put(MOVIES, oJsonArrayMovies);
        } catch (Exception e) {
        }

        // Connection
        String result = Connection.getInstance().postData("https://api.trakt.tv/movie/unlibrary/" + Values.API_KEY_TRAKTTV, oJsonRemoveMovie.toString());

        // Parser
        try {
            JSONObject json = new JSONObject(result);
            // Only status "success" returns true.
            if (json.optString("status").equalsIgnoreCase("success")) {
                return true;
            }
        } catch (Exception e) {
            Log.e("TraktTV", e.getMessage());
        }

        // if error
        return false;
    }

    /**
     * One-movie wrapper; the list overloads below share names with these single-movie ones and are
     * chosen by argument type.
     */
    public boolean removeFavoriteFromTrakt(User user, Movie oMovie) {
        ArrayList<Movie> aMovies = new ArrayList<>();
        aMovies.add(oMovie);
        return removeFavoritesFromTrakt(user, aMovies);
    }

    /**
     * One-movie wrapper for watchlist removal.
     */
    public boolean removeWatchlistMovieFromTrakt(User user, Movie oMovie) {
        ArrayList<Movie> aMovies = new ArrayList<>();
        aMovies.add(oMovie);
        return removeWatchlistMovieFromTrakt(user, aMovies);
    }

    /**
     * One-movie wrapper for watched removal.
     */
    public boolean removeWatchedMovieFromTrakt(User user, Movie oMovie) {
        ArrayList<Movie> aMovies = new ArrayList<>();
        aMovies.add(oMovie);
        return removeWatchedMovieFromTrakt(user, aMovies);
    }

    /**
     * One-movie wrapper for collection removal.
     */
    public boolean removeMovieFromTraktCollection(User user, Movie oMovie) {
        ArrayList<Movie> aMovies = new ArrayList<>();
        aMovies.add(oMovie);
        return removeMovieFromTraktCollection(user, aMovies);
    }
    //-------------------------------------------------------------------------------
    //--------------------------------- Authentication -----------------------------
    //-------------------------------------------------------------------------------

    private JSONObject getJsonLogin(User user) {
        // Every request body starts from this object, and callers add their own fields to it.
        JSONObject oJsonLogin = new JSONObject();

        // Credentials are added only when both username and sha are non-empty; otherwise the
        // object stays empty and the request goes out without credentials.
        if (!TextUtils.isEmpty(user.username) && !TextUtils.isEmpty(user.sha)) {
            try {
                oJsonLogin.put("username", user.username);
                // The stored sha value is what is sent in the "password" field.
                oJsonLogin.put("password", user.sha);
            } catch (Exception e) {
                // A failure here is only logged, and the partly filled object is still returned.
                Log.e("Error", "TraktTv/getJsonLogin");
            }
        }
        return oJsonLogin;
    }
}
