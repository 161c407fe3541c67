/*
 * Holds one page of Person results with its page number and totals, returned as-is without
 * conversion into another type.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeopleResults {

    private static final String FIELD_PAGE = "page";
    private static final String FIELD_RESULTS = "results";
    private static final String FIELD_TOTAL_PAGES = "total_pages";
    private static final String FIELD_TOTAL_RESULTS = "total_results";

    /**
     * The page and the totals are plain ints, so they stay 0 when their keys are missing from the
     * response.
     */
    @SerializedName(FIELD_PAGE)
    private int mPage;

    /**
     * Unlike the other result classes, this list has no initializer, so it stays null when the
     * response has no "results" key; callers iterating it need a null check.
     */
    @SerializedName(FIELD_RESULTS)
    private List<Person> mResults;

    @SerializedName(FIELD_TOTAL_PAGES)
    private int mTotalPage;

    @SerializedName(FIELD_TOTAL_RESULTS)
    private int mTotalResult;

    public void setTotalResult(int totalResult) {
        mTotalResult = totalResult;
    }

    public int getTotalResult() {
        return mTotalResult;
    }

    public void setResults(List<Person> results) {
        mResults = results;
    }

    public List<Person> getResults() {
        return mResults;
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }
}
