/*
 * Holds the critics' and audience's rating labels and numeric scores for a movie. Both scores
 * start at ae.q. RottenTomatoesMovie.convertToGenericMovie copies a score and its label into the
 * Movie only when that score differs from ae.q, so a score left at its initial value is skipped.
 */
package com.norronix.api.rottentomatoes.entities;

import com.google.a.a.c_2;
import com.norronix.f.ae;

/**
 * 
 * Rating. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class Rating {
    
    private static final String FIELD_AUDIENCE_RATING = "audience_rating";
    
    private static final String FIELD_AUDIENCE_SCORE = "audience_score";
    
    private static final String FIELD_CRITICS_RATING = "critics_rating";
    
    private static final String FIELD_CRITICS_SCORE = "critics_score";
    
    @c_2(a = FIELD_AUDIENCE_RATING)
    private String mAudienceRating;
    
    /**
     * The initial ae.q is the value convertToGenericMovie tests against, so setting this back to
     * ae.q makes that method skip both the audience score and the audience rating.
     */
    @c_2(a = FIELD_AUDIENCE_SCORE)
    private int mAudienceScore = ae.q;
    
    @c_2(a = FIELD_CRITICS_RATING)
    private String mCriticsRating;
    
    /**
     * The same rule applies here: a critics score equal to ae.q suppresses both setTomatoRating
     * and setTomatoImage.
     */
    @c_2(a = FIELD_CRITICS_SCORE)
    private int mCriticsScore = ae.q;
    
    public String getAudienceRating() {
        return mAudienceRating;
    }
    
    public int getAudienceScore() {
        return mAudienceScore;
    }
    
    public String getCriticsRating() {
        return mCriticsRating;
    }
    
    public int getCriticsScore() {
        return mCriticsScore;
    }
    
    public void setAudienceRating(String mAudienceRating) {
        this.mAudienceRating = mAudienceRating;
    }
    
    public void setAudienceScore(int mAudienceScore) {
        this.mAudienceScore = mAudienceScore;
    }
    
    public void setCriticsRating(String mCriticsRating) {
        this.mCriticsRating = mCriticsRating;
    }
    
    public void setCriticsScore(int mCriticsScore) {
        this.mCriticsScore = mCriticsScore;
    }
    
}
