/*
 * Retrofit endpoint that runs a search for a query with an API key, returning at most one snippet
 * result as a YoutubeTrailer.
 */
package com.dordabex.apihelper.api.youtube.services;

import com.dordabex.apihelper.api.youtube.entities.YoutubeTrailer;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApiService {
    /**
     * Because q is marked encoded, Retrofit sends it as given, so callers must URL-encode it.
     */
    @GET("search?part=snippet&maxResults=1")
    Call<YoutubeTrailer> getTrailer(@Query(value = "q", encoded = true)String query, @Query("key") String key);
}
