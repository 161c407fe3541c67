/*
 * Wraps a page of RottenTomatoesReview entries together with a Link, a link template string and a
 * total count. Nothing here keeps mTotal equal to the list size, so the two can differ.
 */
package com.norronix.api.rottentomatoes.entities;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class Reviews {
    
    private static final String FIELD_LINKS = "links";
    
    private static final String FIELD_LINK_TEMPLATE = "link_template";
    
    private static final String FIELD_REVIEWS = "reviews";
    
    private static final String FIELD_TOTAL = "total";
    
    @c_2(a = FIELD_LINKS)
    private Link mLink;
    
    @c_2(a = FIELD_LINK_TEMPLATE)
    private String mLinkTemplate;
    
    /**
     * Starts as an empty ArrayList, so getReviews returns an empty list rather than null until
     * setReviews replaces it. getReviews hands back this same list, and changes made through it
     * show up here.
     */
    @c_2(a = FIELD_REVIEWS)
    private List<RottenTomatoesReview> mReviews = new ArrayList<RottenTomatoesReview>();
    
    @c_2(a = FIELD_TOTAL)
    private int mTotal;
    
    public Link getLink() {
        return mLink;
    }
    
    public String getLinkTemplate() {
        return mLinkTemplate;
    }
    
    public List<RottenTomatoesReview> getReviews() {
        return mReviews;
    }
    
    public int getTotal() {
        return mTotal;
    }
    
    public void setLink(Link mLink) {
        this.mLink = mLink;
    }
    
    public void setLinkTemplate(String mLinkTemplate) {
        this.mLinkTemplate = mLinkTemplate;
    }
    
    public void setReviews(List<RottenTomatoesReview> mReviews) {
        this.mReviews = mReviews;
    }
    
    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }
    
}
