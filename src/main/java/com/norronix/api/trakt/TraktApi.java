/*
 * Wraps the Trakt web API in a lazily created singleton that sends every request asynchronously
 * through Retrofit and hands the outcome to an ApiResultCallback. getTraktApiInterface builds the
 * service on first use from getRestAdapter. The client behind it adds JSON, API-key and
 * API-version headers to each request, plus bearer authorization when a token is stored. Read
 * methods enqueue a call, turn the response into app-side objects (for example unwrapping
 * UserMovie or TrendingMovie entries into Movie lists with list flags or badges) and report a
 * success flag plus data. Write methods route single movies into batch export methods, which pick
 * an add or remove endpoint by SyncType. Every public request method returns the enqueued Call, so
 * the caller can keep it to cancel the request.
 */
package com.norronix.api.trakt;

import android.content.Context;
import android.text.TextUtils;

import c.am;
import c.an;
import c.au;
import c.bc;
import c.bh;

import com.norronix.MovieMateApp;
import com.norronix.api.trakt.entities.BaseMovie;
import com.norronix.api.trakt.entities.CheckinBody;
import com.norronix.api.trakt.entities.CheckinResponse;
import com.norronix.api.trakt.entities.Comment;
import com.norronix.api.trakt.entities.CustomList;
import com.norronix.api.trakt.entities.LastActivities;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.api.trakt.entities.Movies;
import com.norronix.api.trakt.entities.PostComment;
import com.norronix.api.trakt.entities.Settings;
import com.norronix.api.trakt.entities.Stats;
import com.norronix.api.trakt.entities.SyncResponse;
import com.norronix.api.trakt.entities.Token;
import com.norronix.api.trakt.entities.TokenBody;
import com.norronix.api.trakt.entities.Translation;
import com.norronix.api.trakt.entities.TrendingMovie;
import com.norronix.api.trakt.entities.UserMovie;
import com.norronix.api.trakt.entities.WatchingResponse;
import com.norronix.api.trakt.services.TraktApiService;
import com.norronix.f.ae;
import com.norronix.f.z;
import com.norronix.userlists.q;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Retrofit.Builder;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-request state. The only fields are the shared instance, the Retrofit object and the
 * generated service, and each is created once and then reused for all calls.
 */
public class TraktApi {

    /**
     * Receives every result from this class. On a transport failure, response and data are null
     * and success is false. On an HTTP reply, response is non-null, so callers can tell "no
     * answer" from "answer with an error status" by checking response for null.
     */
    public interface ApiResultCallback<T> {
        void onResult(Response response, boolean success, T data);
    }

    /**
     * Chooses between the add and the remove endpoint in each export method. Both values are
     * handled in every switch, so any non-null SyncType yields an enqueued call.
     */
    public static enum SyncType {
        REMOVE,
        ADD
    }

    /**
     * Used as the Retrofit base URL. Retrofit requires a base URL to end with a slash, so the
     * trailing "/" must stay when this value is changed.
     */
    public static final String API_URL = "https://api-v2launch.trakt.tv/";
    public static final String SITE_URL = "https://trakt.tv/";
    private static final String OAUTH2_AUTHORIZATION_URL = SITE_URL + "oauth/authorize";
    private static final String OAUTH2_TOKEN_URL = SITE_URL + "oauth/token";
    /**
     * Passed as the user segment for requests that act on the signed-in account, such as creating
     * a list or adding movies to one.
     */
    public static final String USERNAME_ME = "me";

    /**
     * Header names and values attached by the client interceptor in getRestAdapter to every
     * outgoing request.
     */
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_CONTENT_TYPE_JSON = "application/json";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_TRAKT_API_VERSION = "trakt-api-version";
    private static final String HEADER_TRAKT_API_VERSION_2 = "2";
    private static final String HEADER_TRAKT_API_KEY = "trakt-api-key";

