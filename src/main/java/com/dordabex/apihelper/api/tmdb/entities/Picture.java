package com.dordabex.apihelper.api.tmdb.entities;

import com.google.a.a.c_2;

/**
 * Shared image metadata for backdrops, posters, profiles and stills. Each subclass supplies its
 * own size keys for the three URL getters.
 */
public abstract class Picture {

    private static final String FIELD_ASPECT_RATIO = "aspect_ratio";
    private static final String FIELD_FILE_PATH = "file_path";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_ISO_639_1 = "iso_639_1";
    private static final String FIELD_VOTE_AVERAGE = "vote_average";
    private static final String FIELD_VOTE_COUNT = "vote_count";
    private static final String FIELD_WIDTH = "width";

    @c_2(a = FIELD_ASPECT_RATIO)
    private double mAspectRatio;
    /**
     * Protected so subclasses build URLs from it directly. They treat null and empty alike and
     * return "" for both.
     */
    @c_2(a = FIELD_FILE_PATH)
    protected String mFilePath;
    @c_2(a = FIELD_HEIGHT)
    private int mHeight;
    @c_2(a = FIELD_ISO_639_1)
    private String mIso6391;
    @c_2(a = FIELD_VOTE_AVERAGE)
    private double mVoteAverage;
    @c_2(a = FIELD_VOTE_COUNT)
    private int mVoteCount;
    @c_2(a = FIELD_WIDTH)
    private int mWidth;

    public void setIso6391(String iso6391) {
        mIso6391 = iso6391;
    }

    public String getIso6391() {
        return mIso6391;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setVoteAverage(double voteAverage) {
        mVoteAverage = voteAverage;
    }

    public double getVoteAverage() {
        return mVoteAverage;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setVoteCount(int voteCount) {
        mVoteCount = voteCount;
    }

    public int getVoteCount() {
        return mVoteCount;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setAspectRatio(double aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public double getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Implementations return "" rather than null when mFilePath is null or empty, so the result is
     * never null.
     */
    public abstract String getImageSmall();

    public abstract String getImageMedium();

    public abstract String getImageBig();
}
