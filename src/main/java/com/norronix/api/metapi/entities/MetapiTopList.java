/*
 * Holds one top list's metadata: seven strings and two flags. It can be written to and rebuilt
 * from an Android Parcel, and its fields are also tagged with c_2 annotations that take their
 * names from the constants. writeToParcel writes the seven strings and then the two flags as
 * bytes, and the Parcel constructor reads them back in the same order. CREATOR is how the platform
 * rebuilds the object, using that constructor. Backdrop and description have getters but no
 * setters, so they only get values through the Parcel constructor or the annotated fields.
 */
package com.norronix.api.metapi.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.a.a.c_2;

public class MetapiTopList implements Parcelable {

	/**
	 * Android looks up this static CREATOR to rebuild objects from a Parcel; newArray only
	 * allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<MetapiTopList> CREATOR =
			new Parcelable.Creator<MetapiTopList>() {

				@Override
				public MetapiTopList createFromParcel(Parcel in) {
					return new MetapiTopList(in);
				}

				@Override
				public MetapiTopList[] newArray(int size) {
					return new MetapiTopList[size];
				}
			};

	private static final String FIELD_BACKDROP = "backdrop";

	private static final String FIELD_CATEGORY = "category";

	private static final String FIELD_DESCRIPTION = "description";

	private static final String FIELD_SHOW_DESCRIPTION = "showdescription";

	private static final String FIELD_SHOW_NUMBERS = "shownumbers";

	private static final String FIELD_SLUG = "slug";

	private static final String FIELD_TITLE = "title";

	private static final String FIELD_URL = "url";

	private static final String FIELD_USER = "user";

	@c_2(a = FIELD_BACKDROP)
	private String mBackdrop;

	@c_2(a = FIELD_CATEGORY)
	private String mCategory;

	@c_2(a = FIELD_DESCRIPTION)
	private String mDescription;

	@c_2(a = FIELD_SHOW_NUMBERS)
	private boolean mShowNumbers;

	/**
	 * The true initializer is overwritten by the Parcel constructor, which is the only declared
	 * constructor.
	 */
	@c_2(a = FIELD_SHOW_DESCRIPTION)
	private boolean mShowDescription = true;

	@c_2(a = FIELD_SLUG)
	private String mSlug;

	@c_2(a = FIELD_TITLE)
	private String mTitle;

	@c_2(a = FIELD_URL)
	private String mUrl;

	@c_2(a = FIELD_USER)
	private String mUser;

	/**
	 * Reads in exactly the order writeToParcel writes, and changing one side alone shifts every
	 * string.
	 */
	public MetapiTopList(Parcel in) {
		mCategory = in.readString();
		mSlug = in.readString();
		mTitle = in.readString();
		mUrl = in.readString();
		mUser = in.readString();
		mBackdrop = in.readString();
		mDescription = in.readString();
		// A flag reads as true for any nonzero byte; writeToParcel writes 1 or 0.
		mShowNumbers = in.readByte() != 0;
		mShowDescription = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings and bytes are written.
		return 0;
	}

	public String getBackdrop() {
		return mBackdrop;
	}

	public String getCategory() {
		return mCategory;
	}

	public String getDescription() {
		return mDescription;
	}

	public boolean getShowNumbers() {
		return mShowNumbers;
	}

	public String getSlug() {
		return mSlug;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getUser() {
		return mUser;
	}

	public void setCategory(String category) {
		mCategory = category;
	}

	public void setSlug(String slug) {
		mSlug = slug;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setUser(String user) {
		mUser = user;
	}

	public boolean showDescription() {
		return mShowDescription;
	}

	@Override
	public String toString() {
		// Leaves out backdrop, description and both flags.
		return "category = " + mCategory + ", slug = " + mSlug + ", title = " +
				mTitle + ", url = " + mUrl + ", user = " + mUser;
	}

	/**
	 * A field added here must be read at the same position in the
	 * Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCategory);
		dest.writeString(mSlug);
		dest.writeString(mTitle);
		dest.writeString(mUrl);
		dest.writeString(mUser);
		dest.writeString(mBackdrop);
		dest.writeString(mDescription);
		// Each flag becomes one byte: true is 1, false is 0.
		dest.writeByte((byte) (mShowNumbers ? 1 : 0));
		dest.writeByte((byte) (mShowDescription ? 1 : 0));

	}


}
