/*
 * Wraps a lazily built Retrofit client in one shared instance and turns its asynchronous replies
 * into results for ApiResultCallback. Each public request method gets the service from
 * getRottenTomatoesApiInterface, which builds it through getRestAdapter on first use. The method
 * then enqueues the call with a callback that converts the body, and returns the call so the
 * caller can cancel it. List replies become generic Movie objects, a single-movie reply is applied
 * to the caller's Movie, and review replies are passed on as a list.
 */
package com.norronix.api.rottentomatoes;

import android.text.TextUtils;

import com.norronix.api.rottentomatoes.entities.Reviews;
import com.norronix.api.rottentomatoes.entities.RottenTomatoesMovie;
import com.norronix.api.rottentomatoes.entities.RottenTomatoesResults;
import com.norronix.api.rottentomatoes.entities.RottenTomatoesReview;
import com.norronix.api.rottentomatoes.services.RottenTomatoesApiService;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.f.ae;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Uses the Rotten Tomatoes API to retrieve new DVDs.
 */
public class RottenTomatoesApi {
    /**
     * The trailing slash is needed: Retrofit rejects a base URL whose path does not end in one,
     * and relative endpoint paths are resolved after v1.0/.
     */
    public static final String API_URL = "http://api.rottentomatoes.com/api/public/v1.0/";

    /**
     * Created on the first getInstance call and then reused, so every caller shares one client and
     * service.
     */
    private static RottenTomatoesApi mRottenTomatoesApiInstance;

    private Retrofit mRetrofit;
    private RottenTomatoesApiService mRottenTomatoesApiInterface;

    public static RottenTomatoesApi getInstance() {
        if (mRottenTomatoesApiInstance == null) {
            mRottenTomatoesApiInstance = new RottenTomatoesApi();
        }
        return mRottenTomatoesApiInstance;
    }

    /**
     * Shared by both DVD list requests. A transport failure reports a null response and a null
     * value. A reply with an error status, no body or no movie list reports the response, false
     * and an empty string, so the value is a List of Movie only on success. With a null callback
     * the reply is dropped without converting.
     */
    private Callback<RottenTomatoesResults> getListMovieCallback(final ApiResultCallback callback) {
        return new Callback<RottenTomatoesResults>() {
            @Override
            public void onFailure(Call<RottenTomatoesResults> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<RottenTomatoesResults> call, Response<RottenTomatoesResults> response) {
                if (callback == null)
                    return;
                // Each check guards the loop below: iterating a missing body or movie list would
                // throw a NullPointerException inside the callback.
                if (response.isSuccessful() && response.body() != null && response.body().getMovies() != null) {
                    List<Movie> genericMovies = new ArrayList<>();
                    for (RottenTomatoesMovie rtMovie : response.body().getMovies()) {
                        Movie movie = rtMovie.convertToGenericMovie();
                        movie.updateBadges();
                        genericMovies.add(movie);
                    }
                    callback.onResult(response, true, genericMovies);
                } else {
                    callback.onResult(response, false, "");
                }
            }
        };
    }

    /**
     * Builds a callback that behaves exactly like getListMovieCallback, including the empty-string
     * value on an unsuccessful reply.
     */
    private Callback<RottenTomatoesResults> getMovie(final ApiResultCallback callback) {
        return new Callback<RottenTomatoesResults>() {
            @Override
            public void onFailure(Call<RottenTomatoesResults> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<RottenTomatoesResults> call, Response<RottenTomatoesResults> response) {
                if (callback == null)
                    return;
                if (response.isSuccessful() && response.body() != null && response.body().getMovies() != null) {
                    List<Movie> genericMovies = new ArrayList<>();
                    for (RottenTomatoesMovie rtMovie : response.body().getMovies()) {
                        Movie movie = rtMovie.convertToGenericMovie();
                        movie.updateBadges();
                        genericMovies.add(movie);
                    }
                    callback.onResult(response, true, genericMovies);
                } else {
                    callback.onResult(response, false, "");
                }
            }
        };
    }

    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Retrieves a list of new DVD releases
     *
     * @param callback The callback that will be executed when data is retrieved.
     */
    public Call getDVDReleases(final ApiResultCallback callback) {
        // The call is enqueued before it is returned, so callers may cancel it but must not
        // enqueue or execute it again; Retrofit rejects a second execution.
        Call<RottenTomatoesResults> call = getRottenTomatoesApiInterface().getDVDReleases(ae.p, ae.a);
        call.enqueue(getListMovieCallback(callback));
        return call;
    }

