/*
 * Names the cache folder and the two file names used in it, and creates the folder when asked.
 * getDir remembers the folder it returns, so prepare can later delete both files from it without a
 * context.
 */
package com.telbenex.common.util;

import android.content.Context;

import java.io.File;

/**
 * The folder in the app's cache that holds the theme download and the APK made from it.
 */
public class CacheFiles {

    /**
     * Null until getDir has run; each getDir call replaces it, so prepare acts on the folder from
     * the latest call.
     */
    private static File lastDir;

    public static String getDirName() {
        return "theme";
    }

    public static File getDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        lastDir = dir;
        return dir;
    }

    // Removes the files of the last download from the folder that getDir gave last.
    public static void prepare() {
        if (lastDir != null) {
            new File(lastDir, getDownloadFileName()).delete();
            new File(lastDir, getApkFileName()).delete();
        }
    }

    public static String getDownloadFileName() {
        return "theme.download";
    }

    public static String getApkFileName() {
        return "theme.apk";
    }
}
