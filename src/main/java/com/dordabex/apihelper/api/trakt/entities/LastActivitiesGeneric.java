package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import org.a.a.b_2;

/**
 * Timestamps for one category. Every field starts null and stays null until set, and getters
 * substitute no default, so callers must check before use.
 */
public class LastActivitiesGeneric {

	@a_2
	@c_2(a = "watched_at")
	private b_2 watchedAt;
	@a_2
	@c_2(a = "collected_at")
	private b_2 collectedAt;
	@a_2
	@c_2(a = "paused_at")
	private b_2 pausedAt;
	@a_2
	@c_2(a = "rated_at")
	private b_2 ratedAt;
	@a_2
	@c_2(a = "watchlisted_at")
	private b_2 watchlistedAt;
	@a_2
	@c_2(a = "commented_at")
	private b_2 commentedAt;
	@a_2
	@c_2(a = "hidden_at")
	private b_2 hiddenAt;

	public b_2 getWatchedAt() {
		return watchedAt;
	}

	public void setWatchedAt(b_2 watchedAt) {
		this.watchedAt = watchedAt;
	}

	public b_2 getCollectedAt() {
		return collectedAt;
	}

	public void setCollectedAt(b_2 collectedAt) {
		this.collectedAt = collectedAt;
	}

	public b_2 getRatedAt() {
		return ratedAt;
	}

	public void setRatedAt(b_2 ratedAt) {
		this.ratedAt = ratedAt;
	}

	public b_2 getWatchlistedAt() {
		return watchlistedAt;
	}

	public void setWatchlistedAt(b_2 watchlistedAt) {
		this.watchlistedAt = watchlistedAt;
	}

	public b_2 getCommentedAt() {
		return commentedAt;
	}

	public void setCommentedAt(b_2 commentedAt) {
		this.commentedAt = commentedAt;
	}

	public b_2 getPausedAt() {
		return pausedAt;
	}

	public void setPausedAt(b_2 pausedAt) {
		this.pausedAt = pausedAt;
	}

	public b_2 getHiddenAt() {
		return hiddenAt;
	}

	public void setHiddenAt(b_2 hiddenAt) {
		this.hiddenAt = hiddenAt;
	}

}
