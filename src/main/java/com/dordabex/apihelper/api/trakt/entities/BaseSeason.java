package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class BaseSeason {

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
	@c_2(a = "rating")
	protected double rating;
	@a_2
	@c_2(a = "number")
	protected int number;

	/**
	 * Filled by BaseShowWithItems; this constructor always leaves it empty.
	 */
	@a_2
	@c_2(a = "episodes")
	protected List<BaseEpisode> episodes = new ArrayList<>();

	public BaseSeason(Season item) {
		title = item.getTitle();
		year = item.getYear();
		if (item.getIds() != null) {
			ids.setTrakt(item.getIds().getTrakt());
			ids.setTmdb(item.getIds().getTmdb());
			ids.setTvrage(item.getIds().getTvrage());
			ids.setImdb(item.getIds().getImdb());
			ids.setSlug(item.getIds().getSlug());
			ids.setTvdb(item.getIds().getTvdb());
		}
		rating = item.getUserRating();
		// A negative number leaves number at 0, so an unnumbered season looks the same as season
		// 0.
		if (item.getNumber() > -1) {
			number = (item.getNumber());
		}
	}
}
