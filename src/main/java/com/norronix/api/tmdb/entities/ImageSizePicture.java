/*
 * Groups the three size strings that ProfilePicture puts between the image host and the file path.
 */
package com.norronix.api.tmdb.entities;

class ImageSizePicture {
    public static String SIZE_SMALL = "w185";
    public static String SIZE_MEDIUM = "h632";
    public static String SIZE_BIG = "original";

    private ImageSizePicture() {

    }
}
