/*
 * Declares three Retrofit GET requests on the base URL's root path, each answered as an OmdbItem:
 * lookup by the i parameter, or by title t with or without a year.
 */
package com.dordabex.apihelper.api.omdb.services;

import com.dordabex.apihelper.api.omdb.entities.OmdbItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OmdbApiService {
    @GET("/")
    Call<OmdbItem> getItem(@Query("i") String imdbId, @Query("tomatoes") String addRottenTomatoesMetadata, @Query("apikey") String apiKey);

    /**
     * The year is a primitive int, so it is always sent; use getItemWithoutYear to leave it out.
     */
    @GET("/")
    Call<OmdbItem> getItemWithYear(@Query("t") String title, @Query("y") int year, @Query("tomatoes") String addRottenTomatoesMetadata, @Query("type") String type, @Query("apikey") String apiKey);

    @GET("/")
    Call<OmdbItem> getItemWithoutYear(@Query("t") String title, @Query("tomatoes") String addRottenTomatoesMetadata, @Query("type") String type, @Query("apikey") String apiKey);
}
