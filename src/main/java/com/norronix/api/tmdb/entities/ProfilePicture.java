/*
 * Holds one image entry: its file path, width, height, aspect ratio, language code, vote average
 * and vote count. The three getImage methods build a full URL on each call from
 * TmdbApi.HOST_IMAGES, an ImageSizePicture size string and the file path. When there is no path,
 * they return an empty string instead.
 */
package com.norronix.api.tmdb.entities;

import android.text.TextUtils;

import com.google.a.a.c_2;
import com.norronix.api.tmdb.TmdbApi;

public class ProfilePicture {

    private static final String FIELD_ASPECT_RATIO = "aspect_ratio";
    private static final String FIELD_FILE_PATH = "file_path";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_ISO_639_1 = "iso_639_1";
    private static final String FIELD_VOTE_AVERAGE = "vote_average";
    private static final String FIELD_VOTE_COUNT = "vote_count";
    private static final String FIELD_WIDTH = "width";

    /**
     * Stored as given rather than computed from mWidth and mHeight, so the setters can leave it
     * out of step with them.
     */
    @c_2(a = FIELD_ASPECT_RATIO)
    private double mAspectRatio;

    @c_2(a = FIELD_FILE_PATH)
    private String mFilePath;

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


    public double getAspectRatio() {
        return mAspectRatio;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns "" when mFilePath is null or empty. Otherwise it concatenates the parts with no
     * separator, so a path "/x.png" gives HOST_IMAGES + "original" + "/x.png".
     */
    public String getImageBig() {

        return TextUtils.isEmpty(mFilePath) ? "" : TmdbApi.HOST_IMAGES + ImageSizePicture.SIZE_BIG + mFilePath;
    }

    /**
     * Same rule as getImageBig, but it uses the "h632" size string.
     */
    public String getImageMedium() {
        return TextUtils.isEmpty(mFilePath) ? "" : TmdbApi.HOST_IMAGES + ImageSizePicture.SIZE_MEDIUM + mFilePath;
    }

    /**
     * Same rule as getImageBig, but it uses the "w185" size string.
     */
    public String getImageSmall() {
        return TextUtils.isEmpty(mFilePath) ? "" : TmdbApi.HOST_IMAGES + ImageSizePicture.SIZE_SMALL + mFilePath;
    }

    public String getIso6391() {
        return mIso6391;
    }

    public double getVoteAverage() {
        return mVoteAverage;
    }

    public int getVoteCount() {
        return mVoteCount;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setAspectRatio(double pAspectRatio) {
        mAspectRatio = pAspectRatio;
    }

    public void setFilePath(String pFilePath) {
        mFilePath = pFilePath;
    }

    public void setHeight(int pHeight) {
        mHeight = pHeight;
    }

    public void setIso6391(String pIso6391) {
        mIso6391 = pIso6391;
    }

    public void setVoteAverage(double pVoteAverage) {
        mVoteAverage = pVoteAverage;
    }

    public void setVoteCount(int pVoteCount) {
        mVoteCount = pVoteCount;
    }

    public void setWidth(int pWidth) {
        mWidth = pWidth;
    }

}
