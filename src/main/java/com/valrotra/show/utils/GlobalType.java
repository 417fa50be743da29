package com.valrotra.show.utils;

/** Shared enum types. */
public class GlobalType {

    /** Unity scene names passed to VrPlugin.setNextScene. */
    public enum SceneType {
        /**
         * The constant names are the scene names, so renaming one changes which scene is
         * requested.
         */
        HallScene, LiveRoom
    }
}
