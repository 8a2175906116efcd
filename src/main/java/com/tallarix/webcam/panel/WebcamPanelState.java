/*
 * Holds one webcam panel's settings. Source name, resolution, fill mode and mirroring are fixed at
 * construction, so changing any of them means building a new instance, as the script setters do.
 */
package com.tallarix.webcam.panel;

public class WebcamPanelState {
    private final String webcamName;
    private final String resolution;
    private final String fillMode;
    private final boolean isMirrored;
    /**
     * The only mutable field, changed through setActive without creating a new state.
     */
    private boolean isActive; 

    public WebcamPanelState(String webcamName, String resolution, String fillMode, boolean isMirrored, boolean isActive) {
        this.webcamName = webcamName;
        this.resolution = resolution;
        this.fillMode = fillMode;
        this.isMirrored = isMirrored;
        this.isActive = isActive;
    }

    public String getWebcamName() {
        return webcamName;
    }

    public String getResolution() {
        return resolution;
    }

    public String getFillMode() {
        return fillMode;
    }

    public boolean isMirrored() {
        return isMirrored;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}
