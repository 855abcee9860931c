/*
 * Handles messages of any kind the same way: it shows the preview view and, when the guide is
 * enabled, shows the guide view and starts guide step 0.
 */
package com.telbenex.launcher.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.engine.parser.core.effect.EngineConfig;

class PreviewShowHandler extends Handler {
    final PreviewActivity activity;

    PreviewShowHandler(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.previewView.setVisibility(View.VISIBLE);
        if (EngineConfig.guideEnabled) {
            activity.guideView.setVisibility(View.VISIBLE);
            activity.playGuideStep(0);
        }
    }
}
