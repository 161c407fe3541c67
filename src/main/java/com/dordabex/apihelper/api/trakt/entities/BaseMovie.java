package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class BaseMovie {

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

	/**
	 * Unlike the other Base constructors, ids are read without a null check, so the movie must
	 * carry ids.
	 */
	public BaseMovie(Movie item) {
		title = item.getTitle();
		year = item.getYear();
		ids.setTrakt(item.getIds().getTrakt());
		ids.setTmdb(item.getIds().getTmdb());
		ids.setTvrage(item.getIds().getTvrage());
		ids.setImdb(item.getIds().getImdb());
		ids.setSlug(item.getIds().getSlug());
		ids.setTvdb(item.getIds().getTvdb());
		rating = item.getUserRating();
	}
}
