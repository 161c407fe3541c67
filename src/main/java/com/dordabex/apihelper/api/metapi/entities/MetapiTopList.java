/*
 * Holds one top list from the Metapi service. Gson fills it from the JSON keys in the FIELD_
 * constants, and as a Parcelable it can be passed between Android components. writeToParcel and
 * the Parcel constructor must write and read the same nine values in the same order, with the two
 * booleans stored as single bytes. A new field therefore has to be added at the same position in
 * both. Backdrop, description and the two flags have no setters and are filled only by Gson or
 * from a Parcel.
 */
package com.dordabex.apihelper.api.metapi.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MetapiTopList implements Parcelable {
    private final static String FIELD_CATEGORY = "category";
    private final static String FIELD_SLUG = "slug";
    private final static String FIELD_TITLE = "title";
    private final static String FIELD_URL = "url";
    private final static String FIELD_USER = "user";
    private final static String FIELD_BACKDROP = "backdrop";
    private final static String FIELD_SHOW_DESCRIPTION = "showdescription";
    private final static String FIELD_DESCRIPTION = "description";
    private final static String FIELD_SHOW_NUMBERS = "shownumbers";

    @SerializedName(FIELD_CATEGORY)
    private String mCategory;
    @SerializedName(FIELD_SLUG)
    private String mSlug;
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    @SerializedName(FIELD_URL)
    private String mUrl;
    @SerializedName(FIELD_USER)
    private String mUser;
    @SerializedName(FIELD_BACKDROP)
    private String mBackdrop;
    /**
     * The Parcel constructor always replaces this initial true with the byte read from the Parcel.
     */
    @SerializedName(FIELD_SHOW_DESCRIPTION)
    private boolean mShowDescription = true;
    @SerializedName(FIELD_DESCRIPTION)
    private String mDescription;
    @SerializedName(FIELD_SHOW_NUMBERS)
    private boolean mShowNumbers;

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setSlug(String slug) {
        this.mSlug = slug;
    }

    public String getSlug() {
        return mSlug;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUser(String user) {
        this.mUser = user;
    }

    public String getBackdrop() {
        return mBackdrop;
    }

    public String getUser() {
        return mUser;
    }

    public boolean showDescription() {
        return mShowDescription;
    }

    public boolean getShowNumbers() {
        return mShowNumbers;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<MetapiTopList> CREATOR = new Creator<MetapiTopList>() {
        @Override
        public MetapiTopList createFromParcel(Parcel in) {
            return new MetapiTopList(in);
        }

        @Override
        public MetapiTopList[] newArray(int size) {
            return new MetapiTopList[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them; reading them in any other
     * order would shift every later field into the wrong member.
     */
    public MetapiTopList(Parcel in) {
        mCategory = in.readString();
        mSlug = in.readString();
        mTitle = in.readString();
        mUrl = in.readString();
        mUser = in.readString();
        mBackdrop = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        mShowDescription = in.readByte() != 0;
        mDescription = in.readString();
        mShowNumbers = in.readByte() != 0;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values: six strings, a byte for showdescription, the description string, then a
     * byte for shownumbers. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategory);
        dest.writeString(mSlug);
        dest.writeString(mTitle);
        dest.writeString(mUrl);
        dest.writeString(mUser);
        dest.writeString(mBackdrop);
        dest.writeByte((byte) (mShowDescription ? 1 : 0));
        dest.writeString(mDescription);
        dest.writeByte((byte) (mShowNumbers ? 1 : 0));
    }

    /**
     * Includes only category, slug, title, url and user; backdrop, description and both flags are
     * left out.
     */
    @Override
    public String toString() {
        return "category = " + mCategory + ", slug = "
                + mSlug + ", title = " + mTitle + ", url = "
                + mUrl + ", user = " + mUser;
    }
}
