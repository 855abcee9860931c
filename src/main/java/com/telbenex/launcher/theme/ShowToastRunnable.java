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
        // Duration 0 is Toast.LENGTH_SHORT. This is posted through MainThread because a toast
        // needs a looper thread.
        Toast.makeText(context, 0x7f050006, 0).show();
    }
}
