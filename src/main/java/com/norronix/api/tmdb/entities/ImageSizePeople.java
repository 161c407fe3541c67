/*
 * Groups the three size strings that Person puts between the image host and the profile path.
 */
package com.norronix.api.tmdb.entities;

class ImageSizePeople {
    public static String SIZE_SMALL = "w185";
    public static String SIZE_MEDIUM = "h632";
    public static String SIZE_BIG = "original";

    private ImageSizePeople() {

    }
}