    /**
     * Created on the first getInstance call and then shared by all callers for the rest of the
     * process.
     */
    private static TraktApi mTraktApiInstance;

    /**
     * Built once under the lock in getRestAdapter and reused afterwards, so the client, converter
     * and headers set there apply to every later call.
     */
    private Retrofit mRetrofit;
    /**
     * Cached Retrofit service. Each request method goes through getTraktApiInterface instead of
     * reading this field directly, so the service exists before it is used.
     */
    private TraktApiService mTraktApiInterface;

    /**
     * Lazily creates the single instance. The constructor does no work, so nothing network-related
     * happens until the first request method runs.
     */
    public static TraktApi getInstance() {
        if (mTraktApiInstance == null) {
            mTraktApiInstance = new TraktApi();
        }

        return mTraktApiInstance;
    }

    /**
     * Shared adapter for all add/remove sync endpoints. It forwards the response body as data
     * whether or not the status is successful, so a caller may inspect an error body. On a
     * transport failure it reports null response and data.
     */
    private Callback<SyncResponse> getSyncMoviesCallback(final ApiResultCallback<SyncResponse> callback) {
        return new Callback<SyncResponse>() {
            @Override
            public void onFailure(Call<SyncResponse> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
                // Unlike most callbacks here, the body is passed on even when the status is
                // unsuccessful, letting the caller read whatever the server returned.
                if (response.isSuccessful())
                    callback.onResult(response, true, response.body());
                else {
                    callback.onResult(response, false, response.body());
                }
            }
        };
    }

