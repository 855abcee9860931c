// Stand-in for the GL engine's model state (the engine is not rebuilt): keeps the matrix and alpha
// that the next render uses.
package com.cmcm.gl.engine.matrix;

public class ModelState {

    public static float[] matrix;
    public static float alpha;

    public static void apply(float[] modelMatrix, float modelAlpha) {
        matrix = modelMatrix.clone();
        alpha = modelAlpha;
    }
}
