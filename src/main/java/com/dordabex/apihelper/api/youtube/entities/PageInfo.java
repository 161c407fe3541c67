/*
 * Holds the paging counts of a YouTube list response, results per page and total results, read by
 * Gson from the keys in the constants.
 */
package com.dordabex.apihelper.api.youtube.entities;

import com.google.gson.annotations.SerializedName;

public class PageInfo {

    @SerializedName(FIELD_RESULTS_PER_PAGE)
    private int mResultsPerPage;

    /**
     * Both counts are int, so a missing key leaves them at 0.
     */
    @SerializedName(FIELD_TOTAL_RESULTS)
    private int mTotalResult;

    private static final String FIELD_RESULTS_PER_PAGE = "resultsPerPage";
    private static final String FIELD_TOTAL_RESULTS = "totalResults";

    public void setResultsPerPage(int mResultsPerPage) {
        this.mResultsPerPage = mResultsPerPage;
    }

    public int getResultsPerPage() {
        return mResultsPerPage;
    }

    public void setTotalResult(int mTotalResult) {
        this.mTotalResult = mTotalResult;
    }

    public int getTotalResult() {
        return mTotalResult;
    }
}
