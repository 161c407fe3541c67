/*
 * Runs Guidebox movie lookups through one lazily built Retrofit client and reports each outcome
 * through a single callback shape. getInstance returns one shared object. getGuideboxApiInterface
 * builds the service proxy from getRestAdapter on first use. getMovie and searchMovie each enqueue
 * an asynchronous call whose result passes through callback(), and each returns the Call already
 * enqueued.
 */
package com.norronix.api.guidebox;

import com.norronix.api.guidebox.entities.GuideBoxMovie;
import com.norronix.api.guidebox.services.GuideboxApiService;
import com.norronix.api.tmdb.TmdbHelper;
import com.norronix.f.ae;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GuideboxApi {

    public static final String API_URL = "https://api-public.guidebox.com/v1.43/US/";

    private static GuideboxApi mGuideBoxApiInstance;

    private GuideboxApiService mGuideboxApiInterface;

    private Retrofit mRetrofit;

    /**
     * When pSuccess is true, pResult is non-null. pResponse is null when the request failed before
     * any HTTP response arrived.
     */
    public interface ApiResultCallback<T> {
        void onResult(Response pResponse, boolean pSuccess, T pResult);
    }

    /**
     * Maps Retrofit's two outcomes onto ApiResultCallback. A successful status with a non-null
     * body gives (response, true, body). A non-2xx status or an empty body gives (response, false,
     * null). A transport failure gives (null, false, null). A null callback silences all three.
     */
    private Callback<GuideBoxMovie> callback(final ApiResultCallback<GuideBoxMovie> callback) {
        return new Callback<GuideBoxMovie>() {

            @Override
            public void onResponse(Call<GuideBoxMovie> call, Response<GuideBoxMovie> response) {
                if (callback != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onResult(response, true, response.body());
                    } else {
                        callback.onResult(response, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GuideBoxMovie> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(null, false, null);
                }
            }
        };
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static GuideboxApi getInstance() {
        if (mGuideBoxApiInstance == null) {
            mGuideBoxApiInstance = new GuideboxApi();
        }
        return mGuideBoxApiInstance;
    }

    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    public GuideboxApiService getGuideboxApiInterface() {
        if (mGuideboxApiInterface == null) {
            mGuideboxApiInterface = getRestAdapter().create(GuideboxApiService.class);
        }
        return mGuideboxApiInterface;
    }

    public Call getMovie(String argMovieId, ApiResultCallback<GuideBoxMovie> argApiResultCallback) {
        // ae.k goes in as the first service argument, with the movie id as the second.
        Call<GuideBoxMovie> call = getGuideboxApiInterface().getMovie(ae.k, argMovieId);
        call.enqueue(callback(argApiResultCallback));
        return call;
    }

    protected Retrofit getRestAdapter() {
        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();
            builder.baseUrl(API_URL);
            // Gson is taken from TmdbHelper's builder, so JSON mapping here follows the same
            // configuration as that helper.
            builder.addConverterFactory(GsonConverterFactory.create(TmdbHelper.getGsonBuilder().create()));
            mRetrofit = builder.build();
        }
        return mRetrofit;
    }

    public Call searchMovie(String argImdbId, ApiResultCallback<GuideBoxMovie> argApiResultCallback) {
        // Same flow as getMovie, but the lookup key is an IMDb id.
        Call<GuideBoxMovie> call = getGuideboxApiInterface().searchMovie(ae.k, argImdbId);
        call.enqueue(callback(argApiResultCallback));
        return call;
    }
}
