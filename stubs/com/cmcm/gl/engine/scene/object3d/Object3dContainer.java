// Stand-in for the GL engine's container of 3D objects (the engine is not rebuilt): renders its
// children in order and hit-tests the topmost one within the size last set.
package com.cmcm.gl.engine.scene.object3d;

import com.cmcm.gl.command.DrawCommand;

import java.util.ArrayList;
import java.util.List;

public class Object3dContainer extends Object3d {

    private final List<Object3d> children = new ArrayList<Object3d>();
    private float width;
    private float height;

    public Object3dContainer(Object3dHost host) {
    }

    public List<Object3d> getChildren() {
        return children;
    }

    public void addChild(Object3d child) {
        children.add(child);
    }

    public void removeChildAt(int index) {
        children.remove(index);
    }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    public void setAlpha(float a) {
    }

    public void prepare(DrawCommand command) {
    }

    @Override
    public void render() {
        for (Object3d child : children) {
            child.render();
        }
    }

    public Object3d hitTest(float x, float y) {
        if (children.isEmpty() || x < 0 || y < 0 || x >= width || y >= height) {
            return null;
        }
        return children.get(children.size() - 1);
    }
}
