/*
 * Fetches YouTube trailer data over Retrofit and hands the outcome to a caller-supplied callback.
 * getInstance returns one shared object. getYoutbeTrailer gets its service from
 * getYoutubeApiInterface, which builds the service through getRestAdapter, which in turn builds
 * the Retrofit client. Both the client and the service are created on first use and reused by
 * every later request.
 */
package com.norronix.api.youtube;

import com.norronix.api.tmdb.TmdbHelper;
import com.norronix.api.youtube.entities.YoutubeTrailer;
import com.norronix.api.youtube.services.YoutubeApiService;
import com.norronix.f.ae;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YoutubeApi {
    public static final String API_URL = "https://www.googleapis.com/youtube/v3/";
    private static YoutubeApi mYoutubeApiInstance;
    private Retrofit mRetrofit;
    private YoutubeApiService mTmdbApiInterface;
    /**
     * Creates the instance on the first call and returns that same object on every call after it.
     */
    public static YoutubeApi getInstance(){
        if(mYoutubeApiInstance == null){
            mYoutubeApiInstance = new YoutubeApi();
        }
        return mYoutubeApiInstance;
    }
    private Retrofit.Builder newRestAdapterBuilder() {
        Retrofit.Builder builder = new Retrofit.Builder();

        return builder;
    }
    protected Retrofit getRestAdapter(){
        if(mRetrofit==null){
            Retrofit.Builder builder = newRestAdapterBuilder();
            builder.baseUrl(API_URL);
            // Responses are converted to objects by a Gson converter built from
            // TmdbHelper.getGsonBuilder(), on top of the fixed base URL above.
            builder.addConverterFactory(GsonConverterFactory.create(TmdbHelper.getGsonBuilder().a()));
            mRetrofit = builder.build();
        }
        return mRetrofit;

    }
    /**
     * The request is enqueued, so this returns at once with the Call, which the caller can keep to
     * cancel it; the outcome arrives later through callback. Success is true only for a 2xx
     * response with a non-null body. For example, a 404 yields the response with success false and
     * a null result, while a network failure yields null for both response and result. A null
     * callback is allowed and simply drops the outcome.
     */
    public Call getYoutbeTrailer(String youtube_id, final ApiResultCallback<YoutubeTrailer> callback){

        Call<YoutubeTrailer> call = getYoutubeApiInterface().getTrailer(youtube_id, ae.j);
        call.enqueue(new Callback<YoutubeTrailer>() {
            @Override
            public void onResponse(Call<YoutubeTrailer> call, Response<YoutubeTrailer> response) {
                if(callback!=null){
                    if(response.isSuccessful() && response.body()!=null){
                        callback.onResult(response, true, response.body());
                    }else{
                        callback.onResult(response, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<YoutubeTrailer> call, Throwable t) {
                if(callback!=null){
                    callback.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    public YoutubeApiService getYoutubeApiInterface(){
        if (mTmdbApiInterface == null){
            mTmdbApiInterface = getRestAdapter().create(YoutubeApiService.class);
        }
        return mTmdbApiInterface;
    }
    /**
     * result is non-null only when success is true; response is null when the request failed
     * without any HTTP reply.
     */
    public interface ApiResultCallback<T>{
        void onResult(Response response, boolean success, T result);
    }




}
