/*
 * Holds one page of TV show results with the page number, the totals and an optional date range,
 * and converts its TmdbShow entries into the generic Show type on request. Its fields mirror
 * MovieResults one for one.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.trakt.entities.Show;

import java.util.ArrayList;
import java.util.List;

public class ShowResults {
    private static final String FIELD_PAGE = "page";
    private static final String FIELD_DATES = "dates";
    private static final String FIELD_RESULTS = "results";
    private static final String FIELD_TOTAL_PAGES = "total_pages";
    private static final String FIELD_TOTAL_RESULTS = "total_results";
    @SerializedName(FIELD_DATES)
    private Date mDate;
    @SerializedName(FIELD_PAGE)
    private int mPage;
    /**
     * Empty by default so getShows can iterate when "results" is missing; setResults(null) would
     * make getShows throw.
     */
    @SerializedName(FIELD_RESULTS)
    private List<TmdbShow> mResults = new ArrayList<>();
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

    public void setResults(List<TmdbShow> results) {
        mResults = results;
    }

    public List<TmdbShow> getResults() {
        return mResults;
    }

    /**
     * Builds a fresh list on each call, in mResults order; unlike MovieResults.getMovies, it adds
     * each converted show directly, with no badge update step.
     */
    public List<Show> getShows() {
        List<Show> shows = new ArrayList<>();
        for (TmdbShow show : mResults) {
            shows.add(show.convertToGenericShow());
        }
        return shows;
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

    public void setDate(Date date) {
        mDate = date;
    }

    public Date getDate() {
        return mDate;
    }
}
