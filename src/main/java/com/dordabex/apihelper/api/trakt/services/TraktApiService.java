/*
 * Declares the Retrofit HTTP interface for the Trakt service: movies, check-ins, user sync lists,
 * custom lists, OAuth tokens, shows, search and hidden items. A Retrofit instance builds the
 * implementation, and each call turns its arguments into a path, query or body. Request bodies are
 * built from the entity classes and serialized by whatever converter that instance uses. Responses
 * come back as the same entity classes. Query parameters that are int, long or boolean are always
 * sent, while String query parameters can be left out.
 */
package com.dordabex.apihelper.api.trakt.services;

import com.dordabex.apihelper.api.trakt.entities.CheckinBody;
import com.dordabex.apihelper.api.trakt.entities.CheckinResponse;
import com.dordabex.apihelper.api.trakt.entities.Comment;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.LastActivities;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.PostBodyTraktItems;
import com.dordabex.apihelper.api.trakt.entities.PostComment;
import com.dordabex.apihelper.api.trakt.entities.PostCustomList;
import com.dordabex.apihelper.api.trakt.entities.Episode;
import com.dordabex.apihelper.api.trakt.entities.Progress;
import com.dordabex.apihelper.api.trakt.entities.ResponseRevoke;
import com.dordabex.apihelper.api.trakt.entities.Season;
import com.dordabex.apihelper.api.trakt.entities.Show;
import com.dordabex.apihelper.api.trakt.entities.Settings;
import com.dordabex.apihelper.api.trakt.entities.Stats;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;
import com.dordabex.apihelper.api.trakt.entities.Token;
import com.dordabex.apihelper.api.trakt.entities.TokenBody;
import com.dordabex.apihelper.api.trakt.entities.Translation;
import com.dordabex.apihelper.api.trakt.entities.TrendingMovie;
import com.dordabex.apihelper.api.trakt.entities.TrendingShow;
import com.dordabex.apihelper.api.trakt.entities.UserTraktItem;
import com.dordabex.apihelper.api.trakt.entities.WatchingResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint declarations. Each method returns a Call that sends nothing until the caller
 * runs execute() or enqueue().
 */
public interface TraktApiService {

    /**
     * The fixed query in the path is kept, and page and limit are appended after it. Both are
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

    /**
     * Only id is filled in. The extended=images query is fixed and is sent with every request.
     */
    @GET("/movies/{id}/related?extended=images")
    Call<List<Movie>> getSimilarMovies(@Path("id") String id);

    /**
     * sort is a path segment, so it is encoded and placed before the fixed query string. The
     * caller cannot change the limit of 20.
     */
    @GET("/movies/{id}/comments/{sort}?extended=images&&limit=20")
    Call<List<Comment>> getMovieComments(@Path("id") String id, @Path("sort") String sort);

    /**
     * A single extended parameter carries two comma-separated values, full and images.
     */
    @GET("/movies/{id}?extended=full,images")
    Call<Movie> getMovieSummary(@Path("id") String id);

    /**
     * The username is placed in the URL path as an encoded segment.
     */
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

    /**
     * Each add/remove pair sends the same PostBodyTraktItems body type and gets back a
     * SyncResponse. The remove endpoint differs only by its /remove suffix.
     */
    @POST("/sync/watchlist")
    Call<SyncResponse> addToWatchlist(@Body PostBodyTraktItems items);

    @POST("/sync/watchlist/remove")
    Call<SyncResponse> removeFromWatchlist(@Body PostBodyTraktItems items);

    /**
     * Passing null as modifier drops the extended parameter from the request. The same holds for
     * every other modifier argument here.
     */
    @GET("/sync/watchlist/{type}")
    Call<List<UserTraktItem>> getWatchlist(@Path("type") String type, @Query("extended") String modifier);

    @POST("/sync/collection")
    Call<SyncResponse> addToCollection(@Body PostBodyTraktItems items);

    @POST("/sync/collection/remove")
    Call<SyncResponse> removeFromCollection(@Body PostBodyTraktItems items);

    @GET("/sync/collection/{type}")
    Call<List<UserTraktItem>> getCollection(@Path("type") String type, @Query("extended") String modifier);

    /**
     * Adding to and removing from the watched list go through /sync/history. Reading it back
     * through getWatchedlist uses /sync/watched instead.
     */
    @POST("/sync/history")
    Call<SyncResponse> addToWatchedlist(@Body PostBodyTraktItems items);

