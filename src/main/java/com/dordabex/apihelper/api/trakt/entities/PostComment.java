package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class PostComment {

	@a_2
	@c_2(a = "comment")
	private String mComment;
	@a_2
	@c_2(a = "spoiler")
	private boolean isSpoiler;
	@a_2
	@c_2(a = "movie")
	private BaseMovie mMovie;
	@a_2
	@c_2(a = "season")
	private BaseSeason mSeason;
	@a_2
	@c_2(a = "show")
	private BaseShow mShow;
	@a_2
	@c_2(a = "episode")
	private BaseEpisode mEpisode;

	/**
	 * Only the first matching branch runs, and Season is tested before Show, so at most one target
	 * is set; other item types leave all four null.
	 */
	public PostComment(TraktItem item, String comment, boolean isSpoiler) {
		if (item instanceof Movie) {
			mMovie = new BaseMovie((Movie) item);
		} else if (item instanceof Season) {
			mSeason = new BaseSeason((Season) item);
		} else if (item instanceof Show) {
			mShow = new BaseShow((Show) item);
		} else if (item instanceof Episode) {
			mEpisode = new BaseEpisode((Episode) item);
		}
		mComment = comment;
		this.isSpoiler = isSpoiler;
	}
}
