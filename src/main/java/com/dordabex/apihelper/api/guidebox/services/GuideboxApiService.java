/*
 * Declares a Retrofit interface for two GET requests that return a GuideBoxMovie, with the key and
 * identifiers inserted into the URL path.
 */
package com.dordabex.apihelper.api.guidebox.services;

import com.dordabex.apihelper.api.guidebox.entities.GuideBoxMovie;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GuideboxApiService {

	/**
	 * The id path segment is followed by a fixed include_preorders=true query string, so every
	 * getMovie request carries it.
	 */
	@GET("{key}/movie/{id}?include_preorders=true")
	Call<GuideBoxMovie> getMovie(@Path("key") String key,
								 @Path("id") String id);

	/**
	 * The movie is looked up by an IMDb identifier in the path rather than by its own id.
	 */
	@GET("{key}/search/movie/id/imdb/{imdbid}")
	Call<GuideBoxMovie> searchMovie(@Path("key") String key,
									@Path("imdbid") String imdbId);

}
