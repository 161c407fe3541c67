/*
 * Holds one page of movie results with its page number, the total page and result counts, and a
 * date range. getResults returns the raw TmdbMovie list as stored. getMovies builds a separate
 * list of generic Movie objects from it.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;
import com.norronix.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

public class MovieResults {

    private static final String FIELD_DATES = "dates";
    private static final String FIELD_PAGE = "page";
    private static final String FIELD_RESULTS = "results";
    private static final String FIELD_TOTAL_PAGES = "total_pages";
    private static final String FIELD_TOTAL_RESULTS = "total_results";

    @c_2(a = FIELD_DATES)
    private Date mDate;

    @c_2(a = FIELD_PAGE)
    private int mPage;

    @c_2(a = FIELD_RESULTS)
    private List<TmdbMovie> mResults = new ArrayList<>();

    @c_2(a = FIELD_TOTAL_PAGES)
    private int mTotalPage;

    @c_2(a = FIELD_TOTAL_RESULTS)
    private int mTotalResult;

    public Date getDate() {
        return mDate;
    }

    /**
     * Each result is converted in list order with convertToGenericMovie, and updateBadges is then
     * called on the converted movie before it is added. A new list is built on every call, so
     * edits to it do not reach mResults. An empty mResults gives an empty list, but a null list
     * stored through setResults makes the loop throw NullPointerException.
     */
    public List<Movie> getMovies() {
        List<Movie> movies = new ArrayList<>();
        for (TmdbMovie tmdbMovie : mResults) {
            Movie movie = tmdbMovie.convertToGenericMovie();
            movie.updateBadges();
            movies.add(movie);
        }
        return movies;
    }

    public int getPage() {
        return mPage;
    }

    public List<TmdbMovie> getResults() {
        return mResults;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public int getTotalResult() {
        return mTotalResult;
    }

    public void setDate(Date pDate) {
        mDate = pDate;
    }

    public void setPage(int pPage) {
        mPage = pPage;
    }

    public void setResults(List<TmdbMovie> pResults) {
        mResults = pResults;
    }

    public void setTotalPage(int pTotalPage) {
        mTotalPage = pTotalPage;
    }


    public void setTotalResult(int pTotalResult) {
        mTotalResult = pTotalResult;
    }

}
