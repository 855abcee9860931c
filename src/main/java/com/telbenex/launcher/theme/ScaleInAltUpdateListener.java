package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ScaleInAltUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PreviewActivity activity;

    ScaleInAltUpdateListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        // Identical to ScaleInUpdateListener. Example: distance 100 and a result of 0.8 give an
        // offset of -20.
        float f1 = (PreviewActivity.interpolate(activity, f / activity.animationDistance, true) - 1.0F) * activity.animationDistance;
        PreviewActivity.applyOffset(activity, f, f1);
    }
}
