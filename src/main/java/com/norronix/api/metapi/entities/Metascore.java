/*
 * Holds a score result: the score, a review count, and response and score-type strings.
 * Metapi.getMetascore passes it to its callback on success.
 */
package com.norronix.api.metapi.entities;

import com.google.a.a.c_2;
import com.norronix.f.ae;

public class Metascore {

	private static final String FIELD_METACRITIC = "metacritic";

	private static final String FIELD_NUMBER_OF_REVIEWS = "numberOfReviews";

	private static final String FIELD_RESPONSE = "response";

	private static final String FIELD_SCORE_TYPE = "score_type";

	/**
	 * Stays 0 unless it is set.
	 */
	@c_2(a = FIELD_NUMBER_OF_REVIEWS)
	private int mNumberOfReview;

	@c_2(a = FIELD_RESPONSE)
	private String mResponse;

	@c_2(a = FIELD_SCORE_TYPE)
	private String mScoreType;

	@c_2(a = FIELD_METACRITIC)
	private int mMetacritic = ae.q;

	public int getMetacritic() {
		return mMetacritic;
	}

	public int getNumberOfReview() {
		return mNumberOfReview;
	}

	public String getResponse() {
		return mResponse;
	}

	public String getScoreType() {
		return mScoreType;
	}

	public void setMetacritic(int metacritic) {
		mMetacritic = metacritic;
	}

	public void setNumberOfReview(int numberOfReview) {
		mNumberOfReview = numberOfReview;
	}

	public void setResponse(String response) {
		mResponse = response;
	}

	public void setScoreType(String scoreType) {
		mScoreType = scoreType;
	}

}
