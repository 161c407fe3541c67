/*
 * Carries the paging counts of a YouTube API response, the page size and the total number of
 * results, each tagged with its response key.
 */
package com.norronix.api.youtube.entities;

import com.google.a.a.c_2;

public class PageInfo {
    private static final String FIELD_RESULTS_PER_PAGE = "resultsPerPage";
    private static final String FIELD_TOTAL_RESULTS = "totalResults";
    /**
     * Both counts are ints, so they read 0 when never set.
     */
    @c_2(a = FIELD_RESULTS_PER_PAGE)
    private int mResultsPerPage;
    @c_2(a = FIELD_TOTAL_RESULTS)
    private int mTotalResult;

    public int getResultsPerPage() {
        return mResultsPerPage;
    }

    public int getTotalResult() {
        return mTotalResult;
    }

    public void setResultsPerPage(int resultsPerPage) {
        mResultsPerPage = resultsPerPage;
    }

    public void setTotalResult(int totalResult) {
        mTotalResult = totalResult;
    }
}
