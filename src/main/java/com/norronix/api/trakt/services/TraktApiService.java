package com.norronix.api.trakt.services;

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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint declarations. Each method returns a Call that sends nothing until the caller
 * runs execute() or enqueue().
 */
public interface TraktApiService {

    /**
     * The fixed query in the path is kept, and limit and page are appended after it. Both are
     * ints, so both are always sent.
     */
    @GET("/movies/trending?extended=images")
    Call<List<TrendingMovie>> getTrending(@Query("limit") int limit, @Query("page") int page);

    /**
     * Path values are URL-encoded before substitution, so reserved characters in an id or language
     * code are escaped instead of splitting the path.
     */
    @GET("/movies/{id}/translations/{language}")
    Call<List<Translation>> getTranslations(@Path("id") String id, @Path("language") String language);

    @GET("/movies/{id}/related?extended=images")
    Call<List<Movie>> getSimilarMovies(@Path("id") String id);

    @GET("/movies/{id}/comments?extended=images&&limit=20")
    Call<List<Comment>> getMovieComments(@Path("id") String id);

    @GET("/movies/{id}?extended=full,images")
    Call<Movie> getMovieSummary(@Path("id") String id);

    @GET("/users/{username}/watching")
    Call<WatchingResponse> getWatching(@Path("username") String username);

    /**
     * Without a leading slash this path resolves relative to the base URL's path. The
     * slash-prefixed paths here start from the host root instead.
     */
    @POST("checkin")
    Call<CheckinResponse> checkin(@Body CheckinBody checkinBody);

    /**
     * Sends no body and reuses the checkin response type.
     */
    @DELETE("checkin")
    Call<CheckinResponse> cancelCheckin();

    @POST("/sync/watchlist")
    Call<SyncResponse> addToWatchlist(@Body Movies movies);

    @POST("/sync/watchlist/remove")
    Call<SyncResponse> removeFromWatchlist(@Body Movies movies);

    /**
     * Passing null as modifier drops the extended parameter from the request. The same holds for
     * every other modifier argument here.
     */
    @GET("/sync/watchlist/movies")
    Call<List<UserMovie>> getWatchlist(@Query("extended") String modifier);

    @POST("/sync/collection")
    Call<SyncResponse> addToCollection(@Body Movies movies);

    @POST("/sync/collection/remove")
    Call<SyncResponse> removeFromCollection(@Body Movies movies);

    @GET("/sync/collection/movies")
    Call<List<UserMovie>> getCollection(@Query("extended") String modifier);

    @POST("/sync/history")
    Call<SyncResponse> addToWatchedlist(@Body Movies movies);

    @POST("/sync/history/remove")
    Call<SyncResponse> removeFromWatchedlist(@Body Movies movies);

    @GET("/sync/watched/movies")
    Call<List<UserMovie>> getWatchedlist(@Query("extended") String modifier);

    @POST("/sync/ratings")
    Call<SyncResponse> addRatings(@Body Movies movies);

    @POST("/sync/ratings/remove")
    Call<SyncResponse> removeRatings(@Body Movies movies);

    @GET("/sync/ratings/movies")
    Call<List<UserMovie>> getRatings(@Query("extended") String modifier);

    @GET("/sync/last_activities")
    Call<LastActivities> getLastActivities();

    @GET("/users/settings")
    Call<Settings> getSettings();

    @GET("/users/{username}/stats")
    Call<Stats> getStats(@Path("username") String username);

    @POST("comments")
    Call<Comment> postMovieComment(@Body PostComment movieComment);

    @POST("/users/{username}/lists")
    Call<CustomList> createCustomList(@Path("username") String username, @Body CustomList list);

    @GET("/users/{username}/lists")
    Call<List<CustomList>> getTrakLists(@Path("username") String username);

    @GET("/users/{username}/lists/{id}/?extended=images")
    Call<CustomList> getTrakList(@Path("username") String username, @Path("id") String list);

    @GET("/users/{username}/lists/{id}/items")
    Call<List<UserMovie>> getTrakListElements(@Path("username") String username, @Path("id") String list, @Query("extended") String modifier);

    @POST("/users/{username}/lists/{id}/items")
    Call<SyncResponse> addMoviesToList(@Path("username") String username, @Path("id") String list, @Body Movies movies);

    @POST("/users/{username}/lists/{id}/items/remove")
    Call<SyncResponse> removeMoviesFromList(@Path("username") String username, @Path("id") String list, @Body Movies movies);

    @POST("/oauth/token")
    Call<Token> getAccessToken(@Body TokenBody tokenBody);
}
