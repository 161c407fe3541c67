/*
 * Copies a CustomList's name, description, privacy, number display and comment settings, plus its
 * slug and trakt id, into a Gson request body.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostCustomList {

	@Expose
	@SerializedName("ids")
	private Ids ids = new Ids();
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("description")
	private String description;
	@Expose
	@SerializedName("privacy")
	private String privacy;
	@Expose
	@SerializedName("display_numbers")
	private boolean displayNumbers;
	@Expose
	@SerializedName("allow_comments")
	private boolean allowComments;

	public PostCustomList(CustomList customList) {
		name = customList.getName();
		description = customList.getDescription();
		privacy = customList.getPrivacy();
		displayNumbers = customList.isDisplayNumbers();
		allowComments = customList.isAllowComments();

		// Only slug and trakt are carried over, and the other ids stay at 0 or null.
		// customList.getIds() must be non-null or this throws NullPointerException.
		ids.setSlug(customList.getIds().getSlug());
		ids.setTrakt(customList.getIds().getTrakt());
	}
}
