package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ScaleInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PreviewActivity activity;

    ScaleInUpdateListener(PreviewActivity previewactivity) {
        activity = previewactivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        // Example: with animationDistance 100 and value 50, an interpolate result of 0.8 gives an
        // offset of -20. The distance must be nonzero.
        float f1 = (PreviewActivity.interpolate(activity, f / activity.animationDistance, true) - 1.0F) * activity.animationDistance;
        PreviewActivity.applyOffset(activity, f, f1);
    }
}
