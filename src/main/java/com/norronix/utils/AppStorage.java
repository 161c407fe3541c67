/*
 * Lazily builds one shared holder for the app's external files directory, taken from the
 * application context. It hands that directory out as a path string ending in a slash, creating
 * the directory first when it is absent.
 */
package com.norronix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norronix.MovieMateApp;

import java.io.File;

/**
 * Gives access to the app's external files folder.
 */
public class AppStorage {

    private static AppStorage instance = null;

    private static Context appContext;
    private File externalDir;

    /**
     * A fresh instance is built while the application context is still missing, so an early call
     * is retried later.
     */
    public static AppStorage getInstance() {
        if (instance == null || appContext == null) {
            instance = new AppStorage();
        }
        return instance;
    }

    private AppStorage() {
        if (MovieMateApp.getAppContext() != null) {
            appContext = MovieMateApp.getAppContext();
            this.externalDir = appContext.getExternalFilesDir(null);
        }
    }

    public String getStoragePath() {
        if (externalDir == null)
            return "";
        File f = new File(externalDir.getAbsolutePath());
        if (!f.exists()) {
            f.mkdirs();
        }
        String absolutePath = externalDir.getAbsolutePath();
        if (!TextUtils.isEmpty(absolutePath) && !absolutePath.endsWith("/")) {
            absolutePath += "/";
        }
        return absolutePath;
    }
}
