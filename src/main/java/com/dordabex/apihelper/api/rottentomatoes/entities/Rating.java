/*
 * Holds a movie's critics and audience scores, each with its rating label, from the ratings
 * object.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.Values;

public class Rating {

    private final static String FIELD_AUDIENCE_SCORE = "audience_score";
    private final static String FIELD_CRITICS_SCORE = "critics_score";
    private final static String FIELD_AUDIENCE_RATING = "audience_rating";
    private final static String FIELD_CRITICS_RATING = "critics_rating";

    @SerializedName(FIELD_AUDIENCE_SCORE)
    private int mAudienceScore;

    @SerializedName(FIELD_CRITICS_SCORE)
    private int mCriticsScore;

    /**
     * Copied as the tomato user image alongside the audience score in convertToGenericMovie.
     */
    @SerializedName(FIELD_AUDIENCE_RATING)
    private String mAudienceRating;

    /**
     * Copied as the tomato image when the critics score is present.
     */
    @SerializedName(FIELD_CRITICS_RATING)
    private String mCriticsRating;

    /**
     * Gson runs this no-argument constructor and overwrites only the keys present in the JSON. A
     * missing score therefore keeps Values.INVALID_ID, and
     * RottenTomatoesMovie.convertToGenericMovie skips it.
     */
    public Rating() {

        mAudienceScore = Values.INVALID_ID;
        mCriticsScore = Values.INVALID_ID;

    }

    public void setAudienceScore(int audienceScore) {

        this.mAudienceScore = audienceScore;

    }

    public int getAudienceScore() {

        return mAudienceScore;

    }

    public void setCriticsScore(int criticsScore) {

        this.mCriticsScore = criticsScore;

    }

    public int getCriticsScore() {

        return mCriticsScore;

    }

    public void setAudienceRating(String audienceRating) {

        this.mAudienceRating = audienceRating;

    }

    public String getAudienceRating() {

        return mAudienceRating;

    }

    public void setCriticsRating(String criticsRating) {

        this.mCriticsRating = criticsRating;

    }

    public String getCriticsRating() {

        return mCriticsRating;

    }

}
