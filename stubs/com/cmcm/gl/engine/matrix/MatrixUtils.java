// Stand-in for the GL engine's matrix helpers (the engine is not rebuilt).
package com.cmcm.gl.engine.matrix;

public class MatrixUtils {

    // The matrix's translation x and y.
    public static float[] getScreenPosition(float[] matrix) {
        return new float[] { matrix[12], matrix[13] };
    }
}
