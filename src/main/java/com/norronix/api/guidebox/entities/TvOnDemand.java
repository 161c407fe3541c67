/*
 * Holds one on-demand entry as six plain values: a display name, a link, platform and source
 * strings, and a list of Format objects, each with a getter and a setter. Setters store values as
 * given, with no checks, so any field may be null. Each field carries a c_2 annotation whose value
 * is one of the string constants declared at the top.
 */
package com.norronix.api.guidebox.entities;

import com.google.a.a.c_2;

import java.util.List;

public class TvOnDemand {

	/**
	 * Each constant is used once, as the annotation value on the matching field below.
	 */
	private static final String FIELD_DISPLAY_NAME = "display_name";

	private static final String FIELD_FORMATS = "formats";

	private static final String FIELD_LINK = "link";

	private static final String FIELD_PLATFORM = "platform";

	private static final String FIELD_SOURCE = "source";

	private static final String FIELD_SOURCE_TYPE = "source_type";

	@c_2(a = FIELD_DISPLAY_NAME)
	private String mDisplayName;

	@c_2(a = FIELD_FORMATS)
	private List<Format> mFormats;

	@c_2(a = FIELD_LINK)
	private String mLink;

	@c_2(a = FIELD_PLATFORM)
	private String mPlatform;

	@c_2(a = FIELD_SOURCE)
	private String mSource;

	@c_2(a = FIELD_SOURCE_TYPE)
	private String mSourceType;

	public String getDisplayName() {
		return mDisplayName;
	}

	public List<Format> getFormats() {
		// Returns the stored list itself, so a caller's changes to it alter this object; returns
		// null if never set.
		return mFormats;
	}

	public String getLink() {
		return mLink;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public String getSource() {
		return mSource;
	}

	public String getSourceType() {
		return mSourceType;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public void setFormats(List<Format> formats) {
		mFormats = formats;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setSource(String source) {
		mSource = source;
	}

	public void setSourceType(String sourceType) {
		mSourceType = sourceType;
	}
}
