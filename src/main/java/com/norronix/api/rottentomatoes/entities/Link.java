/*
 * Holds five string values, one per JSON key, each null until set, with plain getters and setters
 * that do no checks. RottenTomatoesMovie, Reviews, RottenTomatoesResults and RottenTomatoesReview
 * each hold a Link. convertToGenericMovie reads only getAlternate and copies it into the Movie's
 * Rotten Tomatoes URL when it is non-empty.
 */
package com.norronix.api.rottentomatoes.entities;

import com.google.a.a.c_2;

/**
 * Link. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class Link {
    
    private static final String FIELD_ALTERNATE = "alternate";
    
    private static final String FIELD_CAST = "cast";
    
    private static final String FIELD_REVIEW = "review";
    
    private static final String FIELD_SELF = "self";
    
    private static final String FIELD_SIMILAR = "similar";
    
    @c_2(a = FIELD_ALTERNATE)
    private String mAlternate;
    
    @c_2(a = FIELD_CAST)
    private String mCast;
    
    @c_2(a = FIELD_REVIEW)
    private String mReview;
    
    @c_2(a = FIELD_SELF)
    private String mSelf;
    
    @c_2(a = FIELD_SIMILAR)
    private String mSimilar;
    
    /**
     * Returns null when no value was set; convertToGenericMovie tests it with TextUtils.isEmpty,
     * which covers both null and zero length.
     */
    public String getAlternate() {
        return mAlternate;
    }
    
    public String getCast() {
        return mCast;
    }
    
    public String getReview() {
        return mReview;
    }
    
    public String getSelf() {
        return mSelf;
    }
    
    public String getSimilar() {
        return mSimilar;
    }
    
    public void setAlternate(String mAlternate) {
        this.mAlternate = mAlternate;
    }
    
    public void setCast(String mCast) {
        this.mCast = mCast;
    }
    
    public void setReview(String mReview) {
        this.mReview = mReview;
    }
    
    public void setSelf(String mSelf) {
        this.mSelf = mSelf;
    }
    
    public void setSimilar(String mSimilar) {
        this.mSimilar = mSimilar;
    }
    
}
