package com.tallarix.webcam;

import com.tallarix.webcam.panel.WebcamPanelBuilder;

import java.util.List;

/**
 * Manages interfacing between Webcam widgets and webcam sources.
 */
public class WebcamService {

    private WebcamLibrary webcamLibrary;
    /**
     * Lazily created on first getInstance call with the Sarxos library and a fresh registry.
     */
    private static WebcamService instance;
    private ActiveWebcamRegistry activeWebcamRegistry;

    /**
     * Package-private so other implementations of the library and registry can be injected.
     */
    WebcamService(WebcamLibrary webcamLibrary, ActiveWebcamRegistry activeWebcamRegistry) {
        this.webcamLibrary = webcamLibrary;
        this.activeWebcamRegistry = activeWebcamRegistry;
    }

    /**
     * Leaves both fields null; an instance built this way would fail on any delegating call.
     */
    private WebcamService() {
    }
    
    /**
     * Returns the singleton instance.
     * 
     * @return the singleton instance
     */
    public static synchronized WebcamService getInstance() {
        if (instance == null) {
            instance = new WebcamService(new SarxosWebcamLibrary(), new ActiveWebcamRegistry());
        }
        return instance;
    }

    /**
     * Gets a list of names of all webcams available for use
     * 
     * @return the list of available webcams
     */
    public List<String> getAvailableWebcams() {
        return webcamLibrary.listWebcamNames();
    }
    
    /**
     * Gets a list of all supported resolutions for the provided webcam name. The list is sorted from lowest
     * to highest resolution.
     * 
     * @param webcamName the name of the webcam
     * @return the supported resolutions
     */
    public List<String> getWebcamResolutions(String webcamName) {
        return webcamLibrary.listWebcamResolutions(webcamName);
    }
    
    /**
     * Gets the highest resolution specified by the provided webcam name.
     * 
     * @param sourceName the name of the webcam
     * @return the highest supported resolution
     */
    public String getHighestSupportedResolution(String sourceName) {
        return webcamLibrary.getHighestSupportedResolution(sourceName);
    }
    
    /**
     * Gets a list of supported modes to use when scaling/filling the webcam canvas.
     * 
     * @return the supported webcam fill modes
     */
    public List<String> getWebcamFillModes() {
        return webcamLibrary.listWebcamFillModes();
    }
    
    /**
     * Sets the webcam resolution. The provided resolution must be one of the strings returned from 
     * {@link #getWebcamResolutions(String)} to be successful.
     * 
     * @param webcamName the name of the webcam to set the resolution of
     * @param resolution the resolution to set the webcam to
     */
    public void setWebcamResolution(String webcamName, String resolution) {
        webcamLibrary.setWebcamResolution(webcamName, resolution);
    }
    
    /**
     * Checks if the provided webcam name is currently in use.
     *  
     * @param webcamName the webcam name to search for in the registry
     * @return TRUE if the webcam is in the active webcam registry, FALSE otherwise
     */
    public boolean isWebcamInRegistry(String webcamName) {
        // Registry state is held per service instance, so the in-use checks only span panels that
        // share this singleton.
        return activeWebcamRegistry.isWebcamInRegistry(webcamName);
    }

    /**
     * Adds the provided webcam name to the active webcam registry
     * 
     * @param webcamName the webcam name to add to the registry
     * @return TRUE if the webcam name was successfully added, otherwise returns
     *         FALSE
     */
    public boolean registerActiveWebcam(String webcamName) {
        // Returns false when the name is already registered; callers that ignore the result cannot
        // tell this case apart from a successful add.
        return activeWebcamRegistry.registerActiveWebcam(webcamName);
    }
    
    /**
     * Removes the provided webcam name from the active webcam registry
     * 
     * @param webcamName the webcam name to remove from the registry
     * @return TRUE if the webcam name was successfully removed, otherwise return
     *         FALSE
     */
    public boolean deregisterActiveWebcam(String webcamName) {
        return activeWebcamRegistry.deregisterActiveWebcam(webcamName);
    }
    
    /**
     * Returns the currently set resolution for the provided webcam name.
     * 
     * @param webcamName the webcam name to get the resolution of
     * @return the webcam resolution, null if it could not be found
     */
    public String getWebcamResolution(String webcamName) {
        return webcamLibrary.getWebcamResolution(webcamName);
    }
    
    /**
     * Gets a builder for creating a configured webcam panel. The builder contains
     * methods to configure various settings associated with the webcam
     * panel implementation being used.
     * 
     * @param webcamName the webcam name for the panel builder
     * @return the webcam panel builder
     */
    public WebcamPanelBuilder getWebcamPanelBuilder(String webcamName) {
        return webcamLibrary.getWebcamPanelBuilder(webcamName);
    }

}
