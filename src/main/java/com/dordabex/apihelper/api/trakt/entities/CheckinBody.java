package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class CheckinBody {

	@a_2
	@c_2(a = "movie")
	public BaseMovie movie;
	@a_2
	@c_2(a = "episode")
	public BaseEpisode episode;
	@a_2
	@c_2(a = "show")
	public BaseShow show;
	@a_2
	@c_2(a = "message")
	public String message;
	@a_2
	@c_2(a = "app_version")
	public String appVersion;

	/**
	 * Only Movie or Episode fill a field; any other item leaves every field null. message and
	 * appVersion are never set here.
	 */
	public CheckinBody(TraktItem item) {
		if (item instanceof Movie) {
			movie = new BaseMovie((Movie) item);
		} else if (item instanceof Episode) {
			episode = new BaseEpisode((Episode) item);
		}
	}

	public CheckinBody(Show show, Episode episode) {
		this.episode = new BaseEpisode(episode);
		this.show = new BaseShow(show);
	}
}