    @POST("/sync/history/remove")
    Call<SyncResponse> removeFromWatchedlist(@Body PostBodyTraktItems items);

    @GET("/sync/watched/{type}")
    Call<List<UserTraktItem>> getWatchedlist(@Path("type") String type, @Query("extended") String modifier);

    @POST("/sync/ratings")
    Call<SyncResponse> addRatings(@Body PostBodyTraktItems items);

    @POST("/sync/ratings/remove")
    Call<SyncResponse> removeRatings(@Body PostBodyTraktItems items);

    @GET("/sync/ratings/{type}")
    Call<List<UserTraktItem>> getRatings(@Path("type") String type, @Query("extended") String modifier);

    /**
     * Takes no arguments, so the request has no path values and no query.
     */
    @GET("/sync/last_activities")
    Call<LastActivities> getLastActivities();

    /**
     * Unlike the other user endpoints, this one takes no username path value.
     */
    @GET("/users/settings")
    Call<Settings> getSettings();

    @GET("/users/{username}/stats")
    Call<Stats> getStats(@Path("username") String username);

    /**
     * Like checkin, this path has no leading slash, so it resolves against the base URL's path.
     */
    @POST("comments")
    Call<Comment> postComment(@Body PostComment movieComment);

    /**
     * The username fills the URL, while the PostCustomList is serialized separately as the request
     * body.
     */
    @POST("/users/{username}/lists")
    Call<CustomList> createCustomList(@Path("username") String username, @Body PostCustomList list);

    @GET("/users/{username}/lists")
    Call<List<CustomList>> getTrakLists(@Path("username") String username);

    /**
     * The list id follows the username, and the fixed extended=images query is appended after the
     * path.
     */
    @GET("/users/{username}/lists/{id}/?extended=images")
    Call<CustomList> getTrakList(@Path("username") String username, @Path("id") String list);

    /**
     * Three path values come before the optional extended query. Passing null as modifier sends
     * only the path.
     */
    @GET("/users/{username}/lists/{id}/items/{type}")
    Call<List<UserTraktItem>> getTrakListElements(@Path("username") String username, @Path("id") String list, @Path("type") String type, @Query("extended") String modifier);

    @POST("/users/{username}/lists/{id}/items")
    Call<SyncResponse> addItemsToList(@Path("username") String username, @Path("id") String list, @Body PostBodyTraktItems items);

    @POST("/users/{username}/lists/{id}/items/remove")
    Call<SyncResponse> removeItemsFromList(@Path("username") String username, @Path("id") String list, @Body PostBodyTraktItems items);

    /**
     * The TokenBody is sent through the converter as a regular body, unlike revoke below, which
     * sends form fields.
     */
    @POST("/oauth/token")
    Call<Token> getAccessToken(@Body TokenBody tokenBody);
    /**
     * Uses the same PostCustomList body type as createCustomList, but with PUT on the path of an
     * existing list.
     */
    @PUT("/users/{username}/lists/{id}")
    Call<CustomList> updateCustomList(@Path("username") String username, @Path("id") String list, @Body PostCustomList body);

    /**
     * Sends no body, yet the response is declared as a CustomList.
     */
    @DELETE("/users/{username}/lists/{id}")
    Call<CustomList> deleteCustomList(@Path("username") String username, @Path("id") String list);

    /**
     * The list id is the fixed segment dvds, not a parameter. Only page is added as a query, and
     * no limit is sent.
     */
    @GET("/users/{username}/lists/dvds/items")
    Call<List<UserTraktItem>> getAllDvds(@Path("username") String username, @Query("page") int page);

    @FormUrlEncoded
    @POST("/oauth/revoke")
    Call<ResponseRevoke> revoke(@Field("token") String token);

    // Shows
    @GET("/shows/trending")
    Call<List<TrendingShow>> getTrendingShows(@Query("page") int page, @Query("limit") int limit, @Query("extended") String extended);

    /**
     * Returns plain Show objects, while the trending and anticipated endpoints return TrendingShow
     * entries.
     */
    @GET("/shows/popular")
    Call<List<Show>> getPopularShows(@Query("page") int page, @Query("limit") int limit, @Query("extended") String extended);

