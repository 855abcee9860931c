/*
 * Holds shared keys and mode and timeout constants, the screen size read once, and helpers that
 * draw random values in hundredths from one shared Random.
 */
package com.telbenex.launcher.theme;

import com.cm.util.ScreenUtils;

import java.util.Random;

public class RandomUtils {

	public static final String PACKAGE_NAME_KEY = "PACKAGE_NAME";

	public static final String DOWNLOAD_URL_KEY = "DOWNLOAD_URL";
	
	public static final String CONFIG_XML_PATH_KEY = "CONFIG_XML_PATH";
	
	public static final int MODE_NONE = 0;
	
	public static final int MODE_FIRST = 1;
	
	public static final int MODE_SECOND = 2;
	
	public static final int TIMEOUT_SECONDS = 60;
	
    /**
     * Both sizes are read once when the class loads, so MainApplication's instance must exist by
     * then, and the values never change afterwards.
     */
    public static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth(MainApplication.getInstance());
    
    public static final int SCREEN_HEIGHT = ScreenUtils.getScreenHeight(MainApplication.getInstance());
    
    public static final int[] DEFAULT_INDEXES = { 1 };
	
	public static Random RANDOM = new Random();

    /**
     * Example: (0.5, 1.5) gives steps = 100 and a result from 0.5 to 1.49. Equal bounds return 0.
     * max must exceed min by at least 0.01, because nextInt rejects a bound below 1.
     */
    public static float randomBetween(float min, float max) {
        float result = 0.0F;
        if (min != max) {
            int steps = (int) (100F * max - 100F * min);
            result = min + RANDOM.nextInt(steps) / 100F;
        }
        return result;
    }

    /**
     * Draws 0 to 99 and compares the draw with the chance as a truncated percent. For example, 0.3
     * succeeds on draws 0 to 29, a chance of 0 or below never succeeds, and 1 always does.
     */
    public static boolean rollChance(float chance) {
    	return RANDOM.nextInt(100) < (int) (100F * chance);
    }

    /**
     * Scales value by a factor from 1 - variation to just under 1 + variation, in 0.01 steps. For
     * example, value 10 with variation 0.2 draws 0 to 39, which gives results 8.0 to 11.9.
     */
    public static float randomScaled(float value, float variation) {
        if (variation != 0.0F) {
            value *= (RANDOM.nextInt((int) ((variation * 100F) * 2.0F)) / 100F + 1.0F) - variation;
        }
        return value;
    }
}
