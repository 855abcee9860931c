/*
 * Links a theme download to an activity held only through a soft reference. Start and finish are
 * shown as messages on the activity's UI thread, and finish also notifies ThemeManager.
 */
package com.telbenex.launcher.theme;

import android.app.Activity;

import java.lang.ref.SoftReference;

class ActivityTaskCallback implements ThemeTaskListener {

    final SoftReference<Activity> activityRef;

    public boolean cancelled;

    /**
     * The activity must implement ThemeMessageReceiver, because the posted runnables cast it to
     * that type.
     */
    public ActivityTaskCallback(Activity activity) {
        cancelled = false;
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onStart() {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        activityRef.get().runOnUiThread(new StartMessageRunnable(this));
    }

    @Override
    public void onFinish() {
        if (activityRef.get() == null) {
            return;
        }
        if (!activityRef.get().isFinishing()) {
            activityRef.get().runOnUiThread(new FinishMessageRunnable(this));
        }
        // ThemeManager is notified even while the activity is finishing; only the message is
        // skipped then.
        ThemeManager.getInstance().onDownloadFinished(activityRef.get());
    }

    @Override
    public void cancel() {
        cancelled = true;
        // After this, onStart and onFinish return early. Runnables already posted read the cleared
        // reference and show nothing.
        activityRef.clear();
    }
}
