// Stand-in for the GL engine's touch helpers (the engine is not rebuilt).
package com.cmcm.gl.engine.scene.touch;

import android.view.MotionEvent;

public class MotionEventUtils {

    // The event's x and y as the scene point.
    public static float[] toScenePoint(MotionEvent event) {
        return new float[] { event.getX(), event.getY() };
    }
}
