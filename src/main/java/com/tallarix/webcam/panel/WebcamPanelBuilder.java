package com.tallarix.webcam.panel;

import javax.swing.JPanel;

/**
 * Provides an interface for creating a customized {@link JPanel} showing the webcam source.
 */
public interface WebcamPanelBuilder {
    
    /**
     * Denotes whether the webcam will begin streaming automatically, or will need to 
     * be started manually.
     * 
     * @param isAutostartEnabled whether the webcam will begin streaming automatically
     * @return the WebcamPanelBuilder instance
     */
    WebcamPanelBuilder autostart(boolean isAutostartEnabled);

    /**
     * Sets the fps limit for the {@link WebcamPanel}.
     * 
     * @param fpsLimit fps limit
     * @return the WebcamPanelBuilder instance
     */
    WebcamPanelBuilder fpsLimit(double fpsLimit);

    /**
     * Denotes whether the webcam panel will mirror the view of the webcam.
     * 
     * @param isMirroringEnabled whether the webcam view will be displayed mirrored
     * @return the WebcamPanelBuilder instance
     */
    WebcamPanelBuilder mirror(boolean isMirroringEnabled);

    /**
     * Sets whether the {@link WebcamPanel} displays debug info.
     * 
     * @param isDisplayDebugEnabled whether to display debug info
     * @return the WebcamPanelBuilder instance
     */
    WebcamPanelBuilder displayDebug(boolean isDisplayDebugEnabled);

    /**
     * Sets the {@link WebcamPanel} to display the image size in the
     * top left corner of the panel.
     * 
     * @param isDisplayImageSizeEnabled whether to display the image size in the top left corner
     * @return the WebcamPanelBuilder instance
     */
    WebcamPanelBuilder displayImageSize(boolean isDisplayImageSizeEnabled);

    /**
     * Sets the {@link WebcamPanel} to display the approximate
     * fps in the top left corner of the panel.
     * 
     * @param isDisplayFPSEnabled whether to display the approximate fps in the top left corner
     * @return the WebcamPanelBuilder instance
     */
    WebcamPanelBuilder displayFPS(boolean isDisplayFPSEnabled);

    /**
     * Denotes how the webcam will be displayed on the {@link WebcamPanel}.
     * Valid values include NONE, FILL, and FIT.
     * 
     * @param drawMode the draw mode to use as a string
     * @return the WebcamPanelBuilder instance
     */
    WebcamPanelBuilder fillArea(String drawMode);
    
    /**
     * Builds the WebcamPanel using the configuration options set with this
     * builder.
     * 
     * @return the WebcamPanel
     */
    JPanel build();
    
}
