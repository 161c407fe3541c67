/*
 * Carries one Rotten Tomatoes critic review, adding freshness, critic, publication, date, quote,
 * links and original score to the shared Review type. Gson fills each field from the JSON key
 * named by its constant, and the accessors are plain field reads and writes.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.trakt.entities.Review;

import org.joda.time.DateTime;

public class RottenTomatoesReview extends Review {

    @SerializedName(FIELD_FRESHNESS)
    private String mFreshness;
    @SerializedName(FIELD_CRITIC)
    private String mCritic;
    @SerializedName(FIELD_PUBLICATION)
    private String mPublication;
    /**
     * Gson can turn the JSON date into this Joda DateTime only if the Gson instance it uses has a
     * DateTime adapter registered, such as the one TmdbHelper.getGsonBuilder adds.
     */
    @SerializedName(FIELD_DATE)
    private DateTime mDate;
    @SerializedName(FIELD_QUOTE)
    private String mQuote;
    @SerializedName(FIELD_LINKS)
    private Link mLink;
    /**
     * Stored as a String, so whatever text the JSON holds is kept unchanged, and any caller that
     * needs a number must parse it itself.
     */
    @SerializedName(FIELD_ORIGINAL_SCORE)
    private String mOriginalScore;

    private static final String FIELD_FRESHNESS = "freshness";
    private static final String FIELD_CRITIC = "critic";
    private static final String FIELD_DATE = "date";
    private static final String FIELD_LINKS = "links";
    /**
     * The JSON key "links" maps onto the single Link field mLink, both here and in
     * RottenTomatoesResults.
     */
    private static final String FIELD_ORIGINAL_SCORE = "original_score";
    private static final String FIELD_PUBLICATION = "publication";
    private static final String FIELD_QUOTE = "quote";

    public void setFreshness(String freshness) {
        mFreshness = freshness;
    }

    public String getFreshness() {
        return mFreshness;
    }

    public void setCritic(String critic) {
        mCritic = critic;
    }

    public String getCritic() {
        return mCritic;
    }

    public void setOriginalScore(String originalScore) {
        mOriginalScore = originalScore;
    }

    public String getOriginalScore() {
        return mOriginalScore;
    }

    public void setQuote(String quote) {
        mQuote = quote;
    }

    public String getQuote() {
        return mQuote;
    }

    public void setPublication(String publication) {
        mPublication = publication;
    }

    public String getPublication() {
        return mPublication;
    }

    public void setLink(Link link) {
        mLink = link;
    }

    public Link getLink() {
        return mLink;
    }

    public void setDate(DateTime date) {
        mDate = date;
    }

    public DateTime getDate() {
        return mDate;
    }
}
