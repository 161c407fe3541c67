package com.dordabex.apihelper.api.youtube;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.Helper;
import com.dordabex.apihelper.api.tmdb.TmdbHelper;
import com.dordabex.apihelper.api.youtube.entities.YoutubeTrailer;
import com.dordabex.apihelper.api.youtube.services.YoutubeApiService;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton that builds one Retrofit client and one service proxy for the YouTube Data API on
 * first use, then reuses them for every later call.
 */
public class YoutubeApi {


    private Retrofit mRetrofit;
    // A constante API_URL define a rota base para as consultas a API
    public static final String API_URL = "https://www.googleapis.com/youtube/v3/";

    private YoutubeApiService mTmdbApiInterface;

    private static YoutubeApi mYoutubeApiInstance;

    private static String API_KEY_YOUTUBE;




    /**
     * Instancia do objeto YoutubeApi
     * @return YoutubeApi
     */
    public static YoutubeApi getInstance(){
        if(mYoutubeApiInstance == null){
            mYoutubeApiInstance = new YoutubeApi();
            // The key is read only when the first instance is created, so later calls keep that
            // key even if the app interface would return another one.
            API_KEY_YOUTUBE = APIManager.getInstance().getAppInterface().getYoutubeApiKey();
        }
        return mYoutubeApiInstance;
    }

    /**
     * Metodo responsável por instanciar a classe Retrofit.Builder
     * @return Retrofit.Builder
     */
    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Metodo responsável por retornar um objeto Retrofit
     * @return Retrofit
     */
    protected Retrofit getRestAdapter() {

        if (mRetrofit == null) {
            // Runs only on the first call, so the base URL, converter and cache are fixed after
            // it. The OkHttp builder comes from a static field in Helper, so the cache set on it
            // also stays on that shared builder. 10485760 bytes is 10 × 1024 × 1024.
            Retrofit.Builder builder = newRestAdapterBuilder();

            // Define a rota base para a API via Retrofit
            builder.baseUrl(APIManager.baseUrl(YoutubeApi.API_URL));

            // Define o converterFactory usado para serializar os objetos de requisição e deserializar o corpo da resposta.
            builder.addConverterFactory(GsonConverterFactory.create(TmdbHelper.getGsonBuilder().create()));

            // Define o client para adição do cacheHttp
            OkHttpClient.Builder clientCacheBuilder = Helper.clientCacheBuilder;

            // Define o diretório do cache
            File cacheDir = new File(APIManager.getInstance().getContext().getCacheDir(), "cache");

            //Adiciona o cacheHttp (10 MB) ao client
            clientCacheBuilder.cache(new Cache(cacheDir, 10485760));

            // Define o OkHttp para o servidor para carregar a resposta
            builder.client(clientCacheBuilder.build());



            mRetrofit = builder.build();
        }
        return mRetrofit;
    }

    /**
     * Metodo responsável por criar instancia da classe YoutubeApiService.
     * @return YoutubeApiService
     */
    public YoutubeApiService getYoutubeApiInterface() {
        // Created lazily from the cached Retrofit, so every caller gets the same proxy.
        if (mTmdbApiInterface == null) {
            mTmdbApiInterface = getRestAdapter().create(YoutubeApiService.class);
        }
        return mTmdbApiInterface;
    }

    /**
     *Traz os dados do trailer no youtube
     * @param callback ApiResultCallback que recebe o resultado.
     */
    public Call getYoutbeTrailer(String video_id, final ApiResultCallback<YoutubeTrailer> callback) {

        // The request is enqueued, not executed here. The returned Call lets the caller cancel it.
        Call<YoutubeTrailer> call =  getYoutubeApiInterface().getTrailer(video_id, API_KEY_YOUTUBE);

        call.enqueue(new Callback<YoutubeTrailer>() {
            @Override
            public void onResponse(Call<YoutubeTrailer> call, Response<YoutubeTrailer> response) {
                if (callback != null) {
                    // A successful status with an empty body is reported as a failure. The raw
                    // Response is still passed so the caller can read the status code.
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onResult(response, true, response.body());
                    } else {
                        callback.onResult(response, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<YoutubeTrailer> call, Throwable t) {
                if (callback != null) {
                    // No HTTP response exists here, so callers must accept a null Response.
                    callback.onResult(null,false, null);
                }
            }
        });

        return call;

    }

    /**
     * Comportamento de retorno de dados via retrofit
     * @param <T> tipo do resultado
     */
    public interface ApiResultCallback<T> {
        /**
         * Within this class, results is non-null only when success is true, and response is null
         * when no HTTP response arrived.
         */
        void onResult(Response response, boolean success, T results);
    }

}
