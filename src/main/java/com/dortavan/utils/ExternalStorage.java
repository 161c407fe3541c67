/*
 * Lazily creates one shared instance that holds the app's external files directory, obtained
 * through MovieApp's application context. On request it returns that directory as a path ending in
 * a slash, creating the directory first if it is missing.
 */
package com.dortavan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dortavan.MovieApp;

import java.io.File;

/**
 * External Storage management
 */
public class ExternalStorage {
    private File externalDir;
    
    private static Context appContext;
    
    private static ExternalStorage instance;

    public static ExternalStorage getInstance() {
        // appContext stays null when MovieApp had no context at construction, so each call builds
        // a fresh instance until one becomes available.
        if (instance == null || appContext == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    private ExternalStorage() {
        if (MovieApp.getAppContext() != null) {
            appContext = MovieApp.getAppContext();
            externalDir = appContext.getExternalFilesDir(null);
        }
    }
    
    public String getStoragePath() {
        // Returns an empty string when no directory was obtained. For example, "/x/files" becomes
        // "/x/files/".
        if (externalDir == null) return "";
        String path = externalDir.getAbsolutePath();
        File dir = new File(path);
        if (!dir.exists()) {
            // make the path;
            dir.mkdirs();
        }
        if (!TextUtils.isEmpty(path) && !path.endsWith("/")) {
            // make sure, the path ends with /
            path = path + "/";
        }
        return path;
    }

}
