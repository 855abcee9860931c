/*
 * Handles the try dialog's primary button: it records click code 1 under beautify_lwp_try_dialog
 * and asks ThemeManager to start the trial, without dismissing the dialog here.
 */
package com.telbenex.launcher.theme;

import android.view.View;

import com.telbenex.launcher.theme.base.report.ThemeStatistics;

class TryDialogPrimaryClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    TryDialogPrimaryClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThemeStatistics.report(true, "beautify_lwp_try_dialog", "click", "1");
        ThemeManager.getInstance().startTry();
    }
}
