/*
 * Extends the Review entity with a critic's name, publication, quote, freshness label, original
 * score, date and Link. Every field is null until set, and each getter returns the stored
 * reference as it is, with no defaults or conversion. Reviews holds a list of these.
 */
package com.norronix.api.rottentomatoes.entities;

import com.google.a.a.c_2;
import com.norronix.api.trakt.entities.Review;

import e.a.a.b_2;

/**
 * 
 * Rotten tomatoes review. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class RottenTomatoesReview extends Review {
    
    private static final String FIELD_CRITIC = "critic";
    
    private static final String FIELD_DATE = "date";
    
    private static final String FIELD_FRESHNESS = "freshness";
    
    private static final String FIELD_LINKS = "links";
    
    private static final String FIELD_ORIGINAL_SCORE = "original_score";
    
    private static final String FIELD_PUBLICATION = "publication";
    
    private static final String FIELD_QUOTE = "quote";
    
    @c_2(a = FIELD_CRITIC)
    private String mCritic;
    
    /**
     * This has type b_2, like the dates in ReleaseDate. getDate returns it unchanged, and setDate
     * replaces it.
     */
    @c_2(a = FIELD_DATE)
    private b_2 mDate;
    
    @c_2(a = FIELD_FRESHNESS)
    private String mFreshness;
    
    /**
     * Each review holds its own Link, separate from the Link of the enclosing Reviews page.
     */
    @c_2(a = FIELD_LINKS)
    private Link mLink;
    
    /**
     * Kept as a String, not a number, so any text the source gives is stored as it stands, with no
     * numeric parsing or range check here.
     */
    @c_2(a = FIELD_ORIGINAL_SCORE)
    private String mOriginalScore;
    
    @c_2(a = FIELD_PUBLICATION)
    private String mPublication;
    
    @c_2(a = FIELD_QUOTE)
    private String mQuote;
    
    public String getCritic() {
        return mCritic;
    }
    
    public b_2 getDate() {
        return mDate;
    }
    
    public String getFreshness() {
        return mFreshness;
    }
    
    public Link getLink() {
        return mLink;
    }
    
    public String getOriginalScore() {
        return mOriginalScore;
    }
    
    public String getPublication() {
        return mPublication;
    }
    
    public String getQuote() {
        return mQuote;
    }
    
    public void setCritic(String mCritic) {
        this.mCritic = mCritic;
    }
    
    public void setDate(b_2 mDate) {
        this.mDate = mDate;
    }
    
    public void setFreshness(String mFreshness) {
        this.mFreshness = mFreshness;
    }
    
    public void setLink(Link mLink) {
        this.mLink = mLink;
    }
    
    public void setOriginalScore(String mOriginalScore) {
        this.mOriginalScore = mOriginalScore;
    }
    
    public void setPublication(String mPublication) {
        this.mPublication = mPublication;
    }
    
    public void setQuote(String mQuote) {
        this.mQuote = mQuote;
    }
    
}
