// Stand-in for the live-wallpaper engine's configuration (the engine is not rebuilt).
package com.engine.parser.core.effect;

public class EngineConfig {

    public static boolean guideEnabled = true;
}
