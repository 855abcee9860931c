package com.telbenex.launcher.theme;

import android.content.Context;
import android.widget.Toast;

final class ShowToastRunnable implements Runnable {

    final Context context;

    ShowToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // This is posted through MainThread because a toast needs a looper thread.
        Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
}
