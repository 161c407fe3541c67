/*
 * Holds three account settings that Gson maps from the JSON keys cover_image, time_24hr and
 * timezone. Each field has one getter and one setter, and the class has no other logic.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account {

    @Expose
    @SerializedName("cover_image")
    private String coverImage;

    /**
     * This is a primitive, so a new Account reads false here until it is set, while coverImage and
     * timezone start as null.
     */
    @Expose
    @SerializedName("time_24hr")
    private boolean time24hr;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public boolean isTime24hr() {
        return this.time24hr;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setTime24hr(boolean time24hr) {
        this.time24hr = time24hr;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
