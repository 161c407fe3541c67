/*
 * Holds a movie's poster image strings under four size keys: detailed, original, profile and
 * thumbnail. Gson fills the fields directly by those JSON names, so the accessors only matter for
 * code that builds or reads an instance by hand. RottenTomatoesMovie always starts with a Poster,
 * so asking a movie without posters for a size gives null instead of failing.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;

public class Poster {

    private final static String FIELD_DETAILED = "detailed";
    private final static String FIELD_ORIGINAL = "original";
    private final static String FIELD_PROFILE = "profile";
    private final static String FIELD_THUMBNAIL = "thumbnail";

    @SerializedName(FIELD_DETAILED)
    private String mDetailed;

    @SerializedName(FIELD_ORIGINAL)
    private String mOriginal;

    @SerializedName(FIELD_PROFILE)
    private String mProfile;

    @SerializedName(FIELD_THUMBNAIL)
    private String mThumbnail;

    public Poster() {

    }

    public void setProfile(String profile) {

        this.mProfile = profile;

    }

    public String getProfile() {

        return mProfile;

    }

    public void setOriginal(String original) {

        this.mOriginal = original;

    }

    public String getOriginal() {

        return mOriginal;

    }

    public void setDetailed(String detailed) {

        this.mDetailed = detailed;

    }

    public String getDetailed() {

        return mDetailed;

    }

    public void setThumbnail(String thumbnail) {

        this.mThumbnail = thumbnail;

    }

    public String getThumbnail() {

        return mThumbnail;

    }

}
