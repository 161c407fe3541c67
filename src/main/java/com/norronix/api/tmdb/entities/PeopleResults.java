/*
 * Holds one page of person results with its page number and the total page and result counts.
 * Unlike MovieResults, it has no date range and returns its Person list exactly as stored, with no
 * conversion step.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;

import java.util.List;

public class PeopleResults {

    private static final String FIELD_PAGE = "page";
    private static final String FIELD_RESULTS = "results";
    private static final String FIELD_TOTAL_PAGES = "total_pages";
    private static final String FIELD_TOTAL_RESULTS = "total_results";

    @c_2(a = FIELD_PAGE)
    private int mPage;

    /**
     * Has no initial value, so getResults returns null unless a list has been stored. Callers that
     * iterate the result must check for null.
     */
    @c_2(a = FIELD_RESULTS)
    private List<Person> mResults;

    @c_2(a = FIELD_TOTAL_PAGES)
    private int mTotalPage;

    @c_2(a = FIELD_TOTAL_RESULTS)
    private int mTotalResult;

    public int getPage() {
        return mPage;
    }

    public List<Person> getResults() {
        return mResults;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public int getTotalResult() {
        return mTotalResult;
    }

    public void setPage(int pPage) {
        mPage = pPage;
    }

    public void setResults(List<Person> pResults) {
        mResults = pResults;
    }

    public void setTotalPage(int pTotalPage) {
        mTotalPage = pTotalPage;
    }

    public void setTotalResult(int pTotalResult) {
        mTotalResult = pTotalResult;
    }
}
