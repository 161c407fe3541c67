/*
 * Looks up a movie on the OMDb web service through Retrofit and merges the reply into the caller's
 * Movie. One shared OmdbApi lazily builds a single Retrofit instance with a Gson converter, and
 * from it a single OmdbApiService proxy, which getMovie uses. getMovie first passes the IMDb ID to
 * h.a().a. A non-null result is converted at once and reported before getMovie returns; otherwise
 * one request is enqueued and its outcome reaches the ApiResultCallback later.
 */
package com.norronix.api.omdb;

import android.text.TextUtils;

import com.norronix.api.omdb.entities.OmdbMovie;
import com.norronix.api.omdb.services.OmdbApiService;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.h;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OmdbApi {
    /**
     * The base URL of the OMDb API.
     */
    public static final String API_URL = "http://www.omdbapi.com/";

    /**
     * Created on the first getInstance call and handed to every later caller.
     */
    private static OmdbApi mOmdbApiInstance;
    private Retrofit mRetrofit;
    private OmdbApiService mOmdbApiInterface;

    public static OmdbApi getInstance() {
        if (mOmdbApiInstance == null) {
            mOmdbApiInstance = new OmdbApi();
        }
        return mOmdbApiInstance;
    }

    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * Call to the OMDB API for a movie.
     * A cached result is applied directly and no request is made; otherwise the movie is
     * looked up by IMDB ID, or by title (and year, if known).
     */
    public Call getMovie(final Movie movie, final ApiResultCallback<Movie> callback) {
        // Stays null when h.a().a supplies the result, and that null is what getMovie then
        // returns.
        Call<OmdbMovie> call = null;
        // h.a().a is only consulted for a non-empty IMDb ID; on this path the callback gets a null
        // Response with success true.
        if (!TextUtils.isEmpty(movie.getIds().getImdb()) && h.a().a(movie.getIds().getImdb()) != null) {
            h.a().a(movie.getIds().getImdb()).convertToGenericMovie(movie);
            callback.onResult(null, true, movie);
        }else {
            if (!TextUtils.isEmpty(movie.getIds().getImdb())) {
                call = getOmdbApiInterface().getMovie(movie.getIds().getImdb(), "true");
            } else {
                // Spaces become plus signs, so "Blade Runner" is sent as "Blade+Runner"; without
                // an IMDb ID the title must be non-null or this line throws.
                String formattedTitle = movie.getTitle().replace(" ", "+");
                // A year of zero or less counts as unknown and is left out of the request.
                if (movie.getYear() > 0) {
                    call = getOmdbApiInterface().getMovieWithYear(formattedTitle, movie.getYear(), "true");
                } else {
                    call = getOmdbApiInterface().getMovieWithoutYear(formattedTitle, "true");
                }
            }

            call.enqueue(new Callback<OmdbMovie>() {
                @Override
                public void onResponse(Call<OmdbMovie> call, Response<OmdbMovie> response) {
                    // A 2xx reply alone is not enough: the body must exist and its Response field
                    // must read "true" in any letter case, otherwise the callback gets success
                    // false along with the raw response.
                    if (response.isSuccessful() && response.body() != null && response.body().getResponse() != null && response.body().getResponse().equalsIgnoreCase("true")) {
                        response.body().convertToGenericMovie(movie);
                        // The body is passed to h.a().a only after it has been converted into
                        // movie.
                        h.a().a(response.body());
                        callback.onResult(response, true, movie);
                    } else {
                        callback.onResult(response, false, movie);
                    }
                }

                @Override
                public void onFailure(Call<OmdbMovie> call, Throwable t) {
                    // Transport or parsing failures report a null Response; this path skips the
                    // call when callback is null.
                    if (callback != null) callback.onResult(null,false, movie);
                }
            });
        }
        return call;
    }

    public OmdbApiService getOmdbApiInterface() {
        if (mOmdbApiInterface == null) {
            mOmdbApiInterface = getRestAdapter().create(OmdbApiService.class);
        }
        return mOmdbApiInterface;
    }

    /**
     * Built once and kept in mRetrofit, as the service proxy is kept in mOmdbApiInterface;
     * Retrofit needs the base URL to end in a slash, as API_URL does, to resolve the relative
     * paths of the service.
     */
    protected Retrofit getRestAdapter() {
        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();
            builder.baseUrl(API_URL);
            builder.addConverterFactory(GsonConverterFactory.create());
            mRetrofit = builder.build();
        }
        return mRetrofit;
    }

    /**
     * A REST API Callback.
     */
    public interface ApiResultCallback<T> {
        /**
         * response is null both for the direct result and for transport failures; t is the movie
         * given to getMovie, filled in only when success is true.
         */
        void onResult(Response response, boolean success, T t);
    }
}
