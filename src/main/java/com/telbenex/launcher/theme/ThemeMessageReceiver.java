/*
 * Lets a theme task show a message to the user through the activity that receives it.
 */
package com.telbenex.launcher.theme;

/**
 * Shows a theme task's message, given as a string resource id.
 */
public interface ThemeMessageReceiver {

    void showMessage(int resId);
}
