/*
 * Holds three list timestamps for Gson: liked_at, updated_at and commented_at, as Joda DateTime
 * values. LastActivities keeps one as its lists entry. Gson has no built-in mapping for DateTime,
 * so the Gson instance that reads this needs a type adapter registered for it.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class LastActivitieLists {

	@Expose
	@SerializedName("liked_at")
	private DateTime likedAt;
	@Expose
	@SerializedName("updated_at")
	private DateTime updatedAt;
	@Expose
	@SerializedName("commented_at")
	private DateTime commentedAt;

	public DateTime getLikedAt() {
		return likedAt;
	}

	public void setLikedAt(DateTime likedAt) {
		this.likedAt = likedAt;
	}

	public DateTime getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(DateTime updatedAt) {
		this.updatedAt = updatedAt;
	}

	public DateTime getCommentedAt() {
		return commentedAt;
	}

	public void setCommentedAt(DateTime commentedAt) {
		this.commentedAt = commentedAt;
	}

}
