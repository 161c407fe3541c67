/*
 * Holds the descriptive part of a YouTube item: title, description, channel title and id, publish
 * time, live broadcast state and a Thumbnail set. Gson fills each field from the key in its
 * constant, and the constructor seeds an empty Thumbnail so callers can walk from Item through
 * Snippet to the thumbnail sizes without a null check at this level.
 */
package com.dordabex.apihelper.api.youtube.entities;

import com.google.gson.annotations.SerializedName;

public class Snippet {

    /**
     * Kept as the raw string from the JSON; no date parsing is done here.
     */
    @SerializedName(FIELD_PUBLISHED_AT)
    private String mPublishedAt;

    @SerializedName(FIELD_THUMBNAILS)
    private Thumbnail mThumbnail;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_DESCRIPTION)
    private String mDescription;

    @SerializedName(FIELD_CHANNEL_TITLE)
    private String mChannelTitle;

    @SerializedName(FIELD_CHANNEL_ID)
    private String mChannelId;

    /**
     * Stored as whatever text the API returns; no set of allowed values is checked.
     */
    @SerializedName(FIELD_LIVE_BROADCAST_CONTENT)
    private String mLiveBroadcastContent;

    private static final String FIELD_PUBLISHED_AT = "publishedAt";
    private static final String FIELD_THUMBNAILS = "thumbnails";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_CHANNEL_TITLE = "channelTitle";
    private static final String FIELD_CHANNEL_ID = "channelId";
    private static final String FIELD_LIVE_BROADCAST_CONTENT = "liveBroadcastContent";


    /**
     * The seeded Thumbnail stays in place when the thumbnails key is absent, since Gson only
     * replaces fields whose keys appear in the JSON.
     */
    public Snippet(){
        mThumbnail = new Thumbnail();
    }


    public void setLiveBroadcastContent(String mLiveBroadcastContent) {
        this.mLiveBroadcastContent = mLiveBroadcastContent;
    }

    public String getLiveBroadcastContent() {
        return mLiveBroadcastContent;
    }


    public void setPublishedAt(String mPublishedAt) {
        this.mPublishedAt = mPublishedAt;
    }

    public String getPublishedAt() {
        return mPublishedAt;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setChannelTitle(String mChannelTitle) {
        this.mChannelTitle = mChannelTitle;
    }

    public String getChannelTitle() {
        return mChannelTitle;
    }

    public void setThumbnail(Thumbnail mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    public Thumbnail getThumbnail() {
        return mThumbnail;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getDescription() {
        return mDescription;
    }


}
