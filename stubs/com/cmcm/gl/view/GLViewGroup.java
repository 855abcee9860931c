// Stand-in for the GL view library's view group type (the library is not rebuilt).
package com.cmcm.gl.view;

public class GLViewGroup extends GLView {
}
