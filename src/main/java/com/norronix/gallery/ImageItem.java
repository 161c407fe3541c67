/*
 * Parcelable holder for the small, medium and big URLs of one image, passed through intents and
 * fragment arguments. Equality and hashing use the small URL when it is non-empty and otherwise
 * fall back to identity.
 */
package com.norronix.gallery;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageItem implements Parcelable {
    private String smallUrl;
    private String mediumUrl;
    private String bigUrl;

    public ImageItem() {
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public void setMediumUrl(String url) {
        mediumUrl = url;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String url) {
        bigUrl = url;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String url) {
        smallUrl = url;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: small, medium, then big.
     */
    protected ImageItem(Parcel in) {
        smallUrl = in.readString();
        mediumUrl = in.readString();
        bigUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallUrl);
        dest.writeString(mediumUrl);
        dest.writeString(bigUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    /**
     * Items with the same non-empty small URL are equal; with an empty one, only the same instance
     * is equal. hashCode follows the same rule, so equal items hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ImageItem) {
            if (!TextUtils.isEmpty(smallUrl) && smallUrl.equals(((ImageItem) o).getSmallUrl())) {
                return true;
            } else return super.equals(o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(smallUrl)) {
            return smallUrl.hashCode();
        }
        return super.hashCode();
    }
}
