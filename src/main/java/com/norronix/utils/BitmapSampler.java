package com.norronix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files at a reduced power-of-two sample size to keep bitmap memory down.
 */
public class BitmapSampler {

    // Decodes the file at filePath with a sample size chosen for reqWidth
    public static Bitmap decodeSampledBitmap(final String filePath, int reqWidth) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodeFile allocates no pixels here and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // create new dimensions
        int newHeight = (int) ((long) options.outHeight * reqWidth / options.outWidth);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, newHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Second pass reuses the same options, now with inSampleSize set and bounds-only off, to
        // decode the pixels.
        final Bitmap sampled_bitmap = BitmapFactory.decodeFile(filePath, options);

        return sampled_bitmap;
    }

    // Calculates the power-of-two sample size for the requested dimensions
    public static int calculateSampleSize(BitmapFactory.Options bmOptions, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = bmOptions.outHeight;
        int width = bmOptions.outWidth;
        int inSampleSize = 1;

        // Sample size stays 1 when the image already fits within both requested dimensions.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Example: a 4000x3000 image with reqWidth 500 and reqHeight 400 has halves
                // 2000x1500; the loop goes 1, 2, 4 and stops because 1500/4 = 375 is not above
                // 400, so the result is 4.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
