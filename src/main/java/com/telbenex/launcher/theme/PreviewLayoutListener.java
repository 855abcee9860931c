/*
 * Acts on the preview's first global layout. If the engine is ready, it shows the preview and,
 * with the guide enabled, the guide view and step 0. It then unregisters itself when rootView
 * exists, so later layouts do not repeat this.
 */
package com.telbenex.launcher.theme;

import android.view.View;

import com.cmcm.gl.view.GLViewTreeObserver;
import com.engine.parser.core.EngineManager;
import com.engine.parser.core.effect.EngineConfig;

class PreviewLayoutListener implements
		GLViewTreeObserver.OnGlobalLayoutListener {

	final PreviewActivity activity;

	PreviewLayoutListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (EngineManager.getInstance().isReady()) {
			activity.previewView.setVisibility(View.VISIBLE);
			if (EngineConfig.guideEnabled) {
				activity.guideView.setVisibility(View.VISIBLE);
				activity.playGuideStep(0);
			}
		}
		if (activity.rootView != null) {
			activity.rootView.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		}
	}
}
