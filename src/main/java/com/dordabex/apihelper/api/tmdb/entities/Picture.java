/*
 * Abstract base for TMDB image entries: it holds the image metadata read from JSON and leaves URL
 * building to subclasses, each of which picks its own size segments. mFilePath is protected
 * because every subclass's getImage methods read it directly. Gson cannot instantiate an abstract
 * class, so lists of pictures have to be declared with a concrete subclass, as TmdbImages does.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

public abstract class Picture {

    private static final String FIELD_ASPECT_RATIO = "aspect_ratio";
    private static final String FIELD_FILE_PATH = "file_path";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_ISO_639_1 = "iso_639_1";
    private static final String FIELD_VOTE_AVERAGE = "vote_average";
    private static final String FIELD_VOTE_COUNT = "vote_count";
    private static final String FIELD_WIDTH = "width";

    @SerializedName(FIELD_ASPECT_RATIO)
    private double mAspectRatio;
    /**
     * This is the only protected field; subclasses prepend the host and a size segment to it, and
     * a null or empty value makes all three image getters return "".
     */
    @SerializedName(FIELD_FILE_PATH)
    protected String mFilePath;
    @SerializedName(FIELD_HEIGHT)
    private int mHeight;
    /**
     * Kept as the raw string read from the iso_639_1 key.
     */
    @SerializedName(FIELD_ISO_639_1)
    private String mIso6391;
    @SerializedName(FIELD_VOTE_AVERAGE)
    private double mVoteAverage;
    @SerializedName(FIELD_VOTE_COUNT)
    private int mVoteCount;
    @SerializedName(FIELD_WIDTH)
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
     * The implementations in this package return "" rather than null when mFilePath is empty, so
     * callers test for an empty string to detect a missing image.
     */
    public abstract String getImageSmall();

    public abstract String getImageMedium();

    public abstract String getImageBig();
}
