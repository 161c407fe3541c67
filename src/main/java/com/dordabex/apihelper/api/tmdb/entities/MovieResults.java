/*
 * Holds one page of a movie list response: the page number, the totals, an optional date range and
 * the TMDB movie entries. getMovies turns those entries into the generic Movie type, so callers
 * can read either the raw results or the converted movies.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

public class MovieResults {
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
     * Starts as an empty list so a response without "results" still iterates in getMovies;
     * setResults can replace it, and passing null there makes getMovies throw.
     */
    @SerializedName(FIELD_RESULTS)
    private List<TmdbMovie> mResults = new ArrayList<>();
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

    public void setResults(List<TmdbMovie> results) {
        mResults = results;
    }

    public List<TmdbMovie> getResults() {
        return mResults;
    }

    /**
     * Builds a new list on every call, converting each entry and running updateBadges on it before
     * adding it. The order matches mResults, and nothing is cached, so repeated calls convert
     * again.
     */
    public List<Movie> getMovies() {
        List<Movie> movies = new ArrayList<>();
        for (TmdbMovie movie : mResults) {
            Movie genericMovie = movie.convertToGenericMovie();
            genericMovie.updateBadges();
            movies.add(genericMovie);
        }
        return movies;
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
