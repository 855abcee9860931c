package com.telbenex.launcher.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.engine.parser.core.effect.EngineEffects;

class StartAnimationListener extends AnimatorListenerAdapter {

    final PreviewActivity activity;

    StartAnimationListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // Hands the guide view's on-screen x and y to the engine when the animation starts.
        int[] ai = new int[2];
        activity.guideView.getLocationOnScreen(ai);
        EngineEffects.onGuideStart(ai[0], ai[1]);
    }
}
