/*
 * Wraps the Trakt HTTP API in one lazily built Retrofit client and exposes asynchronous request
 * methods that report back through ApiResultCallback. getRestAdapter builds a single OkHttp client
 * whose interceptor adds authentication, client id, version and caching headers to every outgoing
 * request, and getTraktApiInterface creates the Retrofit service from it once. Each request method
 * builds a Call, enqueues it and returns it so the caller can cancel it, while the enqueued
 * Callback post-processes the body (primary keys, dates, badges, list flags) before invoking the
 * callback with the response, a success flag and the result. Transport failures reach a non-null
 * callback with a null response and a null result. Single-item add and remove helpers wrap the
 * item in a list and delegate to bulk export methods, which choose the add or remove endpoint from
 * SyncType.
 */
package com.dordabex.apihelper.api.trakt;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.Utils;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.entities.CheckinBody;
import com.dordabex.apihelper.api.trakt.entities.CheckinResponse;
import com.dordabex.apihelper.api.trakt.entities.Comment;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Episode;
import com.dordabex.apihelper.api.trakt.entities.LastActivities;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.PostBodyTraktItems;
import com.dordabex.apihelper.api.trakt.entities.PostComment;
import com.dordabex.apihelper.api.trakt.entities.PostCustomList;
import com.dordabex.apihelper.api.trakt.entities.Progress;
import com.dordabex.apihelper.api.trakt.entities.ResponseRevoke;
import com.dordabex.apihelper.api.trakt.entities.Season;
import com.dordabex.apihelper.api.trakt.entities.Settings;
import com.dordabex.apihelper.api.trakt.entities.Show;
import com.dordabex.apihelper.api.trakt.entities.Stats;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;
import com.dordabex.apihelper.api.trakt.entities.Token;
import com.dordabex.apihelper.api.trakt.entities.TokenBody;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;
import com.dordabex.apihelper.api.trakt.entities.Translation;
import com.dordabex.apihelper.api.trakt.entities.TrendingMovie;
import com.dordabex.apihelper.api.trakt.entities.TrendingShow;
import com.dordabex.apihelper.api.trakt.entities.UserTraktItem;
import com.dordabex.apihelper.api.trakt.entities.WatchingResponse;
import com.dordabex.apihelper.api.trakt.services.TraktApiService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * getInstance hands out one shared instance, so the Retrofit client, the disk cache and the
 * service proxy built lazily below are shared by every request made through it. Most state here is
 * created on first use rather than at construction, so nothing touches the network or the disk
 * until a request method runs.
 */
public class TraktApi {

    /**
     * Root of the REST API. It is not used directly but goes through APIManager.baseUrl when the
     * Retrofit builder is configured, and the relative paths of the service methods resolve
     * against the resulting URL.
     */
    public static final String API_URL = "https://api.trakt.tv/";
    public static final String SITE_URL = "https://trakt.tv/";

    private static final String OAUTH2_TOKEN_URL = "https://trakt.tv/oauth/token";
    private static final String OAUTH2_AUTHORIZATION_URL = "https://trakt.tv/oauth/authorize";

    public static final String USERNAME_ME = "me";


    /**
     * Value the interceptor sends in the trakt-api-version header on every request, together with
     * the header names declared below.
     */
    private static final String  HEADER_TRAKT_API_VERSION_2 =  "2";


    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_CONTENT_TYPE_JSON = "application/json";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Header carrying the client id, which the interceptor reads from the app interface on each
     * request rather than storing it here.
     */
    private static final String HEADER_TRAKT_API_KEY = "trakt-api-key";
    private static final String HEADER_TRAKT_API_VERSION = "trakt-api-version";

    /**
     * Static so that every caller of getInstance shares one instance; it stays null until the
     * first getInstance call.
     */
    private static TraktApi mTraktApiInstance;
    /**
     * Service proxy created from mRetrofit on first use by getTraktApiInterface and then reused
     * for every request.
     */
    private TraktApiService mTraktApiInterface;
    /**
     * Built once by getRestAdapter while holding its lock; null until the first request, after
     * which the same client, interceptor and cache serve every call.
     */
    private Retrofit mRetrofit;

    /**
     * Selects which of a paired add or remove endpoint the export methods call: ADD uses the add
     * service method, REMOVE the matching remove one, with the same request body in both cases.
     */
    public enum SyncType {
        REMOVE,
        ADD
    }

    /**
     * Lazy accessor: the first call creates the instance and later calls return the same object.
     * Creating it does no work of its own, because the client is only built when a request method
     * first needs the service.
     */
    public static TraktApi getInstance() {
        if (mTraktApiInstance == null) {
            mTraktApiInstance = new TraktApi();
        }
        return mTraktApiInstance;
    }

    /**
     * Result contract shared by every request method. response is the HTTP response, or null when
     * the request produced none (network error or cancellation, which Retrofit routes to
     * onFailure). isSuccess is true only for a successful status, and many methods also require a
     * non-null body. result is the post-processed body, or null when isSuccess is false.
     */
    public interface ApiResultCallback<T> {
        void onResult(Response response, boolean isSuccess, T result);
    }

