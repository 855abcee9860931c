/*
 * Adds only the three standard view constructors, each passing its arguments unchanged to
 * GLTextViewExt, with no behavior of its own.
 */
package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GLTextView extends GLTextViewExt{

public GLTextView(Context context) {
	super(context);
}

public GLTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
}

public GLTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
}


}
