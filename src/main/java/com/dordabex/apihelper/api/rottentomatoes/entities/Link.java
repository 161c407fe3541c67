/*
 * Holds the link strings of a links object, keyed by self, alternate, cast, review and similar.
 * Gson fills it for both a movie and a review response. RottenTomatoesMovie.convertToGenericMovie
 * copies the alternate value onto the generic movie when it is non-empty.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;

public class Link {

    private final static String FIELD_SELF = "self";
    private final static String FIELD_ALTERNATE = "alternate";
    private final static String FIELD_CAST = "cast";
    private final static String FIELD_REVIEW = "review";
    private final static String FIELD_SIMILAR = "similar";

    @SerializedName(FIELD_SIMILAR)
    private String mSimilar;

    /**
     * Feeds Movie.setRottenTomatoesUrl; when null or empty, the movie's existing URL is left
     * unchanged.
     */
    @SerializedName(FIELD_ALTERNATE)
    private String mAlternate;

    @SerializedName(FIELD_SELF)
    private String mSelf;

    @SerializedName(FIELD_REVIEW)
    private String mReview;

    @SerializedName(FIELD_CAST)
    private String mCast;

    public Link() {

    }

    public void setSimilar(String similar) {

        this.mSimilar = similar;

    }

    public String getSimilar() {

        return mSimilar;

    }

    public void setAlternate(String alternate) {

        this.mAlternate = alternate;

    }

    public String getAlternate() {

        return mAlternate;

    }

    public void setSelf(String self) {

        this.mSelf = self;

    }

    public String getSelf() {

        return mSelf;

    }

    public void setReview(String review) {

        this.mReview = review;

    }

    public String getReview() {

        return mReview;

    }

    public void setCast(String cast) {

        this.mCast = cast;

    }

    public String getCast() {

        return mCast;

    }

}
