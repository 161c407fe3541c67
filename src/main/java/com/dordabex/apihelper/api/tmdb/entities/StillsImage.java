/*
 * Builds still image URLs from the inherited file path with their own size segments; TmdbImages
 * reads its stills list into this type.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import android.text.TextUtils;

import com.dordabex.apihelper.api.tmdb.TmdbApi;

public class StillsImage extends Picture {
    private static class ImageSizePicture {
        public static String SIZE_SMALL = "w185";
        public static String SIZE_MEDIUM = "w300";
        public static String SIZE_BIG = "original";
    }

    @Override
    public String getImageSmall() {
        // Returns "" for a null or empty path; for "/s.jpg" the result is HOST_IMAGES + "w185" +
        // "/s.jpg", the same small segment that posters and profiles use.
        if (TextUtils.isEmpty(mFilePath)) {
            return "";
        }
        return TmdbApi.HOST_IMAGES + ImageSizePicture.SIZE_SMALL + mFilePath;
    }

    @Override
    public String getImageMedium() {
        if (TextUtils.isEmpty(mFilePath)) {
            return "";
        }
        return TmdbApi.HOST_IMAGES + ImageSizePicture.SIZE_MEDIUM + mFilePath;
    }

    @Override
    public String getImageBig() {
        if (TextUtils.isEmpty(mFilePath)) {
            return "";
        }
        return TmdbApi.HOST_IMAGES + ImageSizePicture.SIZE_BIG + mFilePath;
    }
}
