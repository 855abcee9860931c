/*
 * Mirrors the scale-in listeners but interpolates with false. The fraction of animationDistance,
 * once interpolated, minus one and times the distance, is passed to applyOffset as the offset.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ScaleOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewActivity activity;

    ScaleOutUpdateListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        float offset = (PreviewActivity.interpolate(activity, value / activity.animationDistance, false) - 1.0F) * activity.animationDistance;
        PreviewActivity.applyOffset(activity, value, offset);
    }
}