    /**
     * Turns a list of UserMovie entries into plain Movie objects and marks each with the list it
     * came from. The datasource decides which flag is set: q.WATCHLIST sets the watchlist flag,
     * q.COLLECTION the collection flag, q.WATCHEDLIST the watched flag. Any other value, including
     * q.RATED, sets no list flag, and null skips the step.
     */
    private Callback<List<UserMovie>> getUserListMoviesCallback(final ApiResultCallback<List<Movie>> callback,
                                                                final q datasource) {
        return new Callback<List<UserMovie>>() {
            @Override
            public void onFailure(Call<List<UserMovie>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<List<UserMovie>> call, Response<List<UserMovie>> response) {
                // A null body counts as failure, so the loop below never sees a null list.
                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> movies = new ArrayList<>();
                    Movie movie;
                    for (UserMovie userMovie : response.body()) {
                        movie = userMovie.getMovie();

                        // direct advanced rating support
                        if (userMovie.getRating() > 0) {
                            // Only a rating above zero changes the movie. For example, a rating of
                            // 8 marks it as a favorite and stores 8 as its advanced rating, while
                            // 0 leaves both untouched. This applies to every list type, not only
                            // rated movies.
                            movie.setInFavorites(true);
                            movie.setAdvancedRating(userMovie.getRating());
                        }

                        // fill special vars
                        if (datasource != null) {
                            // The switch lists three cases. Rated movies fetched with q.RATED fall
                            // through it unchanged and rely only on the rating step above.
                            switch (datasource) {
                                case WATCHLIST:
                                    movie.setInWatchlist(true);
                                    break;
                                case COLLECTION:
                                    movie.setInCollection(true);
                                    break;
                                case WATCHEDLIST:
                                    movie.setInWatchedlist(true);
                                    break;
                            }
                        }

                        // Every entry is added, so the result keeps the server's order and size.
                        movies.add(movie);
                    }

                    callback.onResult(response, true, movies);
                } else {
                    callback.onResult(response, false, null);
                }
            }
        };
    }

    /**
     * Kept as a separate step so getRestAdapter starts from a builder obtained in one place, and a
     * subclass could supply a differently preconfigured builder.
     */
    private Builder newRestAdapterBuilder() {
        return new Builder();
    }

    /**
     * Add a movie to the user's collection.
     */
    public Call addMovieToTraktCollection(Movie movie, ApiResultCallback<SyncResponse> callback) {
        // The export methods accept only a CopyOnWriteArrayList, so the single movie is first put
        // in a list and then copied into one. The same wrapping is repeated by each single-movie
        // helper below.
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        // Returns the Call that exportCollectionToTrakt has already enqueued, so the request is in
        // flight when this method returns.
        return exportCollectionToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.ADD, callback);
    }

    /**
     * Adds one movie to the signed-in user's custom list. The list's slug from getIds picks the
     * target list, so the CustomList must already carry its ids.
     */
    public Call addMovieToTraktList(CustomList list, Movie movie,
                                    ApiResultCallback<SyncResponse> callback) {
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportMoviesToCustomList(list, new CopyOnWriteArrayList<>(movies), SyncType.ADD, callback);
    }

    /**
     * Add a (seen) movie to the user's watched list.
     */
    public Call addMovieToTraktWatchedlist(Movie movie, ApiResultCallback<SyncResponse> callback) {
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportWatchedlistToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.ADD, callback);
    }

    /**
     * Add a movie to user's watchlist.
     */
    public Call addMovieToTraktWatchlist(Movie movie, ApiResultCallback callback) {
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportWatchlistToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.ADD, callback);
    }

    /**
     * Add ratings to movie
     */
    public Call addRatingToTraktMovie(Movie movie, ApiResultCallback<SyncResponse> callback) {
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportRatedMoviesToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.ADD, callback);
    }

    /**
     * Cancels the user's current checkin. No data is forwarded even on success; the caller only
     * learns the outcome from the flag and the response.
     */
    public Call cancelCheckin(final ApiResultCallback<CheckinResponse> callback) {
        Call<CheckinResponse> call = getTraktApiInterface().cancelCheckin();
        call.enqueue(new Callback<CheckinResponse>() {
            @Override
            public void onFailure(Call<CheckinResponse> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<CheckinResponse> call, Response<CheckinResponse> response) {
                // Both branches pass null data, so any body returned for a successful cancel is
                // dropped here.
                if (response.isSuccessful())
                    callback.onResult(response, true, null);
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Builds a checkin for the given movie. An optional message is included only when it is not
     * empty, so a null or "" message leaves the body's message field unset.
     */
    public Call checkin(Context context, Movie movie, String message,
                        final ApiResultCallback<CheckinResponse> callback) {
        CheckinBody checkinBody = new CheckinBody();
        checkinBody.movie = movie;
        if (!TextUtils.isEmpty(message))
            checkinBody.message = message;
        // The appVersion field is filled from z.b with the given context, so a valid Context is
        // needed even when no message is sent.
        checkinBody.appVersion = z.b(context);

        Call<CheckinResponse> call = getTraktApiInterface().checkin(checkinBody);
        call.enqueue(new Callback<CheckinResponse>() {
            @Override
            public void onFailure(Call<CheckinResponse> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<CheckinResponse> call, Response<CheckinResponse> response) {
                // Success requires a non-null body, so callers on the success path always get a
                // CheckinResponse object.
                if (response.isSuccessful() && response.body() != null)
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Create new Trakt list with given list
     */
    public Call createCustomList(CustomList list, final ApiResultCallback<CustomList> callback) {
        // Lists are always created under the "me" user, so this works only for the account whose
        // token the interceptor sends.
        Call<CustomList> call = getTraktApiInterface().createCustomList(USERNAME_ME, list);
        call.enqueue(new Callback<CustomList>() {
            @Override
            public void onFailure(Call<CustomList> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                if (response.isSuccessful())
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Adds or removes a batch of movies in the user's collection in one request. The whole list is
     * wrapped in a Movies body, so an empty list still sends a request.
     */
    public Call exportCollectionToTrakt(CopyOnWriteArrayList<Movie> moviesToExport,
                                        SyncType syncType,
                                        ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        // Both branches build the call and attach the same sync callback; only the endpoint
        // differs.
        switch (syncType) {
            case ADD:
                call = getTraktApiInterface().addToCollection(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromCollection(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
        }

        return call;
    }

    /**
     * Same add/remove pattern as the collection export, but it targets the custom list identified
     * by its slug under the "me" user.
     */
    public Call exportMoviesToCustomList(CustomList customList,
                                         CopyOnWriteArrayList<Movie> moviesToExport,
                                         SyncType syncType,
                                         ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        switch (syncType) {
            case ADD:
                call = getTraktApiInterface().addMoviesToList(USERNAME_ME,
                        customList.getIds().getSlug(),
                        new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeMoviesFromList(USERNAME_ME,
                        customList.getIds().getSlug(),
                        new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
        }

        return call;
    }

    /**
     * Export movie ratings to trakt
     */
    public Call exportRatedMoviesToTrakt(CopyOnWriteArrayList<Movie> moviesToExport,
                                         SyncType syncType,
                                         ApiResultCallback<SyncResponse> callback) {
        // The ratings themselves travel inside each Movie in the Movies body. This method only
        // decides whether the endpoint adds or removes them.
        Call<SyncResponse> call = null;
        switch (syncType) {
            case ADD:
                call = getTraktApiInterface().addRatings(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeRatings(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
        }

        return call;
    }

    /**
     * Batch add or remove for the watched list, using the shared sync callback so results arrive
     * in the same shape as the other exports.
     */
    public Call exportWatchedlistToTrakt(CopyOnWriteArrayList<Movie> moviesToExport,
                                         SyncType syncType,
                                         ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        switch (syncType) {
            case ADD:
                call = getTraktApiInterface().addToWatchedlist(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromWatchedlist(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
        }

        return call;
    }

    /**
     * Batch add or remove for the watchlist. addMovieToTraktWatchlist passes an untyped callback
     * into this method, so its caller receives a SyncResponse as data.
     */
    public Call exportWatchlistToTrakt(CopyOnWriteArrayList<Movie> moviesToExport,
                                       SyncType syncType,
                                       ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        switch (syncType) {
            case ADD:
                call = getTraktApiInterface().addToWatchlist(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromWatchlist(new Movies(moviesToExport));
                call.enqueue(getSyncMoviesCallback(callback));
                break;
        }

        return call;
    }

    /**
     * Get access token for the API, from an authorization code or a refresh token.
     */
    public Call getAccessToken(String code, boolean refresh,
                               final ApiResultCallback<Token> callback) {
        // One method serves both grant types. For example, refresh=false puts the value in the
        // code field with grant type "authorization_code", while refresh=true puts it in the
        // refresh-token field with grant type "refresh_token".
        TokenBody tokenBody = new TokenBody();
        if (!refresh)
            tokenBody.setCode(code);
        else
            tokenBody.setRefreshToken(code);
        // The client fields come from ae. The same ae.c value is also sent as the API key header
        // by the interceptor, so changing one changes both.
        tokenBody.setClientId(ae.c);
        tokenBody.setClientSecret(ae.d);
        tokenBody.setRedirectUri(ae.e);
        tokenBody.setGrantType(refresh ? "refresh_token" : "authorization_code");

        // When no access token is stored yet, the interceptor sends this request without an
        // Authorization header. That is how the first token can be obtained.
        Call<Token> call = getTraktApiInterface().getAccessToken(tokenBody);
        call.enqueue(new Callback<Token>() {
            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                // The Token body is forwarded only on success. The caller is the one that stores
                // it so later requests carry it.
                if (response.isSuccessful())
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Get all collected movies by user.
     */
    public Call getCollectionMovies(boolean extended,
                                    final ApiResultCallback<List<Movie>> callback) {
        // The extended flag is turned into the request parameter by TraktHelper, and q.COLLECTION
        // makes every returned movie carry the collection flag.
        Call<List<UserMovie>> call = getTraktApiInterface().getCollection(TraktHelper.getExtendedParameter(extended));
        call.enqueue(getUserListMoviesCallback(callback, q.COLLECTION));
        return call;
    }

    /**
     * Get last activities from user.
     */
    public Call getLastActivities(final ApiResultCallback callback) {
        // Typed with a raw callback. On success the data is a LastActivities object, but see the
        // failure branch for a different type.
        Call<LastActivities> call = getTraktApiInterface().getLastActivities();
        call.enqueue(new Callback<LastActivities>() {
            @Override
            public void onFailure(Call<LastActivities> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<LastActivities> call, Response<LastActivities> response) {
                if (response.isSuccessful() && response.body() != null)
                    callback.onResult(response, true, response.body());
                else {

                    // On an unsuccessful status or null body this passes an empty String rather
                    // than null as data, so callers must check the success flag before casting the
                    // data.
                    callback.onResult(response, false, "");
                }
            }
        });
        return call;
    }

    public Call getMovieComments(Movie movie, final ApiResultCallback<List<Comment>> callback) {
        // TraktHelper derives the path id from the movie, so the movie must carry whatever id that
        // helper reads.
        String movieID = TraktHelper.getMovieID(movie);
        Call<List<Comment>> call = getTraktApiInterface().getMovieComments(movieID);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                // A null body counts as failure, so a successful callback always gets a list,
                // possibly empty.
                if (response.isSuccessful() && response.body() != null)
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Get additional movie summary
     */
    public Call getMovieSummary(Movie movie, final ApiResultCallback<Movie> callback) {
        // Fetches full details for a movie the caller already holds and folds them into that same
        // object.
        String movieID = TraktHelper.getMovieID(movie);
        Call<Movie> call = getTraktApiInterface().getMovieSummary(movieID);
        call.enqueue(new Callback<Movie>() {
            @Override
            public void onFailure(Call<Movie> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<Movie> call, Response<Movie> response) {
                if (response.isSuccessful()) {
                    // convertToGenericMovie is called on the fetched body with the caller's movie.
                    // The data handed back is the caller's original instance, not the fetched
                    // body.
                    response.body().convertToGenericMovie(movie);
                    callback.onResult(response, true, movie);
                } else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Get rated movies by user.
     */
    public Call getRatedMovies(boolean extended,
                               final ApiResultCallback<List<Movie>> callback) {
        // Uses q.RATED, which sets no list flag in the shared callback, so each result's markings
        // come only from its rating: above zero marks it a favorite.
        Call<List<UserMovie>> call = getTraktApiInterface().getRatings(TraktHelper.getExtendedParameter(extended));
        call.enqueue(getUserListMoviesCallback(callback, q.RATED));
        return call;
    }

    /**
     * Create rest adapter for all API calls.
     */
    protected synchronized Retrofit getRestAdapter() {
        // The lock makes concurrent first callers build one Retrofit instance. After that, the
        // cached one is returned without rebuilding the client.
        if (null == mRetrofit) {
            Builder builder = newRestAdapterBuilder();

            // Add OkHttp client.
            au client = new au().a(new am() {
                // Runs for every request made through this adapter. It reads the token preference
                // on each call, so a token saved or cleared after the adapter was built takes
                // effect immediately.
                @Override
                public bh intercept(an chain) throws IOException {
                    bc request = chain.a().e();

                    // Got access token? If not, skip auth so it can be received.
                    if (!TextUtils.isEmpty(TraktPreferences.getAccessTokenPreference(MovieMateApp.a()))) {
                        // The stored token is read a second time here rather than reused from the
                        // check, so both reads go through the same preference lookup.
                        request.a(HEADER_AUTHORIZATION, "Bearer " + TraktPreferences.getAccessTokenPreference(MovieMateApp.a()));
                    }

                    // Headers for API.
                    request.a(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_JSON);
                    // These headers are set unconditionally, so the token request and anonymous
                    // calls still carry the API key, version and JSON content type.
                    request.a(HEADER_TRAKT_API_KEY, ae.c);
                    request.a(HEADER_TRAKT_API_VERSION, HEADER_TRAKT_API_VERSION_2);

                    // The request with the added headers is what proceeds down the chain.
                    // Returning the chain's response unchanged leaves status handling to the
                    // Retrofit callbacks.
                    bh response = chain.a(request.a());
                    return response;
                }
            });
            // The base URL, the Gson converter from TraktHelper's builder and the client with the
            // interceptor must all be set before build, since the built Retrofit object is
            // immutable and cached.
            Builder finalBuilder = builder.baseUrl(API_URL);
            finalBuilder.addConverterFactory(GsonConverterFactory.create(TraktHelper.getGsonBuilder().a()));
            finalBuilder.client(client.a());

            mRetrofit = finalBuilder.build();
        }

        return mRetrofit;
    }

    /**
     * Get settings of the user.
     */
    public Call getSettings(final ApiResultCallback callback) {
        // Settings are forwarded on any successful status, even if the body is null. Only non-2xx
        // replies and failures yield null data with success false.
        Call<Settings> call = getTraktApiInterface().getSettings();
        call.enqueue(new Callback<Settings>() {
            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                if (response.isSuccessful())
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Returns movies related to the given one, identified through TraktHelper.getMovieID.
     */
    public Call getSimilarMovies(Movie movie, final ApiResultCallback<List<Movie>> callback) {
        String movieID = TraktHelper.getMovieID(movie);
        Call<List<Movie>> call = getTraktApiInterface().getSimilarMovies(movieID);
        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> resultMovies = new ArrayList<>();
                    // Null entries in the returned list are skipped. For example, three entries
                    // with one null produce a two-movie result, each with updateBadges already
                    // applied.
                    for (Movie movie : response.body()) {
                        if (movie != null) {
                            movie.updateBadges();
                            resultMovies.add(movie);
                        }
                    }
                    callback.onResult(response, true, resultMovies);
                } else {
                    callback.onResult(response, false, null);
                }
            }
        });
        return call;
    }

    /**
     * Get stats of the user.
     */
    public Call getStats(String username, final ApiResultCallback callback) {
        // The username is passed through unchanged. USERNAME_ME requests the signed-in user's own
        // stats.
        Call<Stats> call = getTraktApiInterface().getStats(username);
        call.enqueue(new Callback<Stats>() {
            @Override
            public void onFailure(Call<Stats> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<Stats> call, Response<Stats> response) {
                if (response.isSuccessful())
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    public TraktApiService getTraktApiInterface() {
        // Not locked itself, but getRestAdapter is synchronized. Two racing first callers could
        // each create a service object, both backed by the same Retrofit instance.
        if (mTraktApiInterface == null)
            mTraktApiInterface = getRestAdapter().create(TraktApiService.class);

        return mTraktApiInterface;
    }

    /**
     * Get Trakt custom list details
     */
    public Call getTraktList(String username, String listSlugID, final ApiResultCallback<CustomList> callback) {
        // Fetches the metadata of one list by owner and slug. Its movies come from
        // getTraktListMovies.
        Call<CustomList> call = getTraktApiInterface().getTrakList(username, listSlugID);
        call.enqueue(new Callback<CustomList>() {
            @Override
            public void onFailure(Call<CustomList> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                if (response.isSuccessful())
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Get movies inside a trakt list.
     */
    public Call getTraktListMovies(boolean extended, String username, String listSlug,
                                   final boolean setNumbers,
                                   final ApiResultCallback<List<Movie>> callback) {
        // Requests the list's entries. The extended flag goes through TraktHelper just as for the
        // user's own lists.
        Call<List<UserMovie>> call = getTraktApiInterface().getTrakListElements(username, listSlug,
                TraktHelper.getExtendedParameter(extended));
        call.enqueue(new Callback<List<UserMovie>>() {
            @Override
            public void onFailure(Call<List<UserMovie>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<List<UserMovie>> call, Response<List<UserMovie>> response) {
                if (response.isSuccessful()) {
                    List<Movie> resultMovies = new ArrayList<>();
                    Movie newMovie;
                    // The index i counts all entries, including ones filtered out below. With
                    // setNumbers, for example, entries [show, movie, movie] give movie numbers 2
                    // and 3, not 1 and 2, so numbers reflect positions in the full list.
                    for (int i = 0; i < response.body().size(); i++) {
                        UserMovie userMovie = response.body().get(i);
                        // filter out non-movies
                        if (!TextUtils.isEmpty(userMovie.getType()) && userMovie.getType().equals("movie")) {
                            // Only entries whose type is exactly "movie" are kept. Entries with an
                            // empty or other type are skipped without breaking the loop.
                            newMovie = userMovie.getMovie();
                            newMovie.updateBadges();
                            if (setNumbers)
                                newMovie.setMovieNumber(i + 1);

                            resultMovies.add(newMovie);
                        }
                    }
                    callback.onResult(response, true, resultMovies);
                } else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Get Trakt custom lists user has defined
     */
    public Call getTraktLists(String username, final ApiResultCallback<List<CustomList>> callback) {
        // Returns all custom lists of the given user as the server sends them, without further
        // processing.
        Call<List<CustomList>> call = getTraktApiInterface().getTrakLists(username);
        call.enqueue(new Callback<List<CustomList>>() {
            @Override
            public void onFailure(Call<List<CustomList>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<List<CustomList>> call, Response<List<CustomList>> response) {
                if (response.isSuccessful())
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Get the movie's translation for the given language.
     */
    public Call getTranslations(Movie movie, String language,
                                final ApiResultCallback<Translation> callback) {
        // Requests translations of one movie for a language. The server answers with a list, but
        // only one Translation is handed on.
        Call<List<Translation>> call = getTraktApiInterface().getTranslations(
                TraktHelper.getMovieID(movie),
                language);
        call.enqueue(new Callback<List<Translation>>() {
            @Override
            public void onFailure(Call<List<Translation>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<List<Translation>> call, Response<List<Translation>> response) {
                // Success needs a non-empty list. The first element is returned and any further
                // translations are ignored; an empty list reports failure with null data.
                if (response.isSuccessful() && response.body() != null
                        && !response.body().isEmpty())
                    callback.onResult(response, true, response.body().get(0));
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Get currently trending movies.
     */
    public Call getTrendingMovies(int page, final ApiResultCallback<List<Movie>> callback) {
        // The fixed value 30 is sent along with the requested page. Repeated calls with page 1, 2,
        // 3 and so on walk through the results.
        Call<List<TrendingMovie>> call = getTraktApiInterface().getTrending(30, page);
        call.enqueue(new Callback<List<TrendingMovie>>() {
            @Override
            public void onFailure(Call<List<TrendingMovie>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<List<TrendingMovie>> call, Response<List<TrendingMovie>> response) {
                // Each TrendingMovie is unwrapped to its Movie and badges are updated, so the
                // caller receives plain Movie objects in server order.
                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> resultMovies = new ArrayList<>();
                    for (TrendingMovie trendingMovie : response.body()) {
                        Movie movie = trendingMovie.getMovie();
                        movie.updateBadges();
                        resultMovies.add(movie);
                    }
                    callback.onResult(response, true, resultMovies);
                } else {
                    callback.onResult(response, false, null);
                }
            }
        });
        return call;
    }

    /**
     * Get user's watched list movies.
     */
    public Call getWatchedlistMovies(boolean extended,
                                     final ApiResultCallback<List<Movie>> callback) {
        // Uses q.WATCHEDLIST, so every returned movie is marked as watched before the caller sees
        // it.
        Call<List<UserMovie>> call = getTraktApiInterface().getWatchedlist(TraktHelper.getExtendedParameter(extended));
        call.enqueue(getUserListMoviesCallback(callback, q.WATCHEDLIST));
        return call;
    }

    /**
     * Get what movie user is currently watching.
     */
    public Call getWatching(String username, final ApiResultCallback<WatchingResponse> callback) {
        // Asks what the given user is watching now. A successful reply with no body is reported as
        // failure, so callers should not treat that case as an error reply alone.
        Call<WatchingResponse> call = getTraktApiInterface().getWatching(username);
        call.enqueue(new Callback<WatchingResponse>() {
            @Override
            public void onFailure(Call<WatchingResponse> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<WatchingResponse> call, Response<WatchingResponse> response) {
                if (response.isSuccessful() && response.body() != null)
                    callback.onResult(response, true, response.body());
                else {
                    callback.onResult(response, false, null);
                }
            }
        });
        return call;
    }

    /**
     * Get watchlist movies from user.
     */
    public Call getWatchlistMovies(boolean extended,
                                   final ApiResultCallback<List<Movie>> callback) {
        // Uses q.WATCHLIST, so every returned movie has the watchlist flag set.
        Call<List<UserMovie>> call = getTraktApiInterface().getWatchlist(TraktHelper.getExtendedParameter(extended));
        call.enqueue(getUserListMoviesCallback(callback, q.WATCHLIST));
        return call;
    }

    /**
     * Post a comment for movie.
     */
    public Call postComment(Movie movie, String comment, boolean spoiler,
                            final ApiResultCallback<Comment> callback) {
        // The comment body carries a BaseMovie built from the given movie, the text and the
        // spoiler flag, all wrapped in PostComment.
        Call<Comment> call = getTraktApiInterface().postMovieComment(
                new PostComment(new BaseMovie(movie), comment, spoiler));
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                // The created Comment is forwarded only when the status is successful and a body
                // is present.
                if (response.isSuccessful() && response.body() != null)
                    callback.onResult(response, true, response.body());
                else
                    callback.onResult(response, false, null);
            }
        });
        return call;
    }

    /**
     * Remove movie from collection.
     */
    public Call removeMovieFromCollection(Movie movie, ApiResultCallback<SyncResponse> callback) {
        // Wraps the movie for the batch collection export with SyncType.REMOVE; the shared sync
        // callback reports the result.
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportCollectionToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.REMOVE, callback);
    }

    /**
     * Remove a (seen) movie from the user's watched list.
     */
    public Call removeMovieFromTraktWatchedlist(Movie movie,
                                                ApiResultCallback<SyncResponse> callback) {
        // Same wrapping as the add helper, but it selects the watched-list removal endpoint.
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportWatchedlistToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.REMOVE, callback);
    }

    /**
     * Remove a movie from the user's watchlist.
     */
    public Call removeMovieFromTraktWatchlist(Movie movie,
                                              ApiResultCallback<SyncResponse> callback) {
        // Removal counterpart of addMovieToTraktWatchlist, but with a typed SyncResponse callback.
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportWatchlistToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.REMOVE, callback);
    }

    /**
     * Removes one movie from the given custom list. As with adding, the target comes from the
     * list's slug, so the CustomList must carry its ids.
     */
    public Call removeMoviesFromCustomList(CustomList list, Movie movie,
                                           ApiResultCallback<SyncResponse> callback) {
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportMoviesToCustomList(list, new CopyOnWriteArrayList<>(movies), SyncType.REMOVE, callback);
    }

    /**
     * Sends the movie through the rating export with SyncType.REMOVE, which selects the
     * remove-ratings endpoint.
     */
    public Call removeRatingFromTraktMovie(Movie movie,
                                           ApiResultCallback<SyncResponse> callback) {
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);

        return exportRatedMoviesToTrakt(new CopyOnWriteArrayList<>(movies), SyncType.REMOVE, callback);
    }

}