    /**
     * Creates a {@link Retrofit.Builder}.
     */
    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Lazy initialization of {@link Retrofit}.
     */
    protected synchronized Retrofit getRestAdapter() {


        // The Retrofit instance, its OkHttp client and the disk cache are built only on the first
        // call. The synchronized modifier keeps concurrent first callers from building two clients
        // over the same cache directory, and later calls just return the stored instance.
        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();


            // The interceptor runs for every request made by this client and rewrites it before
            // sending. It adds the bearer token when one is stored, the JSON content type, the
            // client id and API version headers, and then a Cache-Control header chosen from the
            // URL and from the current connectivity.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(new Interceptor() {

                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();

                    Request.Builder requestBuilder =  request.newBuilder();

                    // The access token is read from preferences on every request rather than
                    // captured once, so a token saved after login or refresh is used by the next
                    // request without rebuilding the client. With no token stored, or an empty
                    // one, the request goes out without an Authorization header.
                    if (!TextUtils.isEmpty(TraktPreferences.getAccessTokenPreference(APIManager.getInstance().getContext()))) {
                        requestBuilder.addHeader(HEADER_AUTHORIZATION,
                                "Bearer " + TraktPreferences.getAccessTokenPreference(APIManager.getInstance().getContext()));
                    }
                    // Request.Builder.addHeader appends rather than replaces, so these headers are
                    // added alongside any headers the service method already declares.
                    requestBuilder.addHeader(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_JSON);
                    requestBuilder.addHeader(HEADER_TRAKT_API_KEY, APIManager.getInstance().getAppInterface().getTraktClientId());
                    requestBuilder.addHeader(HEADER_TRAKT_API_VERSION, HEADER_TRAKT_API_VERSION_2);



                    CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                    cacheBuilder.maxAge(0, TimeUnit.SECONDS);
                    cacheBuilder.maxStale(365, TimeUnit.DAYS);

                    if (request.url() != null) {
                        // Comment endpoints are recognised by the substring /comments/ anywhere in
                        // the URL. Those requests bypass the cache rules in the other branch and
                        // are forced to the network, so a comment list is never answered from the
                        // disk cache. Every other request is governed by the connectivity-based
                        // rules.
                        if (!request.url().toString().contains("/comments/")) {
                            // Online, the request accepts a cached response that is at most
                            // max-age=3600 seconds (60 * 60) old. Anything older makes OkHttp go
                            // to the network and store the fresh response in the cache.
                            if (Utils.isOnline(APIManager.getInstance().getContext())) {
                                int maxAge = 60 * 60; // read from cache for 1 hour
                                requestBuilder.addHeader("Cache-Control", "public, max-age=" + maxAge);
                            } else {
                                // Offline, only-if-cached forbids any network use, and max-stale
                                // accepts a cached response up to 2419200 seconds (60 * 60 * 24 *
                                // 28, four weeks) past its expiry. When nothing usable is cached,
                                // OkHttp answers with a synthetic 504, which reaches the callbacks
                                // below as an unsuccessful response rather than through onFailure.
                                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                                requestBuilder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
                            }
                        } else {
                            // Any Cache-Control already on the request is dropped first, so the
                            // no-cache directive set by FORCE_NETWORK is the only caching
                            // instruction sent.
                            requestBuilder.removeHeader("Cache-Control");
                            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
                        }
                    }

                    // The rebuilt request, not the original, is passed on, so every header added
                    // above reaches both the cache lookup and the network.
                    return chain.proceed(requestBuilder.build());
                }
            });

            //Set Cache size to Client
            final File baseDir = APIManager.getInstance().getContext().getCacheDir();
            // The HTTP cache lives in a cache subdirectory of the app's cache directory, so the
            // system may clear it under storage pressure.
            final File cacheDir = new File(baseDir, "cache");
            // The cache is capped at 10 * 1024 * 1024 = 10485760 bytes. OkHttp evicts entries once
            // that size is exceeded, which limits how much offline data the only-if-cached branch
            // can find.
            clientBuilder.cache(new Cache(cacheDir, 10 * 1024 * 1024));
            builder.baseUrl(APIManager.baseUrl(API_URL));
            // Response bodies are parsed with the Gson instance produced by
            // TraktHelper.getGsonBuilder, so every entity type below is mapped according to that
            // builder's settings.
            builder.addConverterFactory(GsonConverterFactory.create(TraktHelper.getGsonBuilder().create()));

            builder.client(clientBuilder.build());

            // The field is assigned only after the client, base URL and converter are all
            // configured, and later calls return this same instance.
            mRetrofit = builder.build();


        }

        return mRetrofit;
    }

    /**
     * Returns trakt rest interface.
     *
     * @return The {@link TraktApiService}.
     */
    public TraktApiService getTraktApiInterface() {
        // The first call triggers getRestAdapter and therefore needs APIManager to already hold a
        // context, because the cache directory and the connectivity check both come from it.
        if (mTraktApiInterface == null) {
            mTraktApiInterface = getRestAdapter().create(TraktApiService.class);
        }
        return mTraktApiInterface;
    }


    //Public Interface Methods
    public Call getLastActivities(final ApiResultCallback<LastActivities> cb) {
        // Fetches the user's last-activity data. Success needs both a successful status and a
        // non-null body, and the body is passed on without post-processing.
        Call<LastActivities> lastActivitiesCall = getTraktApiInterface().getLastActivities();
        lastActivitiesCall.enqueue(new Callback<LastActivities>() {
            @Override
            public void onResponse(Call<LastActivities> call, Response<LastActivities> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true,  response.body());
                } else {
                    cb.onResult(response, false,  null);
                }
            }

            // Network errors and cancellations arrive here with no HTTP response, so a non-null
            // callback gets a null response and a null result.
            @Override
            public void onFailure(Call<LastActivities> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return lastActivitiesCall;
    }


    /**
     * Get trending movies.
     * @param limit
     * @param page
     * @return
     */
    public Call getTrendingMovies(final int limit, final int page, final ApiResultCallback<List<Movie>> cb) {

        // The service takes page first and limit second, the reverse of this method's parameter
        // order. Each trending entry wraps a movie, which is unwrapped into a plain Movie list
        // kept in response order.
        Call<List<TrendingMovie>> trendingMovieCall = getTraktApiInterface().getTrending(page, limit);
        trendingMovieCall.enqueue(new Callback<List<TrendingMovie>>() {
            @Override
            public void onResponse(Call<List<TrendingMovie>> call, Response<List<TrendingMovie>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    List<Movie> result = new ArrayList<>();

                    for (TrendingMovie movie: response.body()) {

                        Movie genericMovie = movie.getMovie();
                        // Badges are refreshed on each unwrapped movie before the list reaches the
                        // caller.
                        genericMovie.updateBadges();

                        result.add(genericMovie);
                    }

                    cb.onResult(response, true, result);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<TrendingMovie>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return trendingMovieCall;
    }

    /**
     * Get trending shows.
     * @param limit
     * @param extended
     * @return
     */
    public Call getTrendingShows(final int limit, final int page, final boolean extended, final ApiResultCallback<List<Show>> cb) {
        // The boolean extended flag is turned into the query value by
        // TraktHelper.getExtendedParameter. Trending show entries are unwrapped to plain Show
        // objects, and response order is kept.
        Call<List<TrendingShow>> trendingShowCall = getTraktApiInterface().getTrendingShows(page, limit, TraktHelper.getExtendedParameter(extended));
        trendingShowCall.enqueue(new Callback<List<TrendingShow>>() {
            @Override
            public void onResponse(Call<List<TrendingShow>> call, Response<List<TrendingShow>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    List<Show> result = new ArrayList<>();

                    for (TrendingShow s: response.body()) {

                        Show genericShow = s.getShow();

                        // Entries without a show are skipped rather than failing the request, so
                        // the result can be shorter than the page. For example, 10 entries with
                        // one missing show give 9 shows and isSuccess true.
                        if (genericShow == null) {
                            continue;
                        }

                        // The primary key is derived before the dates are updated. Both run before
                        // the show is added, so every show the caller receives has been through
                        // both steps.
                        genericShow.updatePrimaryKey();
                        genericShow.updateDates();
                        result.add(genericShow);


                    }

                    cb.onResult(response, true, result);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<TrendingShow>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return trendingShowCall;
    }

    public Call getPopularShows(final int limit, final int page, final boolean extended, final ApiResultCallback<List<Show>> cb) {
        // Popular shows arrive as plain Show objects rather than wrapped entries, so each is
        // processed directly without an unwrap step.
        Call<List<Show>> popularShowsCall = getTraktApiInterface().getPopularShows(page, limit, TraktHelper.getExtendedParameter(extended));
        popularShowsCall.enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(Call<List<Show>> call, Response<List<Show>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    List<Show> result = new ArrayList<>();

                    for (Show genericShow: response.body()) {

                        genericShow.updatePrimaryKey();
                        genericShow.updateDates();

                        result.add(genericShow);
                    }

                    cb.onResult(response, true, result);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Show>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return popularShowsCall;
    }

    /**
     * Get the most anticipated shows.
     * @param limit
     * @param page
     * @param extended
     * @return
     */
    public Call getAnticipatedShows(final int limit, final int page, final boolean extended, final ApiResultCallback<List<Show>> cb) {
        // Anticipated shows use the same wrapped entry type as trending shows, with the same
        // unwrap step and the same skipping of entries that lack a show.
        Call<List<TrendingShow>> antecipatedShowsCall = getTraktApiInterface().getAntecipatedShows(page, limit, TraktHelper.getExtendedParameter(extended));
        antecipatedShowsCall.enqueue(new Callback<List<TrendingShow>>() {
            @Override
            public void onResponse(Call<List<TrendingShow>> call, Response<List<TrendingShow>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    List<Show> result = new ArrayList<>();

                    for (TrendingShow s: response.body()) {
                        Show genericShow = s.getShow();

                        if (genericShow == null) {
                            continue;

                        }
                        genericShow.updatePrimaryKey();
                        genericShow.updateDates();

                        result.add(genericShow);
                    }

                    cb.onResult(response, true, result);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<TrendingShow>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return antecipatedShowsCall;

    }

    /**
     * Returns personalized show recommendations for a user.
     * @param extended
     * @param limit
     * @return
     */
    public Call getRecommendationsShows( final boolean extended, final int limit, final ApiResultCallback<List<Show>> cb) {
        // Recommendations take only a limit and the extended flag, with no page parameter. The
        // shows are processed the same way as the popular list.
        Call<List<Show>> recommendationsShowsCall = getTraktApiInterface().getRecommendationsShows(limit, TraktHelper.getExtendedParameter(extended));
        recommendationsShowsCall.enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(Call<List<Show>> call, Response<List<Show>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    List<Show> result = new ArrayList<>();

                    for (Show genericShow: response.body()) {

                        genericShow.updatePrimaryKey();
                        genericShow.updateDates();

                        result.add(genericShow);
                    }

                    cb.onResult(response, true, result);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Show>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return recommendationsShowsCall;

    }
    /**
     * Returns the DVD items of a user.
     * @param username
     * @param page
     * @return
     */
    public Call getAllDvds(final String username, final int page, final ApiResultCallback<List<TraktItem>> callback) {

        // DVD items go through the shared user-item callback with no data source, so only the
        // rating-based flags can be set on them.
        Call<List<UserTraktItem>> allDvdsCall = getTraktApiInterface().getAllDvds(username, page);
        allDvdsCall.enqueue(getUserItemListCallback(callback, null));

        return allDvdsCall;
    }

    /**
     * Returns all items a user has rated.
     * @param extended
     * @param callback
     * @return
     */
    public Call getRatings(final Values.ITEM type, final boolean extended, final ApiResultCallback<List<TraktItem>> callback) {

        // For shows, ,noseasons is appended to whatever extended value TraktHelper returns. For
        // example, a value X becomes X,noseasons. Movies and other types keep the extended value
        // unchanged.
        String extendedStr = TraktHelper.getExtendedParameter(extended);
        if (type == Values.ITEM.SHOW) {

           extendedStr += ",noseasons";
        }

        // Results are tagged RATED. The shared callback copies each entry's rating into the item,
        // and RATED itself falls to the default branch, which sets no list flag.
        Call<List<UserTraktItem>> ratingsCall = getTraktApiInterface().getRatings(TraktHelper.getItemTypeParameter(type), extendedStr );
        ratingsCall.enqueue(getUserItemListCallback(callback, Values.DATASOURCE.RATED));
        return ratingsCall;
    }

    /**
     * Returns all Items in a the user watchlist.
     * @param extended
     * @param callback
     * @return
     */
    public Call getWatchlist(final Values.ITEM type, final boolean extended, final ApiResultCallback<List<TraktItem>> callback) {

        // Same ,noseasons rule as getRatings. The WATCHLIST source makes the shared callback mark
        // every returned item as in the watchlist.
        String extendedStr = TraktHelper.getExtendedParameter(extended);
        if (type == Values.ITEM.SHOW) {
            extendedStr += ",noseasons";
        }
        Call<List<UserTraktItem>> watchlistCall = getTraktApiInterface().getWatchlist(TraktHelper.getItemTypeParameter(type), extendedStr);
        watchlistCall.enqueue(getUserItemListCallback(callback, Values.DATASOURCE.WATCHLIST));
        return watchlistCall;
    }

    /**
     * Returns all Items in a the user WATCHEDLIST.
     * @param extended
     * @param callback
     * @return
     */
    public Call getWatchedlist(final Values.ITEM type, final boolean extended, final ApiResultCallback<List<TraktItem>> callback) {

        // Same ,noseasons rule. The WATCHEDLIST source makes the shared callback mark every
        // returned item as watched.
        String extendedStr = TraktHelper.getExtendedParameter(extended);
        if (type == Values.ITEM.SHOW) {
            extendedStr += ",noseasons";
        }
        Call<List<UserTraktItem>> watchedlistCall = getTraktApiInterface().getWatchedlist(TraktHelper.getItemTypeParameter(type), extendedStr);
        watchedlistCall.enqueue(getUserItemListCallback(callback, Values.DATASOURCE.WATCHEDLIST));
        return watchedlistCall;
    }

    /**
     * Returns all items in a user's collection.
     * @param type
     * @param extended
     * @param callback
     * @return
     */
    public Call getCollection(final Values.ITEM type, final boolean extended, final ApiResultCallback<List<TraktItem>> callback) {
        // Same ,noseasons rule. The COLLECTION source makes the shared callback mark every
        // returned item as collected.
        String extendedStr = TraktHelper.getExtendedParameter(extended);
        if (type == Values.ITEM.SHOW) {
            extendedStr += ",noseasons";
        }
        Call<List<UserTraktItem>> collectionCall = getTraktApiInterface().getCollection(TraktHelper.getItemTypeParameter(type), extendedStr);
        collectionCall.enqueue(getUserItemListCallback(callback, Values.DATASOURCE.COLLECTION));
        return collectionCall;
    }


    /**
     * helper callback that adds flags to Arrays of User Trakt Items (RATED, WATCHLIST, WATCHEDLIST and COLLECTION)
     * @param cb
     * @param dataSource
     * @return
     */
    private Callback<List<UserTraktItem>> getUserItemListCallback(final ApiResultCallback<List<TraktItem>> cb, Values.DATASOURCE dataSource) {
        // Shared by the rating, watchlist, watched, collection, DVD and hidden-item requests. For
        // each entry it unwraps the item, derives its key and dates, copies the entry's rating and
        // sets the list flag that matches dataSource, keeping response order.
        return new Callback<List<UserTraktItem>>() {
            @Override
            public void onResponse(Call<List<UserTraktItem>> call, Response<List<UserTraktItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<TraktItem> items = new ArrayList<>();
                    for (UserTraktItem i : response.body()) {
                        TraktItem item = i.getItem();

                        // A single entry without an item turns the whole response into a failure.
                        // The callback gets isSuccess false and a null result, the items collected
                        // so far are discarded, and processing stops at that entry.
                        if (item == null) {
                            cb.onResult(response,false, null);
                            return;
                        }

                        item.updatePrimaryKey();
                        item.updateDates();

                        // A rating above zero both stores the rating and sets the favourites flag.
                        // For example, rating 8 gives userRating 8 and inFavorites true. A zero
                        // rating leaves both fields as the parser set them.
                        if (i.getRating() > 0) {
                            item.setInFavorites(true);
                            item.setUserRating(i.getRating());
                        }

                        // A null dataSource, as used for DVDs and hidden items, skips list flags
                        // entirely. RATED reaches the default branch, so no flag is set for it
                        // either.
                        if (dataSource != null) {
                            switch (dataSource) {
                                case WATCHLIST:
                                    item.setInWatchlist(true);
                                    break;
                                case WATCHEDLIST:
                                    item.setInWatchedlist(true);
                                    break;
                                case COLLECTION:
                                    item.setInCollection(true);
                                default:
                                    break;
                            }
                        }

                        // Each processed item is the object taken from the entry, so the flags set
                        // above travel with it to the caller.
                        items.add(item);
                    }
                    cb.onResult(response,true, items);
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<List<UserTraktItem>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        };
    }

    /**
     * Add one TraktItem to Trakt WatchList
     * @param item Show, Episode or Movie to add to Watch Flist
     * @param callback
     * @return
     */
    public Call addToTraktWatchlist(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        // The single-item helpers below each wrap one item in a one-element CopyOnWriteArrayList
        // and delegate to the bulk export with the matching SyncType. The Call they return is the
        // bulk request itself.
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportWatchlistToTrakt(new CopyOnWriteArrayList<>(items), SyncType.ADD, callback);
    }

    /**
     * Remove one TraktItem to Trakt WatchList
     * @param item Show, Episode or Movie to remove to Watch Flist
     * @param callback
     * @return
     */
    public Call removeFromTraktWatchlist(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportWatchlistToTrakt(new CopyOnWriteArrayList<>(items), SyncType.REMOVE, callback);
    }

    /**
     * Add one TraktItem to Trakt WatchedList
     * @param item Show, Episode or Movie to add to Watched Flist
     * @param callback
     * @return
     */
    public Call addToTraktWatchedlist(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportWatchedlistToTrakt(new CopyOnWriteArrayList<>(items), SyncType.ADD, callback);
    }

    /**
     * Remove one TraktItem to Trakt WatchedList
     * @param item Show, Episode or Movie to remove to Watched Flist
     * @param callback
     * @return
     */
    public Call removeFromTraktWatchedlist(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportWatchedlistToTrakt(new CopyOnWriteArrayList<>(items), SyncType.REMOVE, callback);
    }

    /**
     * Add one TraktItem to Trakt Collection
     * @param item Show, Episode or Movie to add to Collection
     * @param callback
     * @return
     */
    public Call addTraktCollection(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportCollectionToTrakt(new CopyOnWriteArrayList<>(items), SyncType.ADD, callback);
    }

    /**
     * Remove one TraktItem from Trakt Collection
     * @param item Show, Episode or Movie to remove from Collection
     * @param callback
     * @return
     */
    public Call removeFromCollection(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportCollectionToTrakt(new CopyOnWriteArrayList<>(items), SyncType.REMOVE, callback);
    }

    /**
     * Add rating to item
     * @param item item with rating to export
     * @param callback
     * @return
     */
    public Call addRatingToTrakt(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportRatingsToTrakt(new CopyOnWriteArrayList<>(items), SyncType.ADD, callback);
    }

    /**
     * Remove rating from item
     * @param item item with rating to export
     * @param callback
     * @return
     */
    public Call removeRatingFromTrakt(TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);

        return exportRatingsToTrakt(new CopyOnWriteArrayList<>(items), SyncType.REMOVE, callback);
    }


    /**
     *  Add one TraktItem to a list
     * @param list - The target list
     * @param item
     * @param callback
     * @return
     */
    public Call addToTraktList(CustomList list, TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        // Passes a null show, so the request body is built from the item alone.
        return addToTraktList(list, null, item, callback);
    }

    /**
     * Add one episode TraktItem to a list
     * @param list - The target list
     * @param show - The show for which item refers to
     * @param item
     * @param callback
     * @return
     */
    public Call addToTraktList(CustomList list, Show show, TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        // The show is passed to PostBodyTraktItems together with the item, for items that are
        // described relative to their show.
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportToCustomList(list, show, new CopyOnWriteArrayList<>(items), SyncType.ADD, callback);
    }
    /**
     *  Remove one TraktItem from a list
     * @param list  The target list
     * @param item
     * @param callback
     * @return
     */
    public Call removeFromCustomList(CustomList list, TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        // Null-show overload: the body is built from the item alone, as in the matching
        // addToTraktList overload.
        return removeFromCustomList(list, null, item, callback);
    }

    /**
     * Remove one episode TraktItem from a list
     * @param list  The target list
     * @param show - The show for which item refers to
     * @param item
     * @param callback
     * @return
     */
    public Call removeFromCustomList(CustomList list, Show show, TraktItem item, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportToCustomList(list, show, new CopyOnWriteArrayList<>(items), SyncType.REMOVE, callback);
    }

    /**
     * Single-item form of the list overload below. A plain ArrayList is enough here because that
     * overload accepts any List.
     */
    public Call exportEpisodesOrSeasonWatchlistToTrakt(Show show, TraktItem item, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportEpisodesOrSeasonWatchlistToTrakt(show, items, type, callback);
    }

    /**
     * Sends the items and their show in one body to the watchlist add or remove endpoint.
     * exportWatchlistToTrakt builds its body without a show.
     */
    public Call exportEpisodesOrSeasonWatchlistToTrakt(Show show, List<TraktItem> items, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:
                call = getTraktApiInterface().addToWatchlist(new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromWatchlist(new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
        }

        return call;
    }

    public Call exportEpisodesHistoryToTrakt(Show show, TraktItem item, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportEpisodesHistoryToTrakt(show, items, type, callback);
    }

    public Call exportEpisodesHistoryToTrakt(Show show, List<TraktItem> items, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:

                // only items that are not already watched are added to the history
                List<TraktItem> notInWatchListItems = new ArrayList<>();
                // For example, with items [E1 already watched, E2 not watched], ADD sends only E2.
                // REMOVE below sends every item as given, watched or not.
                for (TraktItem i: items) {
                    if (!i.isInWatchedlist()) {
                        notInWatchListItems.add(i);
                    }
                }

                // The filtered list is sent even when every item was already watched, so
                // the request can carry no items.
                call = getTraktApiInterface().addToWatchedlist(new PostBodyTraktItems(show, notInWatchListItems));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromWatchedlist(new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
        }

        return call;
    }

    public Call exportEpisodesCollectionToTrakt(Show show, TraktItem item, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportEpisodesCollectionToTrakt(show, items, type, callback);
    }

    public Call exportEpisodesCollectionToTrakt(Show show, List<TraktItem> items, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:

                // only items that are not already collected are added
                List<TraktItem> notInCollectionItems = new ArrayList<>();
                // Same filtering as the history export but on the collection flag. With [E1
                // collected, E2 not], ADD sends only E2, and if every item is collected the body
                // still goes out with no items.
                for (TraktItem i: items) {
                    if (!i.isInCollection()) {
                        notInCollectionItems.add(i);
                    }
                }

                call = getTraktApiInterface().addToCollection(new PostBodyTraktItems(show, notInCollectionItems));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromCollection(new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
        }


        return call;
    }

    public Call exportEpisodesOrSeasonRatingsToTrakt(Show show, TraktItem item, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        ArrayList<TraktItem> items = new ArrayList<>();
        items.add(item);
        return exportEpisodesOrSeasonRatingsToTrakt(show, items, type, callback);
    }
    /**
     * Ratings are sent unfiltered for both ADD and REMOVE. The body is built from the items as
     * given, so any rating they carry is what reaches the request body.
     */
    public Call exportEpisodesOrSeasonRatingsToTrakt(Show show, List<TraktItem> items, SyncType type, final ApiResultCallback<SyncResponse> callback) {
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:
                call = getTraktApiInterface().addRatings(new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeRatings(new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
        }
        return call;
    }

    /**
     * Adds the items to or removes them from the Trakt watchlist.
     * @param merged
     * @param callback
     */
    public Call exportWatchlistToTrakt(CopyOnWriteArrayList<TraktItem> merged, SyncType type, final ApiResultCallback<SyncResponse> callback) {


        // Bulk watchlist export without a show: the list goes straight into PostBodyTraktItems.
        // The returned Call stays null only if type matches neither case.
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:
                call = getTraktApiInterface().addToWatchlist(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromWatchlist(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
            default:
                break;

        }

        return call;
    }

    /**
     * Adds the items to or removes them from the Trakt history.
     * @param merged
     * @param callback
     */
    public Call exportWatchedlistToTrakt(CopyOnWriteArrayList<TraktItem> merged, SyncType type, final ApiResultCallback<SyncResponse> callback) {


        // History counterpart of exportWatchlistToTrakt. ADD here sends every item, without the
        // already-watched filter that exportEpisodesHistoryToTrakt applies.
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:
                call = getTraktApiInterface().addToWatchedlist(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromWatchedlist(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
        }

        return call;
    }



    /**
     * Adds the items to or removes them from the Trakt collection.
     * @param merged
     * @param callback
     */
    public Call exportCollectionToTrakt(CopyOnWriteArrayList<TraktItem> merged, SyncType type, final ApiResultCallback<SyncResponse> callback) {


        // Collection counterpart. ADD sends every item, without the already-collected filter that
        // exportEpisodesCollectionToTrakt applies.
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:
                call = getTraktApiInterface().addToCollection(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeFromCollection(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
        }

        return call;
    }

    /**
     * Adds or removes the ratings of the items on Trakt.
     * @param merged
     * @param callback
     */
    public Call exportRatingsToTrakt(CopyOnWriteArrayList<TraktItem> merged, SyncType type, final ApiResultCallback<SyncResponse> callback) {


        // Ratings counterpart. It uses the same showless body as the other bulk exports.
        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:
                call = getTraktApiInterface().addRatings(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeRatings(new PostBodyTraktItems(merged));
                call.enqueue(getSyncCallback(callback));
                break;
        }


        return call;
    }

    public Call exportToCustomList(CustomList list, Show show, CopyOnWriteArrayList<TraktItem> items, SyncType type, final ApiResultCallback<SyncResponse> callback) {


        Call<SyncResponse> call = null;
        switch (type) {
            case ADD:
                // Custom list edits always target the authenticated user as me and address the
                // list by its slug, so the given CustomList must carry ids that include a slug.
                call = getTraktApiInterface().addItemsToList("me", list.getIds().getSlug(), new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
            case REMOVE:
                call = getTraktApiInterface().removeItemsFromList("me", list.getIds().getSlug(), new PostBodyTraktItems(show, items));
                call.enqueue(getSyncCallback(callback));
                break;
        }


        return call;
    }

    /**
     * Sync callbacks pass the body on both branches. For an unsuccessful status Retrofit's body()
     * is null, so the result on failure is null in practice, and any detail sits only in the
     * response's error body.
     */
    private Callback<SyncResponse> getSyncCallback(final ApiResultCallback<SyncResponse> cb) {
        return new Callback<SyncResponse>() {
            @Override
            public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, response.body());
                }
            }

            @Override
            public void onFailure(Call<SyncResponse> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        };

    }

    /**
     * Returns all items in a list, optionally limited to one item type.
     * @param extended
     * @param username
     * @param slug
     * @param type
     * @param showNumbers - Rank the items in the same order as the custom list
     * @param cb
     * @return
     */
    public Call getTraktListItems(final boolean extended, String username, final String slug, final Values.ITEM type, final boolean showNumbers, final ApiResultCallback<List<TraktItem>> cb) {
        // Fetches the items of a list, optionally filtered by type. Success here depends on the
        // status alone, and entries without an item are skipped.
        String extendedStr = TraktHelper.getExtendedParameter(extended);
        Call<List<UserTraktItem>> listItemsCall = getTraktApiInterface().getTrakListElements(username, slug, TraktHelper.getItemTypeParameter(type), extendedStr);
        listItemsCall.enqueue(new Callback<List<UserTraktItem>>() {
            @Override
            public void onResponse(Call<List<UserTraktItem>> call, Response<List<UserTraktItem>> response) {
                if (response.isSuccessful()) {

                    List<TraktItem> result = new ArrayList<>();

                    // An index loop is used instead of for-each so that the position in the
                    // response can become the movie number.
                    for (int i = 0; i < response.body().size(); i++) {
                        TraktItem item = response.body().get(i).getItem();

                        if (item == null) {
                            continue;
                        }

                        item.updatePrimaryKey();
                        item.updateDates();

                        if (item instanceof Movie) {
                            Movie movie = (Movie)item;
                            movie.updateBadges();

                            // With showNumbers, a movie's number is its response position plus
                            // one, counted before any entries are skipped. For example, entries
                            // [movie, missing item, movie] give the movies the numbers 1 and 3.
                            // Items that are not Movie objects get no number.
                            if (showNumbers) {
                                movie.setMovieNumber(i+1);
                            }
                        }

                        result.add(item);
                    }
                    cb.onResult(response, true, result);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<UserTraktItem>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });

        return  listItemsCall;
    }


    /**
     * Returns all of a users lists
     * @param username
     * @param cb
     * @return
     */
    public Call getTraktLists(String username, final ApiResultCallback<List<CustomList>> cb) {

        // Returns the user's lists as parsed, with no post-processing, and success depends on the
        // status alone.
        Call<List<CustomList>> listCall = getTraktApiInterface().getTrakLists(username);
        listCall.enqueue(new Callback<List<CustomList>>() {
            @Override
            public void onResponse(Call<List<CustomList>> call, Response<List<CustomList>> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<CustomList>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return listCall;

    }

    /**
     * Returns information for a specific list maintained by the user, identified by its slug
     * @param username
     * @param slug
     * @param cb
     * @return
     */
    public Call getTraktList(String username, final String slug, final ApiResultCallback<CustomList> cb) {

        // Fetches one list's metadata by username and slug. The list's items come from
        // getTraktListItems.
        Call<CustomList> listCall = getTraktApiInterface().getTrakList(username, slug);
        listCall.enqueue(new Callback<CustomList>() {
            @Override
            public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<CustomList> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return listCall;
    }

    public Call createCustomList(CustomList customList, final ApiResultCallback<CustomList> cb) {
        // Creates the list under the authenticated user. The request body wraps the given
        // CustomList, and the callback receives the list the server returns.
        Call<CustomList> listCall = getTraktApiInterface().createCustomList("me", new PostCustomList(customList));
        listCall.enqueue(new Callback<CustomList>() {
            @Override
            public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<CustomList> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return listCall;
    }


    public Call updateCustomList(CustomList customList, final ApiResultCallback<CustomList> cb) {
        // Updates the list addressed by its slug under me, so the given list must already carry
        // ids with a slug.
        Call<CustomList> listCall = getTraktApiInterface().updateCustomList("me", customList.getIds().getSlug(), new PostCustomList(customList));
        listCall.enqueue(new Callback<CustomList>() {
            @Override
            public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<CustomList> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return listCall;
    }

    public Call deleteCustomList(CustomList customList, final ApiResultCallback<CustomList> cb) {
        // Deletes the list by its slug under me. On success the callback receives whatever body
        // was parsed, which may be null.
        Call<CustomList> listCall = getTraktApiInterface().deleteCustomList("me", customList.getIds().getSlug());
        listCall.enqueue(new Callback<CustomList>() {
            @Override
            public void onResponse(Call<CustomList> call, Response<CustomList> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response,true, response.body());
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<CustomList> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return listCall;
    }

    /**
     * Builds the OAuth token request for either grant. With refresh false the string is treated as
     * an authorization code, and with refresh true as a refresh token. The client id, secret and
     * redirect URI come from the app interface.
     */
    public Call getAccessToken(String codeOrRefreshToken, boolean refresh, final ApiResultCallback<Token> cb) {
        TokenBody body = new TokenBody();
        if (!refresh) {
            body.setCode(codeOrRefreshToken);
        } else {
            body.setRefreshToken(codeOrRefreshToken);
        }
        body.setClientId(APIManager.getInstance().getAppInterface().getTraktClientId());
        body.setClientSecret(APIManager.getInstance().getAppInterface().getTraktClientSecret());
        body.setRedirectUri(APIManager.getInstance().getAppInterface().getTraktRedirectUrl());
        // The grant type must match the field filled above. For example, refresh true sends
        // refresh_token with the refresh token set, and refresh false sends authorization_code
        // with the code set.
        body.setGrantType(refresh ? "refresh_token" : "authorization_code");
        Call<Token> getTokenCall = getTraktApiInterface().getAccessToken(body);
        getTokenCall.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return getTokenCall;
    }

    /**
     * Reads the authenticated user's settings. Authentication comes only from the bearer header
     * that the interceptor adds.
     */
    public Call getSettings(final ApiResultCallback<Settings> cb) {

        Call<Settings> callSettings = getTraktApiInterface().getSettings();
        callSettings.enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return callSettings;
    }

    /**
     * Fetches statistics for the given username and passes the parsed body through unchanged.
     */
    public Call getStats(String username , final ApiResultCallback<Stats> cb) {

        Call<Stats> callSettings = getTraktApiInterface().getStats(username);
        callSettings.enqueue(new Callback<Stats>() {
            @Override
            public void onResponse(Call<Stats> call, Response<Stats> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Stats> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return callSettings;
    }

    public Call getMovieSummary(final Movie movie, final ApiResultCallback<Movie> cb) {

        // TraktHelper.getItemID chooses the id that is placed in the URL from the caller's movie.
        String slug = TraktHelper.getItemID(movie);

        Call<Movie> getMovieSummary = getTraktApiInterface().getMovieSummary(slug);
        getMovieSummary.enqueue(new Callback<Movie>() {
            @Override
            public void onResponse(Call<Movie> call, Response<Movie> response) {
                if (response.isSuccessful()) {
                    Movie updatedMovie = response.body();
                    // The fetched movie is applied through convertToGenericMovie with the caller's
                    // movie as argument. It is the caller's instance that gets its key and dates
                    // recomputed and is returned.
                    updatedMovie.convertToGenericMovie(movie);
                    movie.updatePrimaryKey();
                    movie.updateDates();

                    cb.onResult(response, true, movie);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Movie> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return getMovieSummary;
    }

    public Call getShowSummary(final Show show, final ApiResultCallback<Show> cb) {
        // Shows are addressed through TraktHelper.getBestTraktItemID, whereas movies use
        // getItemID.
        String showID = TraktHelper.getBestTraktItemID(show);

        Call<Show> getShowSummaryCall = getTraktApiInterface().getShowSummary(showID);
        getShowSummaryCall.enqueue(new Callback<Show>() {
            @Override
            public void onResponse(Call<Show> call, Response<Show> response) {
                // The freshly parsed show is returned here, not the caller's object, so the caller
                // has to replace its reference to see the update.
                if (response.isSuccessful() && response.body() != null) {
                    Show originalShow = response.body();
                    originalShow.updatePrimaryKey();
                    originalShow.updateDates();
                    cb.onResult(response, true,  originalShow);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Show> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return getShowSummaryCall;
    }

    /**
     * get movies similar to movie/slug/similar/
     * @param movie that triggered request to server
     * @param callback Array of Genric Movies
     * @return
     */
    public Call getSimilarMovies(final Movie movie , final ApiResultCallback<List<Movie>> callback) {
        // Similar movies are requested with the same kind of movie id as the summary call.
        String slug = TraktHelper.getItemID(movie);
        Call<List<Movie>> callGetSimilarMovies = getTraktApiInterface().getSimilarMovies(slug);
        callGetSimilarMovies.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> movies = new ArrayList<>();
                    for (Movie m : response.body()) {
                        // Null entries in the array are dropped, and each kept movie gets its key,
                        // dates and badges before it is added.
                        if (m != null) {
                            m.updatePrimaryKey();
                            m.updateDates();
                            m.updateBadges();
                            movies.add(m);
                        }
                    }

                    callback.onResult(response,true, movies);

                } else {
                    callback.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(null,false, null);
                }
            }
        });
        return callGetSimilarMovies;
    }

    /**
     * get Shows similar to show/slug/similar/
     * @param show
     * @param callback
     * @return
     */
    public Call getSimilarShows(final Show show , final ApiResultCallback<List<Show>> callback) {

        // Similar shows drop null entries in the same way but do not compute badges.
        String slug = TraktHelper.getBestTraktItemID(show);
        Call<List<Show>> callGetSimilarShows = getTraktApiInterface().getSimilarShows(slug);
        callGetSimilarShows.enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(Call<List<Show>> call, Response<List<Show>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Show> shows = new ArrayList<>();
                    for (Show s : response.body()) {
                        if (s != null) {

                            s.updatePrimaryKey();
                            s.updateDates();

                            shows.add(s);
                        }


                    }
                    callback.onResult(response,true, shows);
                } else {
                    callback.onResult(response,false, null);

                }
            }

            @Override
            public void onFailure(Call<List<Show>> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(null,false, null);
                }
            }
        });
        return callGetSimilarShows;
    }

    public Call getComments(@NonNull TraktItem item, @NonNull Values.COMMENTS_SORT sort, final ApiResultCallback<List<Comment>> cb) {
        // Chooses the comments endpoint from the item's runtime type. The sort name is lowercased
        // for the query, so LIKES becomes likes.
        String slug = TraktHelper.getBestTraktItemID(item);

        Call<List<Comment>> getCommentsCall = null;
        // A null sort falls back to LIKES. The @NonNull annotation is not checked at runtime, so
        // null can still arrive here.
        if (null == sort) {
            sort = Values.COMMENTS_SORT.LIKES;
        }

        if (item instanceof Movie) {
            getCommentsCall = getTraktApiInterface().getMovieComments(slug, sort.toString().toLowerCase());

        } else if (item instanceof Show ) {

            getCommentsCall = getTraktApiInterface().getShowComments(slug, sort.toString().toLowerCase());
        } else if (item instanceof Season) {

            Season s = (Season)item;
            // Seasons are addressed by their show id and season number, and episodes by show id,
            // season and episode number, rather than by an id of their own.
            getCommentsCall = getTraktApiInterface().getSeasonComments(s.getShowId(), s.getNumber(), sort.toString().toLowerCase());

        } else if (item instanceof Episode) {

            Episode e = (Episode)item;
            getCommentsCall = getTraktApiInterface().getEpisodeComments(e.getShowId(), e.getSeason(), e.getNumber(), sort.toString().toLowerCase());

        }

        // For any other item type no request is made. The callback is invoked synchronously on the
        // calling thread with a null response and false, and null is returned instead of a Call,
        // so callers must handle a null return.
        if (getCommentsCall == null) {
            cb.onResult(null, false, null);
            return null;
        }

        getCommentsCall.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    cb.onResult(response,true, response.body());
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return getCommentsCall;
    }

    public Call postComment(TraktItem item, String comment, boolean spoiler, final ApiResultCallback<Comment> cb) {
        // PostComment carries the item, the text and the spoiler flag, and on success the callback
        // receives the created comment.
        PostComment commentPost = new PostComment(item, comment, spoiler);
        Call<Comment> call = getTraktApiInterface().postComment(commentPost);

        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful() && response.body() != null) {

                    cb.onResult(response,true, response.body());
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return call;
    }

    public Call checkin(TraktItem item, String message, final ApiResultCallback<CheckinResponse> callback) {
        return checkin(null, item, message, callback);
    }

    public Call checkin(Show s, TraktItem item, String message, final ApiResultCallback<CheckinResponse> cb) {
        CheckinBody body;
        // The show-plus-episode body is used only when a show is given, the item is an Episode and
        // its Trakt id is zero or less. For example, an episode with Trakt id 0 is checked in
        // through its show, while one with id 123 uses the item-only body even when a show is
        // passed.
        if (s != null && item instanceof Episode && item.getIds().getTrakt() <= 0) {
            body = new CheckinBody(s, (Episode) item);
        } else {
            body = new CheckinBody(item);
        }

        // A null or empty message leaves the body's message field as CheckinBody set it.
        if (!TextUtils.isEmpty(message)) {
            body.message = message;
        }
        // The app version from the app interface is attached to every check-in, with or without a
        // message.
        body.appVersion = APIManager.getInstance().getAppInterface().getAppVersion();
        Call<CheckinResponse> call = getTraktApiInterface().checkin(body);
        call.enqueue(new Callback<CheckinResponse>() {
            @Override
            public void onResponse(Call<CheckinResponse> call, Response<CheckinResponse> response) {
                if (response.isSuccessful() && response.body() != null) {

                    cb.onResult(response,true, response.body());
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<CheckinResponse> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return call;
    }

    public Call cancelCheckin(final ApiResultCallback<CheckinResponse> cb) {
        // Cancelling reports success with a null result, and the response body is never read.
        Call<CheckinResponse> call = getTraktApiInterface().cancelCheckin();
        call.enqueue(new Callback<CheckinResponse>() {
            @Override
            public void onResponse(Call<CheckinResponse> call, Response<CheckinResponse> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response,true, null);
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<CheckinResponse> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return call;

    }

    public Call getWatching(String username, final ApiResultCallback<WatchingResponse> cb) {
        // Returns what the given user is watching now. A response without a body, such as 204 No
        // Content, is reported as failure.
        Call<WatchingResponse> watchingCall = getTraktApiInterface().getWatching(username);
        watchingCall.enqueue(new Callback<WatchingResponse>() {
            @Override
            public void onResponse(Call<WatchingResponse> call, Response<WatchingResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response,true, response.body());
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<WatchingResponse> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return watchingCall;
    }

    public Call getTranslations(Movie movie, String language, final ApiResultCallback<Translation> cb) {
        String slug = TraktHelper.getItemID(movie);

        // Requests translations for one language and returns only the first entry, so an empty
        // list counts as failure.
        Call<List<Translation>> translationsCall = getTraktApiInterface().getTranslations(slug, language);
        translationsCall.enqueue(new Callback<List<Translation>>() {
            @Override
            public void onResponse(Call<List<Translation>> call, Response<List<Translation>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    cb.onResult(response,true, response.body().get(0));
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Translation>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return translationsCall;
    }

    public Call revokeAccessToken(String token, final ApiResultCallback<String> cb) {
        // The revoke response body is ignored, and callers receive only the success flag.
        Call<ResponseRevoke> revokeCall = getTraktApiInterface().revoke(token);
        revokeCall.enqueue(new Callback<ResponseRevoke>() {
            @Override
            public void onResponse(Call<ResponseRevoke> call, Response<ResponseRevoke> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response,true, null);
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseRevoke> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });

        return revokeCall;
    }

    public Call getWatchedProgress(String slugOrId, boolean hidden, boolean specials, boolean countSpecials, ApiResultCallback<Progress> callback) {
        // The hidden, specials and countSpecials flags are forwarded unchanged to the service, and
        // the body is delivered through the shared progress callback.
        Call<Progress> call = getTraktApiInterface().getWatchedProgress(slugOrId, hidden, specials, countSpecials);
        call.enqueue(getProgressCallback(callback));
        return call;
    }

    public Call getCollectionProgress(String slugOrId, boolean hidden, boolean specials, boolean countSpecials, ApiResultCallback<Progress> callback) {
        // Collection progress has the same parameters and the same callback as watched progress.
        Call<Progress> call = getTraktApiInterface().getCollectionProgress(slugOrId, hidden, specials, countSpecials);
        call.enqueue(getProgressCallback(callback));
        return call;
    }

    /**
     * Shared by both progress calls. It is returned as a raw Callback, so the enqueue calls
     * compile without checking the element type.
     */
    private Callback getProgressCallback(final ApiResultCallback<Progress> cb) {
        return new Callback<Progress>() {
            @Override
            public void onResponse(Call<Progress> call, Response<Progress> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Progress> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        };
    }

    public Call getSeasons(final String showId, boolean extended, boolean detailed, final ApiResultCallback<List<Season>> cb) {

        // The extended flag is converted first, so the ,episodes suffix below is always appended
        // to TraktHelper's value.
        String extendedStr = TraktHelper.getExtendedParameter(extended);

        // With detailed, ,episodes is appended, so for example X becomes X,episodes.
        if (detailed) {
            extendedStr += ",episodes";
        }

        Call<List<Season>> getSeasonsCall = getTraktApiInterface().getSeasons(showId, extendedStr);
        getSeasonsCall.enqueue(new Callback<List<Season>>() {
            @Override
            public void onResponse(Call<List<Season>> call, Response<List<Season>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    for (Season s: response.body()) {
                        // The requested show id is set before updatePrimaryKey, so it is already
                        // in place when the key is derived. The same list object, updated in
                        // place, is what the callback receives.
                        s.setShowId(showId);
                        s.updatePrimaryKey();
                        s.updateDates();
                    }
                    cb.onResult(response,true, response.body());
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Season>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return getSeasonsCall;
    }

    public Call getSeason(final String showId, int season, String extended, final ApiResultCallback<List<Episode>> cb) {

        Call<List<Episode>> getSeasonEpisodesCall;
        // A null or empty extended string selects the service overload without that parameter, so
        // no empty query value is sent.
        if (TextUtils.isEmpty(extended)) {

            getSeasonEpisodesCall = getTraktApiInterface().getSeason(showId, season);
        } else {

            getSeasonEpisodesCall = getTraktApiInterface().getSeason(showId, season, extended);
        }

        getSeasonEpisodesCall.enqueue(new Callback<List<Episode>>() {
            @Override
            public void onResponse(Call<List<Episode>> call, Response<List<Episode>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    for (Episode e: response.body()) {
                        e.setShowId(showId);
                        e.updatePrimaryKey();
                        e.updateDates();
                    }
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<List<Episode>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return getSeasonEpisodesCall;

    }

    public Call getEpisode(final String showId, int season, int epNumber, boolean extended, final ApiResultCallback<Episode> cb) {

        String extendedStr = TraktHelper.getExtendedParameter(extended);
        Call<Episode> getEpisodeCall = getTraktApiInterface().getEpisode(showId, season, epNumber, extendedStr);
        getEpisodeCall.enqueue(new Callback<Episode>() {
            @Override
            public void onResponse(Call<Episode> call, Response<Episode> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // A single episode gets the same treatment: the show id is set first, and then
                    // the key and dates are derived.
                    response.body().setShowId(showId);
                    response.body().updatePrimaryKey();
                    response.body().updateDates();

                    cb.onResult(response,true, response.body());
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<Episode> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });
        return getEpisodeCall;
    }

    public Call searchShows(int page, int limit, String query, boolean detailed, final ApiResultCallback<List<TraktItem>> cb) {

        // Search results are unwrapped in response order, and each item gets its key and dates. No
        // data-source flags are set, and success depends on the status alone.
        Call<List<UserTraktItem>> call = getTraktApiInterface().searchShows(page, limit, query, TraktHelper.getExtendedParameter(detailed));

        call.enqueue(new Callback<List<UserTraktItem>>() {
            @Override
            public void onResponse(Call<List<UserTraktItem>> call, Response<List<UserTraktItem>> response) {
                if (response.isSuccessful()) {
                    List<TraktItem> items = new ArrayList<>();
                    for (int i = 0; i < response.body().size(); i++) {
                        TraktItem item = response.body().get(i).getItem();
                        item.updatePrimaryKey();
                        item.updateDates();

                        items.add(item);
                    }
                    cb.onResult(response,true, items);
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<List<UserTraktItem>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });

        return call;

    }

    public Call tmdbIdLookup(Values.ITEM type, long id, boolean extended, final ApiResultCallback<TraktItem> cb) {


        // Looks up an item by TMDB id, passing the singular type name from TraktHelper. Only the
        // first matching item is returned, and an empty result counts as failure.
        Call<List<UserTraktItem>> call = getTraktApiInterface().tmdbIdLookup(id, TraktHelper.getItemTypeParameterSingular(type),TraktHelper.getExtendedParameter(extended) );

        call.enqueue(new Callback<List<UserTraktItem>>() {
            @Override
            public void onResponse(Call<List<UserTraktItem>> call, Response<List<UserTraktItem>> response) {
                if (response.isSuccessful()) {
                    List<TraktItem> items = new ArrayList<>();
                    for (int i = 0; i < response.body().size(); i++) {
                        TraktItem item = response.body().get(i).getItem();
                        item.updatePrimaryKey();
                        item.updateDates();

                        items.add(item);
                    }
                    if (!items.isEmpty()) {
                        cb.onResult(response,true, items.get(0));
                    } else {
                        cb.onResult(response,false, null);
                    }
                } else {
                    cb.onResult(response,false, null);
                }
            }

            @Override
            public void onFailure(Call<List<UserTraktItem>> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null,false, null);
                }
            }
        });

        return call;

    }

    public Call getHiddenItems(int page, int limit, Values.ITEM type, Values.HIDDEN_SECTION section, boolean detailed, final ApiResultCallback<List<TraktItem>> callback) {

        String extendedStr = TraktHelper.getExtendedParameter(detailed);
        // The hidden section is translated to its path value by TraktHelper.getHiddedSection, and
        // the type is passed in singular form.
        Call<List<UserTraktItem>> call = getTraktApiInterface().getHiddenItems(TraktHelper.getHiddedSection(section),
                page, limit, TraktHelper.getItemTypeParameterSingular(type), extendedStr);

        // Results go through the shared user-item callback without a data source, so only rating
        // flags are set on them.
        call.enqueue(getUserItemListCallback(callback, null));

        return call;

    }

    public Call addHiddenItems(Values.HIDDEN_SECTION section, CopyOnWriteArrayList<TraktItem> items, final ApiResultCallback<SyncResponse> callback) {
        // Hides the given items in that section, reporting through the sync callback like the
        // other bulk edits.
        Call<SyncResponse> call = getTraktApiInterface().addHiddedItems(TraktHelper.getHiddedSection(section), new PostBodyTraktItems(items));
        call.enqueue(getSyncCallback(callback));
        return call;

    }

    public Call removeHiddenItems(Values.HIDDEN_SECTION section, CopyOnWriteArrayList<TraktItem> items, final ApiResultCallback<SyncResponse> callback) {
        // Unhides the given items in that section, using the same body and callback as the add
        // variant above.
        Call<SyncResponse> call = getTraktApiInterface().removeHiddedItems(TraktHelper.getHiddedSection(section), new PostBodyTraktItems(items));
        call.enqueue(getSyncCallback(callback));
        return call;

    }

}
