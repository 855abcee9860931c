// Stand-in for the GL view library's text view (its renderer is not rebuilt): a TextView.
package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GLTextViewExt extends TextView {

    public GLTextViewExt(Context context) {
        super(context);
    }

    public GLTextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLTextViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
