// Stand-in for the GL view library's adapter type (the library is not rebuilt).
package com.cmcm.gl.widget;

public interface GLAdapter {
}
