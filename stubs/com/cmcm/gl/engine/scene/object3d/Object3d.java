// Stand-in for the GL engine's 3D object (the engine is not rebuilt): content overrides render and
// the touch handler.
package com.cmcm.gl.engine.scene.object3d;

import android.view.MotionEvent;

public class Object3d {

    private final TouchHandler touchHandler = new TouchHandler();

    public TouchHandler getTouchHandler() {
        return touchHandler;
    }

    public void render() {
    }

    // Handles nothing unless content overrides it.
    public static class TouchHandler {

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onMove(MotionEvent down, MotionEvent event) {
            return false;
        }

        public boolean onUp(MotionEvent e) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
