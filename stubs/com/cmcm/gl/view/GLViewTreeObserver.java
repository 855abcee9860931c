// Stand-in for the GL view library's view tree observer (the library is not rebuilt): its layout
// listener is Android's, so it registers on any Android view.
package com.cmcm.gl.view;

import android.view.ViewTreeObserver;

public class GLViewTreeObserver {

    public interface OnGlobalLayoutListener extends ViewTreeObserver.OnGlobalLayoutListener {
    }
}
