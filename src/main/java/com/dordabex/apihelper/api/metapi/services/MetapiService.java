/*
 * Declares three Retrofit GET requests relative to a base URL set where the interface is built;
 * each method returns an unstarted Call whose query string is built from its arguments.
 */
package com.dordabex.apihelper.api.metapi.services;

import com.dordabex.apihelper.api.metapi.entities.MetapiTopLists;
import com.dordabex.apihelper.api.metapi.entities.Metascore;
import com.dordabex.apihelper.api.metapi.entities.ShowtimeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MetapiService {
    @GET("getShowtimes.json")
    Call<ShowtimeResponse> getShowtimes(@Query("id") String movie, @Query("date") String date, @Query("postal_code") String zipCode, @Query("country") String country, @Query("hour_format") String hourFormat);

    @GET("getMetacritic.json")
    Call<Metascore> getMetascore(@Query("id") String imdbId);

    /**
     * Unlike the two lookups above, this request carries an API key as a query parameter.
     */
    @GET("getAvailableLists.json")
    Call<MetapiTopLists> loadTopLists(@Query("api_key") String apiKey, @Query("code") String code);
}
