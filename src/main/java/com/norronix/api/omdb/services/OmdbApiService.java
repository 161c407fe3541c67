package com.norronix.api.omdb.services;

import com.norronix.api.omdb.entities.OmdbMovie;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every call targets the root path; only the query parameters choose lookup by id or by title,
 * with an optional year.
 */
public interface OmdbApiService {
    @GET("/")
    Call<OmdbMovie> getMovie(@Query("i") String imdbId, @Query("tomatoes") String addRottenTomatoesMetadata);

    @GET("/")
    Call<OmdbMovie> getMovieWithYear(@Query("t") String title, @Query("y") int year, @Query("tomatoes") String addRottenTomatoesMetadata);

    @GET("/")
    Call<OmdbMovie> getMovieWithoutYear(@Query("t") String title, @Query("tomatoes") String addRottenTomatoesMetadata);
}
