/*
 * Runs PreviewActivity in Robolectric with frames paused, so the guide advances only as idleFor
 * moves the clock. It checks what the user sees at set times: the preview and guide appear once
 * the engine is ready, the guide plays three steps, a touch ends it early, and the try dialog's
 * later button closes it. Guide steps and statistics are counted from log lines by tag.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.engine.parser.core.EngineManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Before
    public void setUp() {
        // Frames run as the clock moves on, so a test can stop in the middle of a guide step.
        ShadowChoreographer.setPaused(true);
    }

    // Runs the main looper for the given app time, a frame at a time.
    static void idleFor(long millis) {
        // Steps of 16 ms, rounded up: 500 ms runs 32 frames, or 512 ms, and 32 ms runs 2.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static int logCount(String tag, String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only lines starting with prefix count; other lines under the tag are ignored.
            count += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void previewShowsWhenTheEngineIsReady() throws Exception {
        // The engine lives as long as the process: start it anew, as on a first open.
        Field ready = EngineManager.class.getDeclaredField("ready");
        ready.setAccessible(true);
        // With ready false, the first activity has to wait for the engine as on a cold start.
        ready.setBoolean(EngineManager.getInstance(), false);

        PreviewActivity first = Robolectric.setupActivity(PreviewActivity.class);
        // Idling without moving the clock leaves both views hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, first.previewView.getVisibility());
        assertEquals(View.INVISIBLE, first.guideView.getVisibility());
        idleFor(500);
        assertEquals(View.VISIBLE, first.previewView.getVisibility());
        assertEquals(View.VISIBLE, first.guideView.getVisibility());

        PreviewActivity second = Robolectric.setupActivity(PreviewActivity.class);
        // The engine is already ready, so two frames are enough to show the second preview.
        idleFor(32);
        assertEquals(View.VISIBLE, second.previewView.getVisibility());
        assertEquals(View.VISIBLE, second.guideView.getVisibility());
    }

    @Test
    public void guidePlaysThreeStepsThenOffersTheTry() {
        PreviewActivity activity = Robolectric.setupActivity(PreviewActivity.class);
        idleFor(600);
        // By 600 ms the guide hand has moved from where it started.
        assertNotEquals(0F, activity.guideView.getTranslationX(), 0F);
        idleFor(3000);
        // Three steps, each logging one start and one end.
        assertEquals(3, logCount("EngineEffects", "guide start"));
        assertEquals(3, logCount("EngineEffects", "guide end"));
        assertEquals(View.GONE, activity.guideView.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void touchOnThePreviewEndsTheGuideAfterItsStep() {
        PreviewActivity activity = Robolectric.setupActivity(PreviewActivity.class);
        idleFor(600);
        // Clears the first step's logs, so the counts below cover only what follows the touch.
        ShadowLog.clear();
        long now = SystemClock.uptimeMillis();
        activity.previewView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(3000);
        // The step playing at the touch still ends and no new step starts, yet the try dialog
        // shows.
        assertEquals(1, logCount("EngineEffects", "guide end"));
        assertEquals(0, logCount("EngineEffects", "guide start"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterButtonDismissesTheTryDialog() {
        Robolectric.setupActivity(PreviewActivity.class);
        // 5000 ms covers the whole guide, so the try dialog is showing.
        idleFor(5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.laterButton).performClick();
        assertFalse(dialog.isShowing());
        // The later button logs exactly one statistics line.
        assertEquals(1, logCount("ThemeStatistics", "[beautify_lwp_try_dialog, click, 2]"));
    }
}
