// Stand-in for the GL engine's host of a 3D scene (the engine is not rebuilt).
package com.cmcm.gl.engine.scene.object3d;

public interface Object3dHost {
}
