// Stand-in for the live-wallpaper engine's effects (the engine is not rebuilt): writes the guide's
// point to the log.
package com.engine.parser.core.effect;

import android.util.Log;

public class EngineEffects {

    private static final String TAG = "EngineEffects";

    public static void onGuideStart(int x, int y) {
        Log.i(TAG, "guide start " + x + "," + y);
    }

    public static void onGuideEnd(int x, int y) {
        Log.i(TAG, "guide end " + x + "," + y);
    }
}