    /**
     * Retrieves a list of upcoming DVDs
     *
     * @param callback The callback that will be executed when data is retrieved.
     */
    public Call getUpcomingDVDs(final ApiResultCallback callback) {
        Call<RottenTomatoesResults> call = getRottenTomatoesApiInterface().getUpcomingDVDs(ae.p, ae.a);
        call.enqueue(getListMovieCallback(callback));
        return call;
    }

    /**
     * Unlike the list methods, every outcome hands back the same movie object given here.
     * movie.getIds() must not be null. The id is sent with tt removed, e.g. tt0111161 becomes
     * 0111161; a null or empty id skips the replace and is sent unchanged.
     */
    public Call getMovie(final Movie movie, final ApiResultCallback<Movie> callback) {
        String imdbId = movie.getIds().getImdb();
        // Strip the "tt" prefix from the IMDb id
        if (!TextUtils.isEmpty(imdbId)) {
            imdbId = imdbId.replace("tt", "");
        }
        Call<RottenTomatoesMovie> call = getRottenTomatoesApiInterface().getMovie(imdbId, ae.a);
        call.enqueue(new Callback<RottenTomatoesMovie>() {
            @Override
            public void onFailure(Call<RottenTomatoesMovie> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, movie);
            }

            @Override
            public void onResponse(Call<RottenTomatoesMovie> call, Response<RottenTomatoesMovie> response) {
                if (callback == null)
                    return;
                // Only a successful reply with a body is applied to the movie; otherwise the
                // caller gets the movie back as passed, with isSucess false.
                if (response.isSuccessful() && response.body() != null) {
                    response.body().convertToGenericMovie(movie);
                    callback.onResult(response, true, movie);
                } else {
                    callback.onResult(response, false, movie);
                }
            }
        });

        return call;
    }

    /**
     * Retrieves a list of reviews according to a movieID
     *
     * @param movieID  movie's ID to look for reviews
     * @param callback The callback that will be executed when data is retrieved.
     */
    public Call getReviews(long movieID, final ApiResultCallback<List<RottenTomatoesReview>> callback) {
        Call<Reviews> call = getRottenTomatoesApiInterface().getReviews(movieID, ae.a);
        call.enqueue(new Callback<Reviews>() {
            @Override
            public void onFailure(Call<Reviews> call, Throwable t) {
                if (callback != null)
                    callback.onResult(null, false, null);
            }

            @Override
            public void onResponse(Call<Reviews> call, Response<Reviews> response) {
                if (callback == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    // Success passes the body's review list as is; transport failures and error
                    // replies both give a null value.
                    callback.onResult(response, true, response.body().getReviews());
                } else {
                    callback.onResult(response, false, null);
                }
            }
        });

        return call;
    }

    /**
     * Created once from the shared Retrofit instance and cached, so repeated requests reuse one
     * generated service.
     */
    public RottenTomatoesApiService getRottenTomatoesApiInterface() {

        if (mRottenTomatoesApiInterface == null) {
            mRottenTomatoesApiInterface = getRestAdapter().create(RottenTomatoesApiService.class);
        }
        return mRottenTomatoesApiInterface;
    }

    /**
     * Builds the client only once. The converter gets its object from
     * RottenTomatoesHelper.getGsonBuilder, so the lenient handlers registered there apply to every
     * reply parsed by this class.
     */
    protected Retrofit getRestAdapter() {
        if (mRetrofit == null) {
            Retrofit.Builder restAdapterBuilder = newRestAdapterBuilder();

            restAdapterBuilder.baseUrl(API_URL);

            // Use a custom GSON instance
            restAdapterBuilder.addConverterFactory(GsonConverterFactory.create(RottenTomatoesHelper.getGsonBuilder().a()));
            mRetrofit = restAdapterBuilder.build();
        }
        return mRetrofit;
    }

    /**
     * Response is null only when the request failed before any reply arrived. isSucess true means
     * a successful status with a body. The value's type depends on the method: a movie list, the
     * passed movie, or reviews.
     */
    public interface ApiResultCallback<T> {
        public void onResult(Response response, boolean isSucess, T value);
    }
}
