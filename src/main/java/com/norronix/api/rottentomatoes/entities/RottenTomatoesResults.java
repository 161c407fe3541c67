/*
 * Wraps a list of RottenTomatoesMovie entries with a Link, a link template string and a total
 * count. Each movie can then be turned into a Movie with convertToGenericMovie. mTotal is stored
 * separately from the list and is never checked against its size.
 */
package com.norronix.api.rottentomatoes.entities;

import com.google.a.a.c_2;

import java.util.List;

/**
 * 
 * Rottentomatoes results. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class RottenTomatoesResults {
    
    private static final String FIELD_LINKS = "links";
    
    private static final String FIELD_LINK_TEMPLATE = "link_template";
    
    private static final String FIELD_MOVIES = "movies";
    
    private static final String FIELD_TOTAL = "total";
    
    @c_2(a = FIELD_LINKS)
    private Link mLink;
    
    @c_2(a = FIELD_LINK_TEMPLATE)
    private String mLinkTemplate;
    
    /**
     * Unlike the review list in Reviews, this list has no initial value, so getMovies returns null
     * until setMovies is called.
     */
    @c_2(a = FIELD_MOVIES)
    private List<RottenTomatoesMovie> mMovies;
    
    @c_2(a = FIELD_TOTAL)
    private int mTotal;
    
    public Link getLink() {
        return mLink;
    }
    
    public String getLinkTemplate() {
        return mLinkTemplate;
    }
    
    public List<RottenTomatoesMovie> getMovies() {
        return mMovies;
    }
    
    public int getTotal() {
        return mTotal;
    }
    
    public void setLink(Link link) {
        this.mLink = link;
    }
    
    public void setLinkTemplate(String linkTemplate) {
        this.mLinkTemplate = linkTemplate;
    }
    
    public void setMovies(List<RottenTomatoesMovie> movies) {
        this.mMovies = movies;
    }
    
    public void setTotal(int total) {
        this.mTotal = total;
    }
    
}
