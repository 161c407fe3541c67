package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Account settings paired with the keys given in each c_2 annotation. A new instance has null
 * strings and time24hr false.
 */
public class Account {

    @a_2
    @c_2(a = "cover_image")
    private String coverImage;

    @a_2
    @c_2(a = "time_24hr")
    private boolean time24hr;

    @a_2
    @c_2(a = "timezone")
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
