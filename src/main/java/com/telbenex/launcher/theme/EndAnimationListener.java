/*
 * When a guide animation ends, reads the guide view's position on screen and passes its x and y to
 * EngineEffects.onGuideEnd.
 */
package com.telbenex.launcher.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.engine.parser.core.effect.EngineEffects;

class EndAnimationListener extends AnimatorListenerAdapter {

    final PreviewActivity activity;

    EndAnimationListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        int[] location = new int[2];
        activity.guideView.getLocationOnScreen(location);
        EngineEffects.onGuideEnd(location[0], location[1]);
    }
}
