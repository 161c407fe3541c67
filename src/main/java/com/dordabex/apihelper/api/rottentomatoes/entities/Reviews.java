/*
 * Wraps a review response: a total count, a link template, the response's links and the list of
 * reviews. RottenTomatoesApi.getReviews hands getReviews straight to its caller.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Reviews {

    private final static String FIELD_REVIEWS = "reviews";
    private final static String FIELD_LINK_TEMPLATE = "link_template";
    private final static String FIELD_LINKS = "links";
    private final static String FIELD_TOTAL = "total";

    /**
     * Count as reported by the server, not derived from the list size.
     */
    @SerializedName(FIELD_TOTAL)
    private int mTotal;

    @SerializedName(FIELD_LINK_TEMPLATE)
    private String mLinkTemplate;

    @SerializedName(FIELD_REVIEWS)
    private List<RottenTomatoesReview> mReviews;

    @SerializedName(FIELD_LINKS)
    private Link mLink;

    /**
     * Starting with an empty list means a response without a reviews key gives callers an empty
     * list instead of null; an explicit JSON null still replaces it.
     */
    public Reviews() {

        mReviews = new ArrayList<>();

    }

    public void setLinkTemplate(String linkTemplate) {

        this.mLinkTemplate = linkTemplate;

    }

    public String getLinkTemplate() {

        return mLinkTemplate;

    }

    public void setReviews(List<RottenTomatoesReview> reviews) {

        this.mReviews = reviews;

    }

    public List<RottenTomatoesReview> getReviews() {

        return mReviews;

    }

    public void setLink(Link link) {

        this.mLink = link;

    }

    public Link getLink() {

        return mLink;

    }

    public void setTotal(int total) {

        this.mTotal = total;

    }

    public int getTotal() {

        return mTotal;

    }

}
