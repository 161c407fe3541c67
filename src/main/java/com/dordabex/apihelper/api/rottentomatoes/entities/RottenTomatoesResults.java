/*
 * Holds one page of Rotten Tomatoes movie results as Gson reads it: the total count, the movie
 * list, a link template string and a links object. Each field is matched to its JSON key through
 * the @SerializedName constants below, and the accessors only read and write those fields.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RottenTomatoesResults {

    @SerializedName(FIELD_TOTAL)
    private int mTotal;
    @SerializedName(FIELD_MOVIES)
    private List<RottenTomatoesMovie> mMovies;
    @SerializedName(FIELD_LINK_TEMPLATE)
    private String mLinkTemplate;
    @SerializedName(FIELD_LINKS)
    private Link mLink;


    /**
     * These keys are compile-time constants, which is what lets the annotations above name them
     * before they are declared.
     */
    private static final String FIELD_TOTAL = "total";
    private static final String FIELD_MOVIES = "movies";
    private static final String FIELD_LINK_TEMPLATE = "link_template";
    private static final String FIELD_LINKS = "links";

    public void setLinkTemplate(String linkTemplate) {
        mLinkTemplate = linkTemplate;
    }

    public String getLinkTemplate() {
        return mLinkTemplate;
    }

    public void setMovies(List<RottenTomatoesMovie> movies) {
        mMovies = movies;
    }

    public List<RottenTomatoesMovie> getMovies() {
        return mMovies;
    }

    public void setLink(Link link) {
        mLink = link;
    }

    public Link getLink() {
        return mLink;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getTotal() {
        return mTotal;
    }
}
