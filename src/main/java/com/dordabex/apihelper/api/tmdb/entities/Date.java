/*
 * Holds the minimum and maximum bounds of a results page's "dates" object as raw, unparsed
 * strings; MovieResults and ShowResults both embed it.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

public class Date {
    private static final String FIELD_MAXIMUM = "maximum";
    private static final String FIELD_MINIMUM = "minimum";
    @SerializedName(FIELD_MAXIMUM)
    private String mMaximum;
    @SerializedName(FIELD_MINIMUM)
    private String mMinimum;

    public void setMaximum(String maximum) {
        mMaximum = maximum;
    }

    public String getMaximum() {
        return mMaximum;
    }

    public void setMinimum(String minimum) {
        mMinimum = minimum;
    }

    public String getMinimum() {
        return mMinimum;
    }
}
