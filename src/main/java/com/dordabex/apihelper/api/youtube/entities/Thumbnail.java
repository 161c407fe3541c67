/*
 * Groups the three thumbnail sizes of a YouTube snippet, mapped by Gson from the default, medium
 * and high keys.
 */
package com.dordabex.apihelper.api.youtube.entities;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

    @SerializedName(FIELD_DEFAULT)
    private Default mDefault;

    @SerializedName(FIELD_MEDIUM)
    private Medium mMedium;

    @SerializedName(FIELD_HIGH)
    private High mHigh;

    private static final String FIELD_DEFAULT = "default";
    private static final String FIELD_MEDIUM = "medium";
    private static final String FIELD_HIGH = "high";


    /**
     * Seeds all three sizes with empty objects, so getDefault, getMedium and getHigh return
     * non-null values unless a setter or a decoded null replaces them.
     */
    public Thumbnail(){
        mDefault = new Default();
        mMedium = new Medium();
        mHigh = new High();
    }

    public void setDefault(Default mDefault) {
        this.mDefault = mDefault;
    }

    public Default getDefault() {
        return mDefault;
    }

    public void setMedium(Medium mMedium) {
        this.mMedium = mMedium;
    }

    public Medium getMedium() {
        return mMedium;
    }

    public void setHigh(High mHigh) {
        this.mHigh = mHigh;
    }

    public High getHigh() {
        return mHigh;
    }

}
