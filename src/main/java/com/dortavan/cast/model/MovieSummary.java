/*
 * Holds a movie's title and link, plus an image, subtitle and year set through public fields.
 */
package com.dortavan.cast.model;

public class MovieSummary {
    public String title;
    public String url;
    public String imageUrl;
    public String subtitle;
    public int year;

    public MovieSummary(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
