/*
 * Copies an Episode into a small Gson request body with title, ids, season, number and user
 * rating. BaseShowWithItems, CheckinBody, PostComment and PostBodyTraktItems embed it in what they
 * send.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseEpisode {

	/**
	 * Created up front so the constructor can copy into it id by id, and so it stays non-null when
	 * the source has no ids.
	 */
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
	@SerializedName("number")
	protected int number;
	@Expose
	@SerializedName("season")
	protected int season;
	@Expose
	@SerializedName("rating")
	protected double rating;

	public BaseEpisode(Episode e) {
		title = e.getTitle();
		// When the source ids are null, every id keeps its default: 0 for the numbers and null for
		// the strings.
		if (e.getIds() != null) {
			ids.setTrakt(e.getIds().getTrakt());
			ids.setTmdb(e.getIds().getTmdb());
			ids.setTvrage(e.getIds().getTvrage());
			// setImdb adds the tt prefix when it is missing, so a source value of 123 is stored
			// here as tt123.
			ids.setImdb(e.getIds().getImdb());
			ids.setSlug(e.getIds().getSlug());
			ids.setTvdb(e.getIds().getTvdb());
		}
		rating = e.getUserRating();
		season = (e.getSeason());
		number = (e.getNumber());
	}
}
