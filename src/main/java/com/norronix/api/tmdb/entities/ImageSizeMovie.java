/*
 * Width segments that are inserted into TMDb image URLs to build poster links.
 */
package com.norronix.api.tmdb.entities;

class ImageSizeMovie {
    private ImageSizeMovie() {
    }

    public static String SIZE_SMALL = "w185";
    public static String SIZE_MEDIUM = "w500";
    public static String SIZE_BIG = "w780";
}
