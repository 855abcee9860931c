/*
 * Runs on the UI thread when a download starts. It shows the download-started message if the
 * activity is still referenced.
 */
package com.telbenex.launcher.theme;

class StartMessageRunnable implements Runnable {

    final ActivityTaskCallback owner;

    StartMessageRunnable(ActivityTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ThemeMessageReceiver receiver = (ThemeMessageReceiver) owner.activityRef.get();
        if (receiver != null) {
            receiver.showMessage(R.string.download_started);
        }
    }
}
