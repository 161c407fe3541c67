/*
 * Copies a Season into a Gson body with title, year, ids, rating and number, plus an episodes list
 * that starts empty. BaseShowWithItems fills that list with BaseEpisode entries grouped by season
 * number.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseSeason {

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
	@Expose
	@SerializedName("number")
	protected int number;

	/**
	 * The constructor never adds to this list; only code in the same package, such as
	 * BaseShowWithItems, fills it.
	 */
	@Expose
	@SerializedName("episodes")
	protected List<BaseEpisode> episodes = new ArrayList<>();

	public BaseSeason(Season item) {
		title = item.getTitle();
		year = item.getYear();
		// Without source ids, the ids object keeps its defaults: 0 or null.
		if (item.getIds() != null) {
			ids.setTrakt(item.getIds().getTrakt());
			ids.setTmdb(item.getIds().getTmdb());
			ids.setTvrage(item.getIds().getTvrage());
			ids.setImdb(item.getIds().getImdb());
			ids.setSlug(item.getIds().getSlug());
			ids.setTvdb(item.getIds().getTvdb());
		}
		rating = item.getUserRating();
		// Negative numbers are skipped, so number keeps 0; a season reporting -1 goes out as
		// number 0.
		if (item.getNumber() > -1) {
			number = (item.getNumber());
		}
	}
}
