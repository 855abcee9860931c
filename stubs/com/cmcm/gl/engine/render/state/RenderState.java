// Stand-in for the GL engine's render state (the engine is not rebuilt).
package com.cmcm.gl.engine.render.state;

public class RenderState {

    public float width;
    public float height;
    public float[] matrix = new float[16];
    public float alpha;
}
