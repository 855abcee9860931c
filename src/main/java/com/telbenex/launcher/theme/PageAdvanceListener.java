/*
 * Chains the guide steps: each step's end starts the next, so steps 0, 1 and 2 play in order. Step
 * 2, or a stopped guide, finishes instead.
 */
package com.telbenex.launcher.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PageAdvanceListener extends AnimatorListenerAdapter {

    final PreviewActivity activity;
    final int step;

    PageAdvanceListener(PreviewActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

	@Override
	public void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		if (step < 2 && !activity.guideStopped) {
			activity.playGuideStep(step + 1);
		} else {
			activity.onGuideFinished();
		}
	}
}
