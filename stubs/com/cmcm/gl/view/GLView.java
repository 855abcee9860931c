// Stand-in for the GL view library's view type (the library is not rebuilt).
package com.cmcm.gl.view;

public class GLView {
}
