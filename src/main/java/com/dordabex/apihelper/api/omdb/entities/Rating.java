/*
 * Holds one entry of an OMDb Ratings list, a source name and its score as raw text, which
 * OmdbItem.convertToGenericMovie matches by source to fill the Movie's scores.
 */
package com.dordabex.apihelper.api.omdb.entities;

import com.google.gson.annotations.SerializedName;

public class Rating {
    private static final String FIELD_SOURCE = "Source";
    private static final String FIELD_VALUE = "Value";

    @SerializedName(value = FIELD_VALUE)
    private String mValue;

    @SerializedName(value = FIELD_SOURCE)
    private String mSource;

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getValue() {
        return mValue;
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    public String getSource() {
        return mSource;
    }
}
