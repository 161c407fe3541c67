/*
 * Builds per-package directory paths for app files and creates any missing directories, using
 * external storage when it is mounted writable and a data/data path otherwise. A single lazily
 * created instance captures the package name once, from MainActivity's context when it is
 * available and from Utils otherwise. Each getter asks canWrite for the storage state, builds the
 * path, calls mkdirs if the directory is absent, and returns the path string ending in a slash.
 */
package com.norronix.utils;

import android.os.Environment;

import com.norronix.main.MainActivity;

import java.io.File;

public class StorageUtils {

    private static StorageUtils mStorageUtils;
    private File root = Environment.getExternalStorageDirectory();
    private String packagename;

    /**
     * Private so instances come only from getInstance; the package name is read once here, so
     * later context changes do not affect stored paths.
     */
    private StorageUtils() {
        packagename = "com.dortavan";
        if (MainActivity.getContext() != null) {
            packagename = MainActivity.getContext().getPackageName();
        } else {
            packagename = Utils.getPackageName();
        }
        root = Environment.getExternalStorageDirectory();

    }

    /**
     * The first call creates the instance and later calls return the same one.
     */
    public static StorageUtils getInstance() {
        if (mStorageUtils == null) {
            mStorageUtils = new StorageUtils();
        }
        return mStorageUtils;
    }

    public String getFilesDirectory() {
        root.getPath();
        String mFilesDirectory;
        if (canWrite()) {
            mFilesDirectory = root + "/Android/data/" + packagename + "/files/";
        } else {
            mFilesDirectory = "data/data/" + packagename + "/files/";
        }
        // The path is returned whether or not mkdirs succeeds.
        File directoryFile = new File(mFilesDirectory);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        return mFilesDirectory;
    }

    public String getOfflineFilesDirectory() {
        root.getPath();
        String mOfflineFilesDirectory;
        // Same layout as getFilesDirectory with an extra offline segment, for example
        // root/Android/data/<package>/files/offline/.
        if (canWrite()) {
            mOfflineFilesDirectory = root + "/Android/data/" + packagename + "/files/offline/";
        } else {
            mOfflineFilesDirectory = "data/data/" + packagename + "/files/offline/";
        }
        File directoryFile = new File(mOfflineFilesDirectory);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        return mOfflineFilesDirectory;
    }

    /**
     * Uses the caller's package name instead of the stored one, so another package's files
     * directory can be located and created.
     */
    public String getOldFilesDirectory(String packageName) {
        root.getPath();
        String mFilesDirectory;
        if (canWrite()) {
            mFilesDirectory = root + "/Android/data/" + packageName + "/files/";
        } else {
            mFilesDirectory = "data/data/" + packageName + "/files/";
        }
        File directoryFile = new File(mFilesDirectory);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        return mFilesDirectory;
    }

    /**
     * True only for MEDIA_MOUNTED; read-only and every other state (unmounted, removed and so on)
     * return false, which sends callers to the data/data path.
     */
    private boolean canWrite() {
        boolean mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageWriteable = false;
        }
        return mExternalStorageWriteable;

    }
}
