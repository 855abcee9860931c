/*
 * Handles the try dialog's secondary button: it records click code 2 under
 * beautify_lwp_try_dialog, then dismisses the dialog through the activity.
 */
package com.telbenex.launcher.theme;

import android.view.View;

import com.telbenex.launcher.theme.base.report.ThemeStatistics;

class TryDialogSecondaryClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    TryDialogSecondaryClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThemeStatistics.report(true, "beautify_lwp_try_dialog", "click", "2");
        activity.dismissTryDialog();
    }
}
