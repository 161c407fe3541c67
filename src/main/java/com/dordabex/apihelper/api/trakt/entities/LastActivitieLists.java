package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import org.a.a.b_2;

/**
 * List activity timestamps; each is null until set, unlike the sub-objects LastActivities creates
 * up front.
 */
public class LastActivitieLists {

	@a_2
	@c_2(a = "liked_at")
	private b_2 likedAt;
	@a_2
	@c_2(a = "updated_at")
	private b_2 updatedAt;
	@a_2
	@c_2(a = "commented_at")
	private b_2 commentedAt;

	public b_2 getLikedAt() {
		return likedAt;
	}

	public void setLikedAt(b_2 likedAt) {
		this.likedAt = likedAt;
	}

	public b_2 getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(b_2 updatedAt) {
		this.updatedAt = updatedAt;
	}

	public b_2 getCommentedAt() {
		return commentedAt;
	}

	public void setCommentedAt(b_2 commentedAt) {
		this.commentedAt = commentedAt;
	}

}
