// Stand-in for the GL view library's frame layout (its renderer is not rebuilt): a FrameLayout.
package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GLFrameLayout extends FrameLayout {

    public GLFrameLayout(Context context) {
        super(context);
    }

    public GLFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
