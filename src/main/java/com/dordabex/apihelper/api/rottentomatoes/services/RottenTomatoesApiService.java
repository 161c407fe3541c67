/*
 * Declares Retrofit GET endpoints of the Rotten Tomatoes API, each returning a Call of a parsed
 * entity. Fixed query parameters written in the path string, such as type=imdb, are sent together
 * with the @Query ones, and every method takes the key as its final apikey query.
 */
package com.dordabex.apihelper.api.rottentomatoes.services;

import com.dordabex.apihelper.api.rottentomatoes.entities.Reviews;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesMovie;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit2 Service for the Rotten Tomatoes API
 */
public interface RottenTomatoesApiService
{
	@GET("movie_alias.json?type=imdb")
	Call<RottenTomatoesMovie> getMovie(@Query("id") String imdbId, @Query("apikey") String newApiKey);

	@GET("lists/dvds/new_releases.json")
	Call<RottenTomatoesResults> getDVDReleases(@Query("page_limit") int pageLimit, @Query("apikey") String newApiKey);

	@GET("lists/dvds/upcoming.json")
	Call<RottenTomatoesResults> getUpcomingDVDs(@Query("page_limit") int pageLimit, @Query("apikey") String newApiKey);

	/**
	 * The id fills the {id} path segment; the page size is fixed at 20 here, unlike the DVD lists,
	 * where the caller picks pageLimit.
	 */
	@GET("movies/{id}/reviews.json?review_type=top_critic&page_limit=20")
	Call<Reviews> getReviews(@Path("id") long id, @Query("apikey") String newApiKey);
}
