/*
 * Turns each callback a GLObject3dView sends to its content into a short string in calls, in
 * arrival order, so a test can assert the whole sequence with one list comparison.
 */
package com.cmcm.gl.widget;

import android.view.MotionEvent;

import com.cmcm.gl.engine.scene.object3d.Object3d;

import java.util.ArrayList;
import java.util.List;

/**
 * Content for a GLObject3dView that writes down each callback it gets; its touch handler accepts
 * every event.
 */
public class RecordingContent extends Object3d implements GLObject3dView.IObject3dView {

    /**
     * Public so tests can read and clear it; nothing here removes entries.
     */
    public final List<String> calls = new ArrayList<String>();

    /**
     * Each touch method returns the result of List.add, which is always true for an ArrayList, so
     * every event reports as handled.
     */
    private final TouchHandler handler = new TouchHandler() {
        @Override
        public boolean onDown(MotionEvent e) {
            return calls.add("onDown");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return calls.add("onSingleTapUp");
        }

        @Override
        public boolean onMove(MotionEvent down, MotionEvent event) {
            // Records the down point's x and the current x, each cut to an int; e.g. a down at 10
            // and a move at 60.7 give "onMove 10->60".
            return calls.add("onMove " + (int) down.getX() + "->" + (int) event.getX());
        }

        @Override
        public boolean onUp(MotionEvent e) {
            return calls.add("onUp");
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The only touch callback with no result to return; it just records the call.
            calls.add("onLongPress");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return calls.add("onFling");
        }
    };

    @Override
    public TouchHandler getTouchHandler() {
        return handler;
    }

    @Override
    public void render() {
        // Recorded on every render, so repeated draws show up as repeated entries.
        calls.add("render");
    }

    public void onRemove() { calls.add("onRemove"); }
    public void onAttachedToWindow() { calls.add("onAttachedToWindow"); }
    public void onDetachedFromWindow() { calls.add("onDetachedFromWindow"); }
    /**
     * The casts cut the floats, so a size of 100.0 by 50.0 becomes "onSizeChange 100x50".
     */
    public void onSizeChange(float width, float height) { calls.add("onSizeChange " + (int) width + "x" + (int) height); }
    public void onPageChange() { calls.add("onPageChange"); }
    public void onPageBeginMoving() { calls.add("onPageBeginMoving"); }
    public void onPageEndMoving() { calls.add("onPageEndMoving"); }
    public void onResume() { calls.add("onResume"); }
    public void onPause() { calls.add("onPause"); }
    public void onDestroy() { calls.add("onDestroy"); }
    public void onStart() { calls.add("onStart"); }
    public void onStop() { calls.add("onStop"); }
}
