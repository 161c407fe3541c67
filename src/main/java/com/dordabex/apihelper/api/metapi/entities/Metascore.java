/*
 * Gson data holder for a Metascore reply: the Metacritic score, a response string, a review count
 * and a score type, each bound to the JSON key in its FIELD_ constant. Metapi.getMetascore
 * delivers it to its callback.
 */
package com.dordabex.apihelper.api.metapi.entities;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.Values;

public class Metascore {

    private final static String FIELD_METACRITIC = "metacritic";
    private final static String FIELD_RESPONSE = "response";
    private final static String FIELD_NUMBER_OF_REVIEWS = "numberOfReviews";
    private final static String FIELD_SCORE_TYPE = "score_type";

    /**
     * Starts at Values.INVALID_ID. Gson builds the object through the implicit no-argument
     * constructor, so that value stays when the JSON has no "metacritic" key.
     */
    @SerializedName(FIELD_METACRITIC)
    private int mMetacritic = Values.INVALID_ID;
    @SerializedName(FIELD_RESPONSE)
    private String mResponse;
    /**
     * Stays 0 when "numberOfReviews" is absent, so a 0 can mean either no reviews or no field.
     */
    @SerializedName(FIELD_NUMBER_OF_REVIEWS)
    private int mNumberOfReview;
    @SerializedName(FIELD_SCORE_TYPE)
    private String mScoreType;

    public void setMetacritic(int metacritic) {
        mMetacritic = metacritic;
    }

    public int getMetacritic() {
        return mMetacritic;
    }

    public void setResponse(String response) {
        this.mResponse = response;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setNumberOfReview(int numberOfReview) {
        this.mNumberOfReview = numberOfReview;
    }

    public int getNumberOfReview() {
        return mNumberOfReview;
    }

    public void setScoreType(String scoreType) {
        this.mScoreType = scoreType;
    }

    public String getScoreType() {
        return mScoreType;
    }

}
