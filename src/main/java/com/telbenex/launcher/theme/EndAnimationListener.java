package com.telbenex.launcher.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.engine.parser.core.effect.EngineEffects;

class EndAnimationListener extends AnimatorListenerAdapter {

    final PreviewActivity activity;

    EndAnimationListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        int[] ai = new int[2];
        // Hands the guide view's on-screen x and y to the engine when the animation ends.
        activity.guideView.getLocationOnScreen(ai);
        EngineEffects.onGuideEnd(ai[0], ai[1]);
    }
}
