package com.norronix.api.tmdb.services;

import com.norronix.api.tmdb.entities.MovieCredits;
import com.norronix.api.tmdb.entities.MovieResults;
import com.norronix.api.tmdb.entities.PeopleCredits;
import com.norronix.api.tmdb.entities.PeopleResults;
import com.norronix.api.tmdb.entities.Person;
import com.norronix.api.tmdb.entities.TmdbImages;
import com.norronix.api.tmdb.entities.TmdbMovie;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface for TMDB. Every call passes the key as the api_key query parameter.
 */
public interface TmdbApiService {
    // Movies
    @GET("/3/movie/{id}") Call<TmdbMovie> getMovie(@Path("id") long id, @Query("api_key") String tmdbApiKey);
    /**
     * The id is a String here but a long in getMovie; either way it is put into the path as given.
     */
    @GET("/3/movie/{id}/images") Call<TmdbImages> getMovieImages(@Path("id") String movie, @Query("api_key") String tmdbApiKey);
    @GET("/3/movie/{id}/credits") Call<MovieCredits> getMovieCredits(@Path("id") String movie, @Query("api_key") String tmdbApiKey);
    /**
     * The query parameter is marked encoded, so Retrofit sends it unchanged. Callers must
     * URL-encode the search text first.
     */
    @GET("/3/search/movie?include_adult=false") Call<MovieResults> searchMovies(@Query("page") int page, @Query(value="query", encoded=true) String query, @Query("api_key") String tmdbApiKey);

    // People
    @GET("3/person/popular?include_adult=false") Call<PeopleResults> getPopularPeople(@Query("page") int page, @Query("api_key") String tmdbApiKey);
    /**
     * Person endpoints take the numeric TMDB person id.
     */
    @GET("/3/person/{id}") Call<Person> getPerson(@Path("id") long person, @Query("api_key") String tmdbApiKey);
    @GET("/3/person/{id}/images") Call<TmdbImages> getPersonImages(@Path("id") long person, @Query("api_key") String tmdbApiKey);
    @GET("/3/person/{id}/movie_credits") Call<PeopleCredits> getPersonCredits(@Path("id") long person, @Query("api_key") String tmdbApiKey);
    @GET("/3/search/person?include_adult=false") Call<PeopleResults> searchPeople(@Query("page") int page, @Query(value="query", encoded=true) String query, @Query("api_key") String tmdbApiKey);

    // Discover
    @GET("/3/discover/movie?include_adult=false") Call<MovieResults> getDiscoverMovies(@Query("api_key") String tmdbApiKey, @Query("primary_release_date.gte") String dateFrom, @Query("primary_release_date.lte") String dateTo, @Query("page") int page);
    /**
     * Same endpoint as the overload above, with with_genres added to filter by one genre id.
     * dateFrom and dateTo map to the gte and lte bounds on primary_release_date. page stays the
     * last argument in both overloads.
     */
    @GET("/3/discover/movie?include_adult=false") Call<MovieResults> getDiscoverMovies(@Query("api_key") String tmdbApiKey, @Query("primary_release_date.gte") String dateFrom, @Query("primary_release_date.lte") String dateTo, @Query("with_genres") int movieGenreID, @Query("page") int page);

    // Now playing and upcoming movies
    @GET("3/movie/now_playing?include_adult=false") Call<MovieResults> getNowPlaying(@Query("api_key") String tmdbApiKey);
    @GET("3/movie/upcoming?include_adult=false") Call<MovieResults> getUpcoming(@Query("api_key") String tmdbApiKey);

}
