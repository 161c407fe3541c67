/*
 * Wraps a Retrofit service for the remote movie API behind a lazily created singleton.
 * getRestAdapter and getRottenTomatoesApiInterface build the Retrofit client and service proxy
 * once, and every request method goes through them. Each public request sends the stored API key,
 * enqueues an asynchronous call and returns the Call so the caller can cancel it. Response
 * callbacks turn the parsed entities into the generic Movie type or a review list and report
 * through ApiResultCallback with a success flag.
 */
package com.dordabex.apihelper.api.rottentomatoes;

import android.text.TextUtils;

import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.rottentomatoes.entities.Reviews;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesMovie;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesResults;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesReview;
import com.dordabex.apihelper.api.rottentomatoes.services.RottenTomatoesApiService;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RottenTomatoesApi {

    /**
     * Read from APIManager's app interface only when the singleton is created, then sent with
     * every request, so a key change after that is not picked up.
     */
    private static String API_KEY_ROTTENTOMATOES;
    public static final String API_URL = "https://api-beta.rottentomatoes.com/api/public/v1.0/";
    private static RottenTomatoesApi mRottenTomatoesApiInstance;
    private Retrofit mRetrofit;
    private RottenTomatoesApiService mRottenTomatoesApiInterface;

    /**
     * Sent as the limit parameter of both DVD list requests.
     */
    private int MAIN_MOVIES_LIMIT = 30;

    /**
     * Creates the instance on the first call and only then reads the key, so later calls leave the
     * key as it was.
     */
    public static RottenTomatoesApi getInstance() {

        if (mRottenTomatoesApiInstance == null) {
            mRottenTomatoesApiInstance = new RottenTomatoesApi();
            API_KEY_ROTTENTOMATOES = APIManager.getInstance().getAppInterface().getRottenTomatoesApiKey();
        }

        return mRottenTomatoesApiInstance;

    }

    private Retrofit.Builder newRestAdapterBuilder() {

        return new Retrofit.Builder();

    }

    /**
     * Builds the client once against API_URL, passed through APIManager.baseUrl, with a Gson
     * converter from RottenTomatoesHelper. This way the lenient DateTime, Integer and Double
     * parsing applies to every response body.
     */
    protected Retrofit getRestAdapter() {

        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();
            builder.baseUrl(APIManager.baseUrl(API_URL));
            builder.addConverterFactory(GsonConverterFactory.create(RottenTomatoesHelper.getGsonBuilder().create()));
            mRetrofit = builder.build();
        }

        return mRetrofit;

    }

    /**
     * Created from the shared Retrofit client on first use and cached for all later requests.
     */
    public RottenTomatoesApiService getRottenTomatoesApiInterface() {

        if (mRottenTomatoesApiInterface == null) {
            mRottenTomatoesApiInterface = getRestAdapter().create(RottenTomatoesApiService.class);
        }

        return mRottenTomatoesApiInterface;

    }

    /**
     * Enqueues the DVD releases request and hands the result to getListMovieCallback, which calls
     * cb when the call completes.
     */
    public Call getDVDReleases(final ApiResultCallback<List<Movie>> cb) {

        Call<RottenTomatoesResults> call = getRottenTomatoesApiInterface().getDVDReleases(MAIN_MOVIES_LIMIT, API_KEY_ROTTENTOMATOES);
        call.enqueue(getListMovieCallback(cb));
        return call;

    }

    /**
     * Same flow as getDVDReleases, against the upcoming DVDs endpoint.
     */
    public Call getUpcomingDVDs(final ApiResultCallback<List<Movie>> cb) {

        Call<RottenTomatoesResults> call = getRottenTomatoesApiInterface().getUpcomingDVDs(MAIN_MOVIES_LIMIT, API_KEY_ROTTENTOMATOES);
        call.enqueue(getListMovieCallback(cb));
        return call;

    }

    /**
     * Success needs an HTTP success code, a body and a non-null movie list; an empty list still
     * reports success with an empty result. Each entry becomes a new Movie and has updateBadges
     * called before it is added, so response order is kept. Any other outcome reports false with a
     * null list, and a network failure also passes a null response.
     */
    private Callback<RottenTomatoesResults> getListMovieCallback(final ApiResultCallback<List<Movie>> cb) {

        return new Callback<RottenTomatoesResults>() {

            @Override
            public void onResponse(Call<RottenTomatoesResults> call, Response<RottenTomatoesResults> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getMovies() != null) {
                    List<Movie> listMovies = new ArrayList<>();
                    Movie movie;

                    for (RottenTomatoesMovie rottenTomatoesMovie : response.body().getMovies()) {

                        movie = rottenTomatoesMovie.convertToGenericMovie();
                        movie.updateBadges();
                        listMovies.add(movie);

                    }

                    cb.onResult(response, true, listMovies);
                } else {
                    cb.onResult(response, false, null);
                }

            }

            @Override
            public void onFailure(Call<RottenTomatoesResults> call, Throwable t) {

                if (cb != null) {
                    cb.onResult(null, false, null);
                }

            }
        };

    }

    private Callback<RottenTomatoesResults> getMovie(final ApiResultCallback<List<Movie>> cb) {

        return new Callback<RottenTomatoesResults>() {

            @Override
            public void onResponse(Call<RottenTomatoesResults> call, Response<RottenTomatoesResults> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getMovies() != null) {
                    List<Movie> listMovies = new ArrayList<>();
                    Movie movie;

                    for (RottenTomatoesMovie rottenTomatoesMovie : response.body().getMovies()) {

                        movie = rottenTomatoesMovie.convertToGenericMovie();
                        movie.updateBadges();
                        listMovies.add(movie);

                    }

                    cb.onResult(response, true, listMovies);
                } else {
                    cb.onResult(response, false, null);
                }

            }

            @Override
            public void onFailure(Call<RottenTomatoesResults> call, Throwable t) {

                if (cb != null) {
                    cb.onResult(null, false, null);
                }

            }
        };

    }

    /**
     * Queries by the imdb id with its letters removed, e.g. "tt0133093" becomes "0133093"; replace
     * drops every "tt" in the string, not only a leading one. A null or empty id is sent
     * unchanged.
     */
    public Call getMovie(final Movie movie, final ApiResultCallback<Movie> cb) {

        String imdbId = movie.getIds().getImdb();
        if (!TextUtils.isEmpty(imdbId)) {
            imdbId = imdbId.replace("tt", "");
        }

        Call<RottenTomatoesMovie> call = getRottenTomatoesApiInterface().getMovie(imdbId, API_KEY_ROTTENTOMATOES);
        // respuesta asíncrona
        call.enqueue(new Callback<RottenTomatoesMovie>() {
            @Override
            public void onResponse(Call<RottenTomatoesMovie> call, Response<RottenTomatoesMovie> response) {
                //¿presente en la BBDD de RottenTomatoes?
                if (response.isSuccessful() && response.body() != null) {
                    // Fills the caller's movie in place. The callback gets that same object on
                    // success, on an error response and on network failure, so data already on it
                    // is kept.
                    response.body().convertToGenericMovie(movie);
                    cb.onResult(response, true, movie);
                } else {
                    cb.onResult(response, false, movie);
                }
            }

            @Override
            public void onFailure(Call<RottenTomatoesMovie> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, movie);
                }

            }
        });

        return call;

    }

    /**
     * Contract for every request here: response is null when no HTTP response arrived, and result
     * is null on list or review failures but still the passed movie for getMovie.
     */
    public interface ApiResultCallback<T> {

        public void onResult(Response response, boolean isSuccess, T result);

    }

    /**
     * On success the result is the body's review list, which is empty when the JSON had no reviews
     * key.
     */
    public Call getReviews(long movieId, final ApiResultCallback<List<RottenTomatoesReview>> cb) {

        Call<Reviews> call = getRottenTomatoesApiInterface().getReviews(movieId, API_KEY_ROTTENTOMATOES);

        call.enqueue(new Callback<Reviews>() {

            @Override
            public void onResponse(Call<Reviews> call, Response<Reviews> response) {

                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body().getReviews());

                } else {
                    cb.onResult(response, false, null);
                }

            }

            @Override
            public void onFailure(Call<Reviews> call, Throwable t) {

                if (cb != null) {
                    cb.onResult(null, false, null);
                }

            }

        });

        return call;

    }

}
