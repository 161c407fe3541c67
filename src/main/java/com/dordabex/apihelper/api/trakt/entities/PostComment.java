/*
 * Gson body for posting a comment. It carries the text, a spoiler flag and at most one of movie,
 * season, show or episode, picked by the item's runtime type.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostComment {

	@Expose
	@SerializedName("comment")
	private String mComment;
	@Expose
	@SerializedName("spoiler")
	private boolean isSpoiler;
	@Expose
	@SerializedName("movie")
	private BaseMovie mMovie;
	@Expose
	@SerializedName("season")
	private BaseSeason mSeason;
	@Expose
	@SerializedName("show")
	private BaseShow mShow;
	@Expose
	@SerializedName("episode")
	private BaseEpisode mEpisode;

	public PostComment(TraktItem item, String comment, boolean isSpoiler) {
		// Only the first matching type is wrapped; any other type leaves all four targets null, so
		// only the text and flag are sent.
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
