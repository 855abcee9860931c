/*
 * On each frame, divides the animated value by animationDistance and interpolates that fraction
 * with true. The result minus one, times the distance, becomes the offset that applyOffset uses.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ScaleInAltUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PreviewActivity activity;

    ScaleInAltUpdateListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        float offset = (PreviewActivity.interpolate(activity, value / activity.animationDistance, true) - 1.0F) * activity.animationDistance;
        PreviewActivity.applyOffset(activity, value, offset);
    }
}
