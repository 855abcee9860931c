package com.cmcm.gl.widget;

import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;

/**
 * Adapter for spinner-style widgets. It adds a separate view for each drop-down row on top of what
 * GLAdapter requires.
 */
public interface GLSpinnerAdapter extends GLAdapter {
    /**
     * <p>Get a {@link GLView} that displays the data at the specified
     * position in the drop down list.</p>
     *
     * @param position The position of the item within the adapter's data set of the item whose
     *                 view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to
     *
     * @return A GLView corresponding to the data at the specified position.
     */
    GLView getDropDownView(int position, GLView convertView, GLViewGroup parent);

}
