/*
 * Fetches OMDb records through a Retrofit client held by one lazily created instance and merges
 * them into trakt Movie objects. getInstance creates the instance and reads the key,
 * getRestAdapter builds the client once, and getOmdbApiInterface creates the service from it on
 * first use. getMovie answers from the app's OMDb cache when the movie's IMDb id is cached;
 * otherwise it enqueues a lookup by IMDb id or by title and caches good results. getShow fetches
 * by id and returns the raw OmdbItem. Both report failure when the HTTP call fails, the body is
 * missing, or its Response field is not "true".
 */
package com.dordabex.apihelper.api.omdb;

import android.text.TextUtils;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.Helper;
import com.dordabex.apihelper.api.omdb.entities.OmdbItem;
import com.dordabex.apihelper.api.omdb.services.OmdbApiService;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OmdbApi {
    private static OmdbApi mOmdbApiInstance = null;

    /**
     * Set from the app interface's OMDb key when getInstance first creates the instance, then
     * passed as the last argument of every service call.
     */
    private static String API_KEY_OMDB = "";

    private Retrofit mRetrofit;
    private OmdbApiService mOmdbApiInterface;

    public static final String API_URL = "https://www.omdbapi.com/";

    /**
     * response is null when the answer came from the cache or the call failed with no response;
     * item is the merged Movie for getMovie, or the OmdbItem (null on failure) for getShow.
     */
    public interface ApiResultCallback<T> {
        public void onResult(Response response, boolean success, T item);
    }

    public static OmdbApi getInstance() {
        if(mOmdbApiInstance == null) {
            mOmdbApiInstance = new OmdbApi();
            API_KEY_OMDB = APIManager.getInstance().getAppInterface().getOmdbApiKey();
        }

        return mOmdbApiInstance;
    }

    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    protected Retrofit getRestAdapter() {
        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();
            builder.baseUrl(APIManager.baseUrl(API_URL));

            builder.addConverterFactory(GsonConverterFactory.create());
            // The disk cache lives in a "cache" folder under the context's cache directory and is
            // set on Helper's shared client builder before the client is built from it.
            OkHttpClient.Builder clientBuilder = Helper.clientCacheBuilder;

            File cacheDirectory = new File(APIManager.getInstance().getContext().getCacheDir(), "cache");
            Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024); // 10 MB

            clientBuilder.cache(cache);
            builder.client(clientBuilder.build());

            mRetrofit = builder.build();
        }
        return mRetrofit;
    }

    public OmdbApiService getOmdbApiInterface() {
        if (mOmdbApiInterface == null) {
            mOmdbApiInterface = getRestAdapter().create(OmdbApiService.class);
        }

        return mOmdbApiInterface;
    }

    /**
     * Returns null on a cache hit, because the callback has then already run synchronously before
     * the method returns; otherwise returns the enqueued call.
     */
    public Call getMovie(final Movie movie, final ApiResultCallback<Movie> cb) {
        Call<OmdbItem> call = null;

        if(!TextUtils.isEmpty(movie.getIds().getImdb()) && APIManager.getInstance().getAppInterface().getOmdbCache().get(movie.getIds().getImdb()) != null) {
            OmdbItem m = (OmdbItem) APIManager.getInstance().getAppInterface().getOmdbCache().get(movie.getIds().getImdb());
            m.convertToGenericMovie(movie);

            cb.onResult(null, true, movie);
        } else {
            if(!TextUtils.isEmpty(movie.getIds().getImdb())) {
                call = getOmdbApiInterface().getItem(movie.getIds().getImdb(), "true", API_KEY_OMDB);
            } else {
                // Without an IMDb id the lookup is by name, preferring the original title when it
                // is non-empty; a year above 0 is added to the query, so year 0 means a name-only
                // search.
                String movieName = !TextUtils.isEmpty(movie.getOriginalTitle()) ? movie.getOriginalTitle() : movie.getTitle();

                if(movie.getYear() > 0) {
                    call = getOmdbApiInterface().getItemWithYear(movieName, movie.getYear(), "true", "movie", API_KEY_OMDB);
                } else {
                    call = getOmdbApiInterface().getItemWithoutYear(movieName, "true", "movie", API_KEY_OMDB);
                }
            }

            call.enqueue(new Callback<OmdbItem>() {
                @Override
                public void onResponse(Call<OmdbItem> call, Response<OmdbItem> response) {
                    if (!response.isSuccessful() || response.body() == null || response.body().getResponse() == null || !response.body().getResponse().equalsIgnoreCase("true")) {
                        cb.onResult(response, false, movie);
                    } else {
                        response.body().convertToGenericMovie(movie);
                        // Keyed by the imdbID in the response, so a movie first found by title is
                        // served from the cache on a later lookup that carries that id.
                        APIManager.getInstance().getAppInterface().getOmdbCache().put(response.body().getImdbID(), response.body());
                        cb.onResult(response, true, movie);
                    }
                }

                @Override
                public void onFailure(Call<OmdbItem> call, Throwable t) {
                    if (cb != null) {
                        cb.onResult(null, false, movie);
                    }
                }
            });
        }
        return call;
    }

    public Call getShow(final String id, final ApiResultCallback<OmdbItem> cb) {
        Call<OmdbItem> call = null;

        call = getOmdbApiInterface().getItem(id, "false", API_KEY_OMDB);
        call.enqueue(new Callback<OmdbItem>() {
            @Override
            public void onResponse(Call<OmdbItem> call, Response<OmdbItem> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().getResponse() == null || !response.body().getResponse().equalsIgnoreCase("true")) {
                    cb.onResult(response, false, null);
                } else {
                    cb.onResult(response, true, response.body());
                }
            }

            @Override
            public void onFailure(Call<OmdbItem> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return call;
    }
}
