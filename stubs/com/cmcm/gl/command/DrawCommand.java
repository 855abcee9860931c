// Stand-in for the GL view library's draw command (its renderer is not rebuilt).
package com.cmcm.gl.command;

import com.cmcm.gl.engine.render.state.RenderState;

public abstract class DrawCommand {

    public abstract void prepare(RenderState state);

    public abstract void draw(RenderState state);
}
