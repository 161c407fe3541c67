/*
 * Retrofit interface for the TMDb REST endpoints: movies, people, discover lists, collections, and
 * TV shows with their seasons and episodes. Each method returns an unexecuted Retrofit Call, which
 * the caller either executes or enqueues. Each method also takes the API key, which Retrofit
 * appends as the api_key query parameter. Path placeholders are filled from the @Path arguments,
 * and paths that start with a slash resolve against the host root of the base URL.
 */
package com.dordabex.apihelper.api.tmdb.services;

import com.dordabex.apihelper.api.tmdb.entities.Collection;
import com.dordabex.apihelper.api.tmdb.entities.MovieResults;
import com.dordabex.apihelper.api.tmdb.entities.PeopleMovieCredits;
import com.dordabex.apihelper.api.tmdb.entities.PeopleResults;
import com.dordabex.apihelper.api.tmdb.entities.PeopleTvCredits;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ShowResults;
import com.dordabex.apihelper.api.tmdb.entities.TmdbCredits;
import com.dordabex.apihelper.api.tmdb.entities.TmdbImages;
import com.dordabex.apihelper.api.tmdb.entities.TmdbMovie;
import com.dordabex.apihelper.api.tmdb.entities.TmdbSeason;
import com.dordabex.apihelper.api.tmdb.entities.TmdbShow;
import com.dordabex.apihelper.api.tmdb.entities.VideoResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TmdbApiService {
    // Movies
    @GET("/3/movie/{id}") Call<TmdbMovie> getMovie(@Path("id") String id, @Query("api_key") String tmdbApiKey);
    /**
     * The id is a String here, as in getMovie (a TMDb id or an IMDb id); it is put into the path as given.
     */
    @GET("/3/movie/{id}/images") Call<TmdbImages> getMovieImages(@Path("id") String movie, @Query("api_key") String tmdbApiKey);
    @GET("/3/movie/{id}/credits") Call<TmdbCredits> getMovieCredits(@Path("id") String movie, @Query("api_key") String tmdbApiKey);
    @GET("/3/search/movie?include_adult=false") Call<MovieResults> searchMovies(@Query("page") int page, @Query(value="query", encoded=true) String query, @Query("year") String year, @Query("api_key") String tmdbApiKey);

    // People
    @GET("3/person/popular?include_adult=false") Call<PeopleResults> getPopularPeople(@Query("page") int page, @Query("api_key") String tmdbApiKey);
    /**
     * Person ids are numeric longs, while movie and show ids are passed as Strings.
     */
    @GET("/3/person/{id}") Call<Person> getPerson(@Path("id") long person, @Query("api_key") String tmdbApiKey);
    @GET("/3/person/{id}/images") Call<TmdbImages> getPersonImages(@Path("id") long person, @Query("api_key") String tmdbApiKey);
    @GET("/3/person/{id}/movie_credits") Call<PeopleMovieCredits> getPersonMovieCredits(@Path("id") long person, @Query("api_key") String tmdbApiKey);
    @GET("/3/search/person?include_adult=false") Call<PeopleResults> searchPeople(@Query("page") int page, @Query(value="query", encoded=true) String query, @Query("api_key") String tmdbApiKey);

    // Discover
    @GET("/3/discover/movie?include_adult=false") Call<MovieResults> getDiscoverMovies(@Query("api_key") String tmdbApiKey, @Query("primary_release_date.gte") String dateFrom, @Query("primary_release_date.lte") String dateTo, @Query("page") int page);
    /**
     * This is the same endpoint as the overload above, plus with_genres to filter by one numeric
     * genre id. The dates are passed through as whatever strings the caller builds.
     */
    @GET("/3/discover/movie?include_adult=false") Call<MovieResults> getDiscoverMovies(@Query("api_key") String tmdbApiKey, @Query("primary_release_date.gte") String dateFrom, @Query("primary_release_date.lte") String dateTo, @Query("with_genres") int movieGenreID, @Query("page") int page);

    // Now playing and upcoming movies
    @GET("3/movie/now_playing?include_adult=false") Call<MovieResults> getNowPlaying(@Query("api_key") String tmdbApiKey, @Query("page") int page, @Query("language") String language);
    @GET("3/movie/upcoming?include_adult=false") Call<MovieResults> getUpcoming(@Query("api_key") String tmdbApiKey, @Query("page") int page, @Query("language") String language);

    // Collections
    @GET("/3/collection/{id}") Call<Collection> getMovieCollection(@Path("id") String collectionId, @Query("api_key") String tmdbApiKey);

    // TV shows
    @GET("/3/search/tv?include_adult=false") Call<ShowResults> searchShows(@Query("page") int page, @Query(value="query", encoded=true) String query, @Query("first_air_date_year") String year, @Query("api_key") String tmdbApiKey);

    @GET("/3/person/{id}/tv_credits") Call<PeopleTvCredits> getPersonTvCredits(@Path("id") long person, @Query("api_key") String tmdbApiKey);

    @GET("/3/tv/{id}") Call<TmdbShow> getShow(@Path("id") String show, @Query("api_key") String tmdbApiKey);

    @GET("/3/tv/{id}/credits") Call<TmdbCredits> getShowCredits(@Path("id") String show, @Query("api_key") String tmdbApiKey);

    @GET("/3/tv/{id}/images") Call<TmdbImages> getShowImages(@Path("id") String show, @Query("api_key") String tmdbApiKey);

    @GET("/3/tv/{id}/videos") Call<VideoResults> getShowVideos(@Path("id") String show, @Query("api_key") String tmdbApiKey);

    /**
     * The season number is an int path segment. The episode images call below adds the episode
     * number as a third path segment after it.
     */
    @GET("/3/tv/{id}/season/{season}") Call<TmdbSeason> getSeason(@Path("id") String show, @Path("season") int season, @Query("api_key") String tmdbApiKey);

    @GET("/3/tv/{id}/season/{season}/images") Call<TmdbImages> getSeasonImages(@Path("id") String show, @Path("season") int season, @Query("api_key") String tmdbApiKey);

    @GET("/3/tv/{id}/season/{season}/episode/{episode}/images") Call<TmdbImages> getEpisodesImages(@Path("id") String show, @Path("season") int season, @Path("episode") int episode, @Query("api_key") String tmdbApiKey);
}
