package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * One flag per linked service, each keyed by the service name in c_2. All five are false on a new
 * instance. There is no unset state apart from false.
 */
public class Connections {

    @a_2
    @c_2(a = "facebook")
    private boolean facebook;

    @a_2
    @c_2(a = "google")
    private boolean google;

    @a_2
    @c_2(a = "medium")
    private boolean medium;

    @a_2
    @c_2(a = "tumblr")
    private boolean tumblr;

    @a_2
    @c_2(a = "twitter")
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
