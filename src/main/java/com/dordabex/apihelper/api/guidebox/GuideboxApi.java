/*
 * Client for the Guidebox web API, built around one lazily created instance. getInstance creates
 * the object, getRestAdapter builds a Retrofit with the Gson setup from TmdbHelper, and
 * getGuideboxApiInterface turns it into the service proxy, each on first use and then kept.
 * searchMovie and getMovie read the API key from the APIManager app interface, start the call
 * asynchronously and adapt Retrofit's two callbacks into one ApiResultCallback.
 */
package com.dordabex.apihelper.api.guidebox;

import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.guidebox.entities.GuideBoxMovie;
import com.dordabex.apihelper.api.guidebox.services.GuideboxApiService;
import com.dordabex.apihelper.api.tmdb.TmdbHelper;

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

    public static GuideboxApi getInstance() {
        if (mGuideBoxApiInstance == null) {
            mGuideBoxApiInstance = new GuideboxApi();
        }
        return mGuideBoxApiInstance;
    }

    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    protected Retrofit getRestAdapter() {
        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();
            // The fixed URL is passed through APIManager.baseUrl rather than used directly.
            builder.baseUrl(APIManager.baseUrl(API_URL));
            builder.addConverterFactory(GsonConverterFactory.create(TmdbHelper.getGsonBuilder().create()));
            mRetrofit = builder.build();
        }
        return mRetrofit;
    }

    public GuideboxApiService getGuideboxApiInterface() {
        if (mGuideboxApiInterface == null) {
            mGuideboxApiInterface = getRestAdapter().create(GuideboxApiService.class);
        }
        return mGuideboxApiInterface;
    }

    /**
     * The returned Call is the one already enqueued, so callers can cancel it; the result arrives
     * only through the callback.
     */
    public Call searchMovie(String queryTitle, ApiResultCallback<GuideBoxMovie> callback) {
        Call<GuideBoxMovie> getCall = getGuideboxApiInterface().searchMovie(APIManager.getInstance().getAppInterface().getGuideBoxApiKey(), queryTitle);
        getCall.enqueue(callback(callback));
        return getCall;
    }

    public Call getMovie(String id, ApiResultCallback<GuideBoxMovie> callback) {
        Call<GuideBoxMovie> getCall = getGuideboxApiInterface().getMovie(APIManager.getInstance().getAppInterface().getGuideBoxApiKey(), id);
        getCall.enqueue(callback(callback));
        return getCall;
    }

    /**
     * Folds both Retrofit outcomes into one call; a null cb means results are dropped.
     */
    private Callback<GuideBoxMovie> callback(ApiResultCallback<GuideBoxMovie> cb) {
        return new Callback<GuideBoxMovie>() {

            @Override
            public void onResponse(Call<GuideBoxMovie> call, Response<GuideBoxMovie> response) {
                if (cb != null) {
                    // Success needs both a 2xx status and a non-null body; anything else passes
                    // the response with success false and a null object.
                    if (response.isSuccessful() && response.body() != null) {
                        cb.onResult(response, true, response.body());
                    } else {
                        cb.onResult(response, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GuideBoxMovie> call, Throwable t) {
                if (cb != null) {
                    // A transport failure has no HTTP response, so the callback receives null for
                    // it.
                    cb.onResult(null, false, null);
                }
            }
        };
    }

    /**
     * Receives the raw response, which may be null, plus a success flag and the parsed object,
     * which is null unless success is true.
     */
    public interface ApiResultCallback<T> {
        void onResult(Response response, boolean success, T object);
    }
}
