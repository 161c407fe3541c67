/*
 * Holds the descriptive part of a YouTube item: channel id and title, description, live-broadcast
 * state, publish time, title and thumbnails. Each field is tagged with the key string from its
 * FIELD_ constant, and the getters and setters only read and write the fields.
 */
package com.norronix.api.youtube.entities;

import com.google.a.a.c_2;

public class Snippet {
    private static final String FIELD_CHANNEL_ID = "channelId";
    private static final String FIELD_CHANNEL_TITLE = "channelTitle";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_LIVE_BROADCAST_CONTENT = "liveBroadcastContent";
    private static final String FIELD_PUBLISHED_AT = "publishedAt";
    private static final String FIELD_THUMBNAILS = "thumbnails";
    private static final String FIELD_TITLE = "title";
    @c_2(a = FIELD_CHANNEL_ID)
    private String mChannelId;
    @c_2(a = FIELD_CHANNEL_TITLE)
    private String mChannelTitle;
    @c_2(a = FIELD_DESCRIPTION)
    private String mDescription;
    @c_2(a = FIELD_LIVE_BROADCAST_CONTENT)
    private String mLiveBroadcastContent;
    /**
     * The publish time is kept as the raw string, so any parsing into a date is left to the
     * caller.
     */
    @c_2(a = FIELD_PUBLISHED_AT)
    private String mPublishedAt;
    /**
     * The field name is singular but it is tagged with the plural "thumbnails" key, because this
     * one Thumbnail object groups the several image sizes.
     */
    @c_2(a = FIELD_THUMBNAILS)
    private Thumbnail mThumbnail;
    @c_2(a = FIELD_TITLE)
    private String mTitle;

    /**
     * Pre-creates the Thumbnail, so a new Snippet starts with a non-null thumbnail that callers
     * can read without a null check.
     */
    public Snippet(){
        mThumbnail = new Thumbnail();
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelTitle() {
        return mChannelTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLiveBroadcastContent() {
        return mLiveBroadcastContent;
    }

    public String getPublishedAt() {
        return mPublishedAt;
    }

    public Thumbnail getThumbnail() {
        return mThumbnail;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        mChannelTitle = channelTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setLiveBroadcastContent(String liveBroadcastContent) {
        mLiveBroadcastContent = liveBroadcastContent;
    }

    public void setPublishedAt(String publishedAt) {
        mPublishedAt = publishedAt;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        mThumbnail = thumbnail;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
