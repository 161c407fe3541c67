/*
 * Width segments for TMDb backdrop image URLs, from w780 up to the original file.
 */
package com.norronix.api.tmdb.entities;

class ImageSizeMovieBackdrop {
    private ImageSizeMovieBackdrop() {
    }

    public static String SIZE_SMALL = "w780";
    public static String SIZE_MEDIUM = "w1280";
    public static String SIZE_BIG = "original";
}
