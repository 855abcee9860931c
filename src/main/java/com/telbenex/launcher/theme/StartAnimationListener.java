/*
 * When a guide animation starts, reads the guide view's position on screen and passes its x and y
 * to EngineEffects.onGuideStart.
 */
package com.telbenex.launcher.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.engine.parser.core.effect.EngineEffects;

class StartAnimationListener extends AnimatorListenerAdapter {

    final PreviewActivity activity;

    StartAnimationListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        int[] location = new int[2];
        activity.guideView.getLocationOnScreen(location);
        EngineEffects.onGuideStart(location[0], location[1]);
    }
}
