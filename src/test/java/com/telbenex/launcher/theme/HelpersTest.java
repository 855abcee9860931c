/*
 * Checks the small helpers the theme code uses: system property reads fall back to their defaults,
 * random values stay in their ranges, and the screen size matches the real display metrics.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void systemPropertiesAreReadWithDefaults() {
        assertEquals(Build.VERSION.SDK_INT, SystemPropertyUtils.getSdkVersion());
        // A key that is not set returns the default it was given, for both int and string reads.
        assertEquals(7, SystemPropertyUtils.getIntProperty("no.such.key", 7));
        assertEquals("none", SystemPropertyUtils.getStringProperty("no.such.key", "none"));
    }

    @Test
    public void randomValuesStayInTheirRanges() {
        for (int i = 0; i < 2000; i++) {
            // Each range is tried 2000 times, which is enough to reach its edges.
            float between = RandomUtils.randomBetween(-0.5F, 1.5F);
            assertTrue(between >= -0.5F && between < 1.5F);
            float scaled = RandomUtils.randomScaled(10F, 0.2F);
            // randomScaled(10, 0.2) is expected to stay within 20 percent of 10, so from 8 up to
            // but not including 12.
            assertTrue(scaled >= 8F && scaled < 12F);
            // Chance 0 never hits and chance 1 always does, checked on every round.
            assertFalse(RandomUtils.rollChance(0F));
            assertTrue(RandomUtils.rollChance(1F));
        }
        // An empty range, with low equal to high, is expected to give 0.
        assertEquals(0F, RandomUtils.randomBetween(2F, 2F), 0F);
    }

    @Test
    public void screenSizeIsTheDisplays() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) RuntimeEnvironment.getApplication().getSystemService("window"))
                .getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(metrics.widthPixels, RandomUtils.SCREEN_WIDTH);
        assertEquals(metrics.heightPixels, RandomUtils.SCREEN_HEIGHT);
    }
}
