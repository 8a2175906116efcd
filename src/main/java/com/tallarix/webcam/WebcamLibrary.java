package com.tallarix.webcam;

import com.tallarix.webcam.panel.WebcamPanelBuilder;

import java.util.List;

/**
 * Abstracted way to interface with a specific webcam library.
 */
public interface WebcamLibrary {

    /**
     * Returns a list of all available webcam names. Provides a layer of abstraction
     * between the Webcam library and the returned webcam names. The name returned
     * is an immutable string.
     * 
     * @return the list of available webcams
     */
    List<String> listWebcamNames();

    /**
     * Returns a list of all available resolutions supported by the provided webcam
     * as a string in the format: 'width' x 'height'. The list is sorted from lowest
     * to highest resolution.
     * 
     * @param webcamName the name of the webcam
     * @return the supported resolutions for the requested webcam
     */
    List<String> listWebcamResolutions(String webcamName);

    /**
     * Returns a list containing all supported modes to use when scaling/filling the
     * webcam canvas.
     * 
     * @return the supported canvas fill modes
     */
    List<String> listWebcamFillModes();

    /**
     * Sets the webcam resolution. The provided resolution must be one of and
     * string of the format: 'width' x 'height' and supported by the webcam to be successful.
     * 
     * @param webcamName the name of the webcam
     * @param resolution the resolution to set the webcam to
     */
    void setWebcamResolution(String webcamName, String resolution);

    /**
     * Returns the webcam resolution. Will return null if the provided webcam name
     * could not be found in the webcam registry. The resolution is returned as a
     * string of the format: 'width' x 'height'.
     * 
     * @param webcamName the name of the webcam
     * @return the resolution of the webcam, null if it could not be found
     */
    String getWebcamResolution(String webcamName);

    /**
     * Returns a builder for the generic webcamPanel implementation. It allows for
     * the creation of Webcam panels based off of the specific library used.
     * 
     * @param webcamName the webcam name to build the panel using
     * @return the generic webcam panel builder implementation
     */
    WebcamPanelBuilder getWebcamPanelBuilder(String webcamName);

    /**
     * Gets the highest resolution supported by the specified webcam.
     * 
     * @param sourceName the webcam name of the webcam to query
     * @return the highest supported resolution
     */
    String getHighestSupportedResolution(String sourceName);

}
