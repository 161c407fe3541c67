/*
 * Holds seven Joda DateTime stamps for one kind of item: watched, collected, paused, rated,
 * watchlisted, commented and hidden. LastActivities keeps one per kind, for movies, episodes,
 * shows and seasons. A key missing from the JSON leaves its field null, so callers must check for
 * null before comparing times.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class LastActivitiesGeneric {

	@Expose
	@SerializedName("watched_at")
	private DateTime watchedAt;
	@Expose
	@SerializedName("collected_at")
	private DateTime collectedAt;
	@Expose
	@SerializedName("paused_at")
	private DateTime pausedAt;
	@Expose
	@SerializedName("rated_at")
	private DateTime ratedAt;
	@Expose
	@SerializedName("watchlisted_at")
	private DateTime watchlistedAt;
	@Expose
	@SerializedName("commented_at")
	private DateTime commentedAt;
	@Expose
	@SerializedName("hidden_at")
	private DateTime hiddenAt;

	public DateTime getWatchedAt() {
		return watchedAt;
	}

	public void setWatchedAt(DateTime watchedAt) {
		this.watchedAt = watchedAt;
	}

	public DateTime getCollectedAt() {
		return collectedAt;
	}

	public void setCollectedAt(DateTime collectedAt) {
		this.collectedAt = collectedAt;
	}

	public DateTime getRatedAt() {
		return ratedAt;
	}

	public void setRatedAt(DateTime ratedAt) {
		this.ratedAt = ratedAt;
	}

	public DateTime getWatchlistedAt() {
		return watchlistedAt;
	}

	public void setWatchlistedAt(DateTime watchlistedAt) {
		this.watchlistedAt = watchlistedAt;
	}

	public DateTime getCommentedAt() {
		return commentedAt;
	}

	public void setCommentedAt(DateTime commentedAt) {
		this.commentedAt = commentedAt;
	}

	/**
	 * Null when the JSON had no paused_at key or held null for it.
	 */
	public DateTime getPausedAt() {
		return pausedAt;
	}

	public void setPausedAt(DateTime pausedAt) {
		this.pausedAt = pausedAt;
	}

	public DateTime getHiddenAt() {
		return hiddenAt;
	}

	public void setHiddenAt(DateTime hiddenAt) {
		this.hiddenAt = hiddenAt;
	}

}
