/*
 * Callbacks for a theme task. The tests show a finished download reporting 100 just before
 * onFinish.
 */
package com.telbenex.launcher.theme;

/**
 * Follows a theme task such as a download. Progress runs from 0 to 100.
 */
public interface ThemeTaskListener {

    void onProgress(float progress);

    boolean isEnabled();

    boolean isCancelled();

    void onStart();

    void onFinish();

    void cancel();
}
