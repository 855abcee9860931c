// Stand-in for the live-wallpaper engine (not rebuilt): a simulated start on the main looper makes
// it ready and sends the handler one message; once ready, a start sends nothing.
package com.engine.parser.core;

import android.os.Handler;
import android.os.Looper;

public class EngineManager {

    private static final long START_MILLIS = 500;
    private static final EngineManager INSTANCE = new EngineManager();

    private boolean ready;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public void start(final Handler handler) {
        if (ready) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
                handler.sendEmptyMessage(0);
            }
        }, START_MILLIS);
    }
}
