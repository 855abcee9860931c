/*
 * Holds the one preview activity that may start a try, with its download URL and the task of its
 * current download. startTry runs ThemeFileUtils.downloadTheme on a new thread with an
 * ActivityTaskCallback for that activity. onDownloadFinished turns the finished download into the
 * APK file and hands it to the installer.
 */
package com.telbenex.launcher.theme;

import android.app.Activity;
import android.content.Context;

import com.telbenex.common.util.CacheFiles;

import java.io.File;

/**
 * Runs the try of the theme that the open preview activity shows: downloads its APK and opens the
 * installer on it.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private Activity activity;
    private String downloadUrl;
    private ActivityTaskCallback task;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    void setPreview(Activity previewActivity, String url) {
        // A later preview replaces an earlier one here.
        activity = previewActivity;
        downloadUrl = url;
    }

    // Cancels the task of the preview activity that is going away.
    void onPreviewDestroyed(Activity previewActivity) {
        // The comparison is by identity, so an older preview going away does not clear a newer one
        // that replaced it.
        if (activity == previewActivity) {
            if (task != null) {
                task.cancel();
            }
            activity = null;
            task = null;
        }
    }

    public void startTry() {
        // Needs setPreview to have run. The context, URL and callback are read before the thread
        // starts, so the thread keeps them even if the fields change later.
        final Context context = activity.getApplicationContext();
        final String url = downloadUrl;
        final ActivityTaskCallback callback = new ActivityTaskCallback(activity);
        task = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThemeFileUtils.downloadTheme(context, url, callback);
            }
        }).start();
    }

    public void onDownloadFinished(Context context) {
        File cache = CacheFiles.getDir(context, CacheFiles.getDirName());
        // The APK name exists only after this rename, once the download has finished.
        new File(cache, CacheFiles.getDownloadFileName()).renameTo(new File(cache, CacheFiles.getApkFileName()));
        ThemeFileUtils.installDownloadedApk(context);
    }
}
