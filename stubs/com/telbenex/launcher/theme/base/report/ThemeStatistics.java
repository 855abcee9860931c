// Stand-in for the analytics service (not rebuilt): writes each event to the log.
package com.telbenex.launcher.theme.base.report;

import android.util.Log;

import java.util.Arrays;

public class ThemeStatistics {

    private static final String TAG = "ThemeStatistics";

    public static void report(boolean now, String... event) {
        Log.i(TAG, Arrays.toString(event));
    }
}
