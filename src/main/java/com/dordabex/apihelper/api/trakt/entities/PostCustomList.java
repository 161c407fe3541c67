package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class PostCustomList {

	@a_2
	@c_2(a = "ids")
	private Ids ids = new Ids();
	@a_2
	@c_2(a = "name")
	private String name;
	@a_2
	@c_2(a = "description")
	private String description;
	@a_2
	@c_2(a = "privacy")
	private String privacy;
	@a_2
	@c_2(a = "display_numbers")
	private boolean displayNumbers;
	@a_2
	@c_2(a = "allow_comments")
	private boolean allowComments;

	/**
	 * Only slug and trakt are copied from the list's ids, which must be non-null; the other ids
	 * stay at their defaults.
	 */
	public PostCustomList(CustomList customList) {
		name = customList.getName();
		description = customList.getDescription();
		privacy = customList.getPrivacy();
		displayNumbers = customList.isDisplayNumbers();
		allowComments = customList.isAllowComments();

		ids.setSlug(customList.getIds().getSlug());
		ids.setTrakt(customList.getIds().getTrakt());
	}
}
