/*
 * Carries the id object of a YouTube result item, its kind string and video id, which Gson fills
 * from the keys named by the two constants.
 */
package com.dordabex.apihelper.api.youtube.entities;

import com.google.gson.annotations.SerializedName;

public class Id {

    @SerializedName(FIELD_KIND)
    private String mKind;

    @SerializedName(FIELD_VIDEO_ID)
    private String mVideoId;

    private static final String FIELD_KIND = "kind";
    private static final String FIELD_VIDEO_ID = "videoId";

    public void setKind(String mKind) {
        this.mKind = mKind;
    }

    public String getKind() {
        return mKind;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
