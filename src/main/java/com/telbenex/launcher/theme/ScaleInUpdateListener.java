/*
 * Each frame turns the animated value into a fraction of animationDistance and interpolates it
 * with true. For example, a result of 0.8 at distance 100 gives offset -20 for applyOffset.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ScaleInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewActivity activity;

    ScaleInUpdateListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        float offset = (PreviewActivity.interpolate(activity, value / activity.animationDistance, true) - 1.0F) * activity.animationDistance;
        PreviewActivity.applyOffset(activity, value, offset);
    }
}
