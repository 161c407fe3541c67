/*
 * Builds backdrop image URLs from the file path inherited from Picture, using the backdrop size
 * segment for each of the three sizes; Gson creates it when TmdbImages reads its backdrops list.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import android.text.TextUtils;

import com.dordabex.apihelper.api.tmdb.TmdbApi;

public class BackdropPicture extends Picture {
    public BackdropPicture() {
    }

    @Override
    public String getImageSmall() {
        // TextUtils.isEmpty is true for both null and "", so a picture without a path yields ""
        // rather than a URL built from a missing path.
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

    private static class ImageSizePicture {
        public static String SIZE_SMALL = "w300";
        public static String SIZE_MEDIUM = "w780";
        public static String SIZE_BIG = "original";
    }
}
