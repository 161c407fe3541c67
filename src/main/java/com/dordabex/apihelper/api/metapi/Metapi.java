/*
 * Client for the Metapi HTTP service. getInstance hands out one shared object, and getRestAdapter
 * builds its Retrofit instance on first use, with Gson conversion, a base URL passed through
 * APIManager and an OkHttp client with a 10 MB disk cache. getMetaApiInterface then creates the
 * MetapiService proxy from it once. getTopLists returns an unstarted Call, while getMetascore and
 * getShowtimes enqueue their calls and report through ApiResultCallback. APIManager's context must
 * be available before the first request, because the cache directory comes from it.
 */
package com.dordabex.apihelper.api.metapi;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.Helper;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopLists;
import com.dordabex.apihelper.api.metapi.entities.Metascore;
import com.dordabex.apihelper.api.metapi.entities.ShowtimeResponse;
import com.dordabex.apihelper.api.metapi.entities.Theater;
import com.dordabex.apihelper.api.metapi.services.MetapiService;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Metapi {
    public static final String API_URL = "http://metapi.example/api/";
    private static Metapi mMetapiInstance;
    private Retrofit mRetrofit;
    private MetapiService mMetaApiInterface;

    /**
     * After the first call, every call returns the same instance, so the Retrofit and service
     * fields below are shared across the app.
     */
    public static Metapi getInstance() {
        if (mMetapiInstance == null) {
            mMetapiInstance = new Metapi();
        }
        return mMetapiInstance;
    }

    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Built once and cached in mRetrofit; later calls reuse it, so changes to the base URL or
     * client settings made afterwards have no effect here.
     */
    protected Retrofit getRestAdapter() {
        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();
            builder.baseUrl(APIManager.baseUrl(API_URL));
            builder.addConverterFactory(GsonConverterFactory.create());

            // This is the builder object held in Helper's field, not a copy, so the cache set
            // below stays on that builder for any other code that uses it.
            OkHttpClient.Builder client = Helper.clientCacheBuilder;
            File cacheFile = new File(APIManager.getInstance().getContext().getCacheDir(), "cache");
            // 1024 * 1024 * 10 gives 10,485,760 bytes, kept in a "cache" folder under the app's
            // cache directory.
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 10); // 10Mb
            client.cache(cache);
            builder.client(client.build());

            mRetrofit = builder.build();
        }
        return mRetrofit;
    }

    public MetapiService getMetaApiInterface() {
        if (mMetaApiInterface == null) {
            mMetaApiInterface = getRestAdapter().create(MetapiService.class);
        }
        return mMetaApiInterface;
    }

    /**
     * Returns the Call without running it; the caller must execute or enqueue it. The first
     * argument is an empty string, and the second is the password taken from the app interface.
     */
    public Call<MetapiTopLists> getTopLists() {
        return getMetaApiInterface().loadTopLists("", APIManager.getInstance().getAppInterface().getMetapiApiPassword());
    }

    /**
     * Enqueues the request asynchronously and still returns the Call, so the caller can cancel it.
     * On a 2xx response the parsed body is passed on with success true; on any other status,
     * success is false with a null result, but the response is still passed so its status can be
     * read.
     */
    public Call getMetascore(String movieTitle, final ApiResultCallback<Metascore> cb) {
        Call<Metascore> call = getMetaApiInterface().getMetascore(movieTitle);

        call.enqueue(new Callback<Metascore>() {

            @Override
            public void onResponse(Call<Metascore> call, Response<Metascore> response) {
                if (response.isSuccessful()) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            // On a network or conversion failure no response exists, so the callback gets null for
            // both the response and the result.
            @Override
            public void onFailure(Call<Metascore> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    public Call getShowtimes(String movieTitle, String zipcode, String date, String titleMethod, String titleText, final ApiResultCallback<List<Theater>> cb) {
        Call<ShowtimeResponse> call = getMetaApiInterface().getShowtimes(movieTitle, zipcode, date, titleMethod, titleText);
        call.enqueue(new Callback<ShowtimeResponse>() {

            @Override
            public void onResponse(Call<ShowtimeResponse> call, Response<ShowtimeResponse> response) {
                // Success needs a 2xx status, a parsed body and a non-null theater list; for
                // example, a 200 whose JSON lacks "theaters" is reported as a failure with the
                // response attached.
                if (response.isSuccessful() && response.body() != null && response.body().getTheaters() != null) {
                    cb.onResult(response, true, response.body().getTheaters());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<ShowtimeResponse> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return call;
    }

    /**
     * httpResponse is null only when the call failed before a response arrived, and the result is
     * always null when success is false.
     */
    public interface ApiResultCallback<T> {
        void onResult(Response httpResponse, boolean success, T response);
    }
}
