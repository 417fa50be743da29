/*
 * Holds two VR settings, an integer field of view and a gaze on/off flag, through plain getters
 * and setters.
 */
package com.valrotra.lib.config;

public class VrConfig {

    private int fov;

    private boolean gaze;

    public int getFov() {
        return fov;
    }

    public void setFov(int fov) {
        this.fov = fov;
    }

    public boolean isGaze() {
        return gaze;
    }

    public void setGaze(boolean gaze) {
        this.gaze = gaze;
    }
}
