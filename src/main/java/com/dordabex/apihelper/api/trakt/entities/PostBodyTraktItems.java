/*
 * Gson body that sorts TraktItems into movies, shows and episodes lists. When a show is given, all
 * items nest under one BaseShowWithItems. Otherwise each item is placed by its own type, and an
 * episode or season lacking a trakt id makes construction fail with IllegalArgumentException.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostBodyTraktItems {

	@Expose
	@SerializedName("movies")
	private List<BaseMovie> movies = new ArrayList<>();
	@Expose
	@SerializedName("shows")
	private List<BaseShow> shows = new ArrayList<>();
	@Expose
	@SerializedName("episodes")
	private List<BaseEpisode> episodes = new ArrayList<>();

	public PostBodyTraktItems(Show show, List<TraktItem> items) {
		// The show branch runs no trakt-id checks; it groups episodes and seasons by season number
		// instead.
		if (show != null) {
			shows.add(new BaseShowWithItems(show, items));
		} else {
			postBodyTraktItems(items);
		}
	}

	public PostBodyTraktItems(List<TraktItem> items) {
		postBodyTraktItems(items);
	}

	private void postBodyTraktItems(List<TraktItem> items) {
		// A throw midway leaves earlier items in the lists, but the constructor never returns, so
		// the partly filled object is not handed to the caller.
		for (TraktItem item : items) {

			if (item instanceof Movie) {
				movies.add(new BaseMovie((Movie) item));

			} else if (item instanceof Show) {
				shows.add(new BaseShow((Show) item));

			} else if (item instanceof Episode) {
				// item.getIds() must be non-null; a null value here throws NullPointerException
				// rather than the IllegalArgumentException below.
				if (item.getIds().getTrakt() != 0) {
					episodes.add(new BaseEpisode((Episode) item));
				} else {
					throw new IllegalArgumentException("Add episodes to trakt with show info");
				}

			} else if (item instanceof Season) {
				// Seasons with a trakt id are not added to the body
				if (item.getIds().getTrakt() == 0) {
					throw new IllegalArgumentException("Add season to trakt with show info");
				}
			}
		}
	}
}
