package com.norronix.utils;

import android.content.Context;

/**
 * Checks for features that depend on the device.
 */
public class FeatureUtils {

    /**
     * The collection and custom lists need nothing beyond what the app already requires, so every
     * device has them; callers still require a signed-in user.
     */
    public static boolean isUserListsEnabled(Context context) {
        return true;
    }
}
