/*
 * Gson body for a check-in that names a movie or an episode, the latter optionally with its show.
 * message and appVersion are public fields the caller sets after construction.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckinBody {

	@Expose
	@SerializedName("movie")
	public BaseMovie movie;
	@Expose
	@SerializedName("episode")
	public BaseEpisode episode;
	@Expose
	@SerializedName("show")
	public BaseShow show;
	@Expose
	@SerializedName("message")
	public String message;
	@Expose
	@SerializedName("app_version")
	public String appVersion;

	/**
	 * Only Movie and Episode are handled; any other item type leaves movie, episode and show all
	 * null.
	 */
	public CheckinBody(TraktItem item) {
		if (item instanceof Movie) {
			movie = new BaseMovie((Movie) item);
		} else if (item instanceof Episode) {
			episode = new BaseEpisode((Episode) item);
		}
	}

	/**
	 * Pairs the episode with its show, and movie stays null.
	 */
	public CheckinBody(Show show, Episode episode) {
		this.episode = new BaseEpisode(episode);
		this.show = new BaseShow(show);
	}
}
