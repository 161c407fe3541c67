/*
 * Builds a show body whose seasons list nests the given seasons and episodes. Each Season item
 * becomes a BaseSeason. Each Episode goes under the first BaseSeason with the same number, or
 * under a new season holding only that number if none exists. Items of any other type are skipped.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseShowWithItems extends BaseShow {

	@Expose
	@SerializedName("seasons")
	protected List<BaseSeason> seasons = new ArrayList<>();

	public BaseShowWithItems(Show show, List<TraktItem> items) {
		super(show);
		boolean found;
		// Order matters. An episode listed before its season creates a bare season, and the later
		// Season item adds a second entry. For example, [episode s2e1, season 2] yields two
		// BaseSeason entries numbered 2.
		for (TraktItem item : items) {
			if (item instanceof Season) {
				seasons.add(new BaseSeason((Season) item));
			} else if (item instanceof Episode) {
				found = false;
				// This is a linear scan, and the first season with a matching number wins.
				for (BaseSeason s : seasons) {
					if (s.number == ((Episode) item).getSeason()) {
						s.episodes.add(new BaseEpisode((Episode) item));
						found = true;
						break;
					}
				}

				if (!found) {
					// Only the number is set on this placeholder, so BaseSeason copies nothing
					// else meaningful from it.
					Season season = new Season();
					season.setNumber(((Episode) item).getSeason());

					BaseSeason newSeason = new BaseSeason(season);
					newSeason.episodes.add(new BaseEpisode((Episode) item));

					seasons.add(newSeason);
				}
			}
		}
	}
}
