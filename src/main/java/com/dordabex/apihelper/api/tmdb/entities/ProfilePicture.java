/*
 * Builds profile image URLs from the inherited file path; its size segments equal those used by
 * Person's headshot getters, so both give the same URL for the same path.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import android.text.TextUtils;

import com.dordabex.apihelper.api.tmdb.TmdbApi;

public class ProfilePicture extends Picture {
    private static class ImageSizePicture {
        public static String SIZE_SMALL = "w185";
        public static String SIZE_MEDIUM = "h632";
        public static String SIZE_BIG = "original";
    }

    @Override
    public String getImageSmall() {
        // An empty or null path short-circuits to "", so no URL is ever built from a missing path.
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