    @GET("/shows/anticipated")
    Call<List<TrendingShow>> getAntecipatedShows(@Query("page") int page, @Query("limit") int limit, @Query("extended") String extended);

    /**
     * Takes no page argument, so only limit and the optional extended value are sent.
     */
    @GET("/recommendations/shows")
    Call<List<Show>> getRecommendationsShows(@Query("limit") int limit, @Query("extended") String extended);

    /**
     * Like getMovieSummary, the summary asks for both full and images data in a single fixed
     * query.
     */
    @GET("/shows/{id}?extended=full,images")
    Call<Show> getShowSummary(@Path("id") String id);

    @GET("/shows/{id}/related?extended=images")
    Call<List<Show>> getSimilarShows(@Path("id") String id);

    @GET("/shows/{id}/comments/{sort}?extended=images&&limit=20")
    Call<List<Comment>> getShowComments(@Path("id") String id, @Path("sort") String sort);

    /**
     * The season int is written into the path as decimal text. For example, season 2 gives
     * /seasons/2/comments/{sort}.
     */
    @GET("/shows/{id}/seasons/{season}/comments/{sort}?extended=images&&limit=20")
    Call<List<Comment>> getSeasonComments(@Path("id") String showId, @Path("season") int season, @Path("sort") String sort);

    @GET("/shows/{id}/seasons/{season}/episodes/{episode}/comments/{sort}?extended=images&&limit=20")
    Call<List<Comment>> getEpisodeComments(@Path("id") String showId, @Path("season") int season, @Path("episode") int episode, @Path("sort") String sort);

    /**
     * The three booleans are primitives, so each is always sent as true or false. There is no way
     * to omit one.
     */
    @GET("/shows/{id}/progress/watched")
    Call<Progress> getWatchedProgress(@Path("id") String id, @Query("hidden") boolean hidden, @Query("specials") boolean specials, @Query("count_specials") boolean countSpecials);

    @GET("/shows/{id}/progress/collection")
    Call<Progress> getCollectionProgress(@Path("id") String id, @Query("hidden") boolean hidden, @Query("specials") boolean specials, @Query("count_specials") boolean countSpecials);

    @GET("/shows/{id}/seasons")
    Call<List<Season>> getSeasons(@Path("id") String showId, @Query("extended") String extended);

    /**
     * Same path as the overload below. This version sends no extended parameter, which gives the
     * same request as passing null to that overload.
     */
    @GET("/shows/{id}/seasons/{season}")
    Call<List<Episode>> getSeason(@Path("id") String showId, @Path("season") int season);

    @GET("/shows/{id}/seasons/{season}")
    Call<List<Episode>> getSeason(@Path("id") String showId, @Path("season") int season, @Query("extended") String extended);

    /**
     * Season and episode are ints placed in the path. For example, 1 and 3 give
     * /seasons/1/episodes/3.
     */
    @GET("/shows/{id}/seasons/{season}/episodes/{episode}")
    Call<Episode> getEpisode(@Path("id") String showId, @Path("season") int season, @Path("episode") int episode, @Query("extended") String extended);

    // Search
    @GET("/search/show")
    Call<List<UserTraktItem>> searchShows(@Query("page") int page, @Query("limit") int limit, @Query("query") String query, @Query("extended") String extended);

    /**
     * The id is a long written into the path as decimal text. type and extended are optional
     * String filters.
     */
    @GET("/search/tmdb/{id}")
    Call<List<UserTraktItem>> tmdbIdLookup(@Path("id") long id, @Query("type") String type, @Query("extended") String extended);

    // Hidden items
    @GET("/users/hidden/{section}")
    Call<List<UserTraktItem>> getHiddenItems(@Path("section") String section, @Query("page") int page, @Query("limit") int limit, @Query("type") String type, @Query("extended") String extended);

    /**
     * section is shared by the add, remove and get hidden-item endpoints and picks which hidden
     * set is changed.
     */
    @POST("/users/hidden/{section}")
    Call<SyncResponse> addHiddedItems(@Path("section") String section, @Body PostBodyTraktItems items);

    /**
     * Like the other remove endpoints, this one only appends /remove and takes the same body type
     * as its add counterpart.
     */
    @POST("/users/hidden/{section}/remove")
    Call<SyncResponse> removeHiddedItems(@Path("section") String section, @Body PostBodyTraktItems items);
}
