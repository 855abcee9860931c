package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ScaleOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewActivity activity;

    ScaleOutUpdateListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        // Same as scaling in, but interpolated with the false flag. Example: distance 100 and a
        // result of 0.8 give -20.
        float f1 = (PreviewActivity.interpolate(activity, f / activity.animationDistance, false) - 1.0F) * activity.animationDistance;
        PreviewActivity.applyOffset(activity, f, f1);
    }
}
