/*
 * Records five boolean flags that Gson reads from the JSON keys facebook, google, medium, tumblr
 * and twitter. Each flag has an is-getter and a setter, and there is no logic between them. The
 * fields are primitives, so any flag that was never set reads false rather than null.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Connections {

    /**
     * Each flag can only be true or false, so "not connected" and "never reported" cannot be told
     * apart here.
     */
    @Expose
    @SerializedName("facebook")
    private boolean facebook;

    @Expose
    @SerializedName("google")
    private boolean google;

    @Expose
    @SerializedName("medium")
    private boolean medium;

    @Expose
    @SerializedName("tumblr")
    private boolean tumblr;

    @Expose
    @SerializedName("twitter")
    private boolean twitter;

    public boolean isFacebook() {
        return this.facebook;
    }

    public boolean isGoogle() {
        return this.google;
    }

    public boolean isMedium() {
        return this.medium;
    }

    public boolean isTumblr() {
        return this.tumblr;
    }

    public boolean isTwitter() {
        return this.twitter;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }

    public void setMedium(boolean medium) {
        this.medium = medium;
    }

    public void setTumblr(boolean tumblr) {
        this.tumblr = tumblr;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }
}
