/*
 * Puts a RecordingContent into a GLObject3dView and draws it once on a 200 by 100 recording
 * canvas, so it gets its size and a render. It then sends a down and an up at the same point 50 ms
 * apart and prints what the content recorded.
 */
package com.cmcm.gl.widget;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cmcm.gl.view.GLES20RecordingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: content in a GLObject3dView, drawn on a recording canvas and tapped. Run it with
 * mvn -B test -Dtest=GLObject3dViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class GLObject3dViewExample {

    @Test
    public void run() {
        GLObject3dView view = new GLObject3dView(RuntimeEnvironment.getApplication());
        RecordingContent content = new RecordingContent();
        view.setContentObject3d(content);
        // Only a recording canvas makes the view size and render its content; a plain Canvas draws
        // nothing.
        view.onDraw(new GLES20RecordingCanvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        System.out.println("The content got: " + content.calls);
    }
}
