/*
 * Adapts Downloader callbacks to a ThemeTaskListener that may be null. It scales progress and
 * reads cancellation from the listener; start is ignored because downloadTheme calls onStart
 * itself.
 */
package com.telbenex.launcher.theme;

import com.telbenex.common.util.DownloadListener;

final class ThemeTaskListenerAdapter implements DownloadListener {

    final ThemeTaskListener callback;

    ThemeTaskListenerAdapter(ThemeTaskListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    // Download progress covers 0 to 95 percent
    @Override
    public void onProgress(int done, int total) {
        if (callback != null) {
            // The float multiply comes first, so no integer truncation happens. For example, 512
            // of 1024 gives 47.5.
            callback.onProgress(95F * done / total);
        }
    }

    @Override
    public boolean isCancelled() {
        return callback != null && callback.isCancelled();
    }
}
