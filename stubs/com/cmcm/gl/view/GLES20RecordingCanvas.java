// Stand-in for the GL view library's recording canvas (its renderer is not rebuilt): a draw
// command is played at once, prepare then draw, as the renderer would play the recording, with the
// canvas's size, an identity matrix and full alpha.
package com.cmcm.gl.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.Matrix;

import com.cmcm.gl.command.DrawCommand;
import com.cmcm.gl.engine.render.state.RenderState;

public class GLES20RecordingCanvas extends Canvas {

    public GLES20RecordingCanvas(Bitmap bitmap) {
        super(bitmap);
    }

    public void drawCommander(DrawCommand command) {
        RenderState state = new RenderState();
        state.width = getWidth();
        state.height = getHeight();
        Matrix.setIdentityM(state.matrix, 0);
        state.alpha = 1F;
        command.prepare(state);
        command.draw(state);
    }
}
