package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class BaseEpisode {

	@a_2
	@c_2(a = "ids")
	protected Ids ids = new Ids();
	@a_2
	@c_2(a = "year")
	protected int year;
	@a_2
	@c_2(a = "title")
	protected String title;
	@a_2
	@c_2(a = "number")
	protected int number;
	@a_2
	@c_2(a = "season")
	protected int season;
	@a_2
	@c_2(a = "rating")
	protected double rating;

	/**
	 * Copies ids field by field; when the episode has none, the empty Ids from the initialiser
	 * stays. Year is never assigned here and stays 0.
	 */
	public BaseEpisode(Episode e) {
		title = e.getTitle();
		if (e.getIds() != null) {
			ids.setTrakt(e.getIds().getTrakt());
			ids.setTmdb(e.getIds().getTmdb());
			ids.setTvrage(e.getIds().getTvrage());
			ids.setImdb(e.getIds().getImdb());
			ids.setSlug(e.getIds().getSlug());
			ids.setTvdb(e.getIds().getTvdb());
		}
		rating = e.getUserRating();
		season = (e.getSeason());
		number = (e.getNumber());
	}
}
