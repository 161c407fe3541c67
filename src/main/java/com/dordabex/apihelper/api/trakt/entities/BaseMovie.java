/*
 * Copies a Movie's title, year, ids and user rating into a small Gson request body, copying each
 * id separately into its own Ids.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseMovie {

	@Expose
	@SerializedName("ids")
	protected Ids ids = new Ids();
	@Expose
	@SerializedName("year")
	protected int year;
	@Expose
	@SerializedName("title")
	protected String title;
	@Expose
	@SerializedName("rating")
	protected double rating;

	public BaseMovie(Movie item) {
		title = item.getTitle();
		year = item.getYear();
		// There is no null check here, so item.getIds() must return non-null or this constructor
		// throws NullPointerException.
		ids.setTrakt(item.getIds().getTrakt());
		ids.setTmdb(item.getIds().getTmdb());
		ids.setTvrage(item.getIds().getTvrage());
		ids.setImdb(item.getIds().getImdb());
		ids.setSlug(item.getIds().getSlug());
		ids.setTvdb(item.getIds().getTvdb());
		rating = item.getUserRating();
	}
}
