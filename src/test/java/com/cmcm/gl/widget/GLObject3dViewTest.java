/*
 * Drives a GLObject3dView with RecordingContent and checks, from the content's call list, how
 * content is set, sized, rendered and touched, and which host callbacks reach it. The view sits in
 * a FrameLayout whose requestDisallowInterceptTouchEvent records each request, so the tests can
 * see when a drag takes the touch from the parent. Touches go straight to onTouchEvent with y
 * fixed at 10, so only x and the times vary.
 */
package com.cmcm.gl.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cmcm.gl.engine.matrix.ModelState;
import com.cmcm.gl.engine.scene.object3d.Object3d;
import com.cmcm.gl.view.GLES20RecordingCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GLObject3dViewTest {

    private GLObject3dView view;
    private RecordingContent content;
    /**
     * One entry for each request the view makes of its parent, in order.
     */
    private final List<Boolean> disallowed = new ArrayList<Boolean>();

    @Before
    public void setUp() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed.add(disallow);
            }
        };
        view = new GLObject3dView(RuntimeEnvironment.getApplication());
        // Added so the view's requests to its parent reach the recording override above.
        parent.addView(view);
        content = new RecordingContent();
    }

    private static GLES20RecordingCanvas recordingCanvas() {
        // 100 by 50 pixels, the size the content is expected to hear.
        return new GLES20RecordingCanvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
    }

    /**
     * time counts from downTime, so the event time is downTime + time.
     */
    private boolean touch(long downTime, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, downTime + time, action, x, 10, 0);
        return view.onTouchEvent(event);
    }

    @Test
    public void contentReplacesTheLastAndHearsItsSize() {
        view.setContentObject3d(new Object3d());
        // The second set replaces the plain Object3d; the content hears 0x0, the size before any
        // draw.
        view.setContentObject3d(content);
        assertEquals(Arrays.asList(content), view.mGLViewObject3dContainer.getChildren());
        assertEquals(Arrays.asList("onSizeChange 0x0"), content.calls);
    }

    @Test
    public void drawSizesAndRendersOnlyOnARecordingCanvas() {
        view.setContentObject3d(content);
        content.calls.clear();
        // A plain Canvas gives neither a size nor a render.
        view.onDraw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(content.calls.isEmpty());

        view.onDraw(recordingCanvas());
        // A second draw at the same size renders again without a second onSizeChange.
        view.onDraw(recordingCanvas());
        assertEquals(Arrays.asList("onSizeChange 100x50", "render", "render"), content.calls);
        assertEquals(255F, ModelState.alpha, 0F);
        // (99, 49) is the last pixel inside 100 by 50, so the content covers the whole view.
        assertTrue(view.mGLViewObject3dContainer.hitTest(99, 49) == content);
    }

    @Test
    public void touchReachesTheHitObject() {
        view.setContentObject3d(content);
        view.onDraw(recordingCanvas());
        content.calls.clear();
        long t = SystemClock.uptimeMillis();

        // A tap: the detector takes the UP, so onUp is not called.
        assertTrue(touch(t, 0, MotionEvent.ACTION_DOWN, 10));
        assertTrue(touch(t, 10, MotionEvent.ACTION_UP, 10));
        // A slow drag: a move within the slop leaves the parent alone, one past it stops it
        // intercepting; the UP is no fling and goes to onUp.
        touch(t + 100, 0, MotionEvent.ACTION_DOWN, 10);
        // 1 px from the down point is still within the touch slop.
        touch(t + 100, 10, MotionEvent.ACTION_MOVE, 11);
        assertTrue(disallowed.isEmpty());
        // 50 px from the down point is past the slop, so the view asks the parent once not to
        // intercept. The move is reported against the down point, not the previous move.
        assertTrue(touch(t + 100, 20, MotionEvent.ACTION_MOVE, 60));
        assertEquals(Arrays.asList(true), disallowed);
        touch(t + 100, 900, MotionEvent.ACTION_UP, 60);
        // A fast swipe is a fling; a cancelled gesture ends in onUp.
        touch(t + 2000, 0, MotionEvent.ACTION_DOWN, 10);
        touch(t + 2000, 10, MotionEvent.ACTION_MOVE, 50);
        // 80 px in 20 ms is fast enough for a fling, and the fling takes the place of onUp.
        touch(t + 2000, 20, MotionEvent.ACTION_UP, 90);
        touch(t + 3000, 0, MotionEvent.ACTION_DOWN, 10);
        touch(t + 3000, 10, MotionEvent.ACTION_CANCEL, 10);
        assertEquals(Arrays.asList("onDown", "onSingleTapUp",
                "onDown", "onMove 10->11", "onMove 10->60", "onUp",
                "onDown", "onMove 10->50", "onFling",
                "onDown", "onUp"), content.calls);

        // A press held past the long-press timeout.
        content.calls.clear();
        long now = SystemClock.uptimeMillis();
        touch(now, 0, MotionEvent.ACTION_DOWN, 10);
        // Idling the main looper for 2 s moves the clock past the long-press timeout, so the
        // delayed long press fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("onDown", "onLongPress"), content.calls);
    }

    @Test
    public void touchOutsideTheContentAnswersFalse() {
        view.setContentObject3d(content);
        view.onDraw(recordingCanvas());
        content.calls.clear();
        long t = SystemClock.uptimeMillis();
        // x 150 is past the 100 px width, so no object is hit and the view declines the whole
        // gesture.
        assertFalse(touch(t, 0, MotionEvent.ACTION_DOWN, 150));
        assertFalse(touch(t, 10, MotionEvent.ACTION_MOVE, 190));
        assertFalse(touch(t, 900, MotionEvent.ACTION_UP, 190));
        assertTrue(content.calls.isEmpty());
        // Even a 40 px move leaves the parent alone when nothing was hit.
        assertTrue(disallowed.isEmpty());
    }

    @Test
    public void hostCallbacksReachOnlyObject3dViewContent() {
        // A plain Object3d does not take these callbacks; running them must neither throw nor
        // record anything.
        view.setContentObject3d(new Object3d());
        runHostCallbacks();
        view.setContentObject3d(content);
        // Drops the onSizeChange that setting the content produced.
        content.calls.clear();
        runHostCallbacks();
        assertEquals(Arrays.asList("onResume", "onPause", "onStart", "onStop", "onDestroy", "onRemove",
                "onPageChange", "onPageBeginMoving", "onPageEndMoving", "onAttachedToWindow",
                "onDetachedFromWindow"), content.calls);
    }

    private void runHostCallbacks() {
        view.onResume();
        view.onPause();
        view.onStart();
        view.onStop();
        view.onDestroy();
        view.onRemove();
        view.onPageChange();
        view.onPageBeginMoving();
        view.onPageEndMoving();
        view.onAttachedToWindow();
        view.onDetachedFromWindow();
    }
}
