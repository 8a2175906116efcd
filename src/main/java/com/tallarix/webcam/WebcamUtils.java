package com.tallarix.webcam;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamException;
import com.github.sarxos.webcam.WebcamPanel;

import java.awt.Dimension;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Webcam utility class.
 */
public abstract class WebcamUtils {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(WebcamUtils.class);
    
    /**
     * 5000 milliseconds, given to Webcam.getDefault as its wait limit.
     */
    private static long QUERY_TIMEOUT = 5000;
    
    private WebcamUtils() {
    }
    
    /**
     * Formats the resolution as a string in the format "width x height". The provided
     * resolution cannot be null.
     * 
     * @param resolution the resolution to format
     * @return the formatted resolution as a string
     * @throws IllegalArgumentException if the provided resolution is null
     */
    public static String formatResolution(Dimension resolution) throws IllegalArgumentException {
        if (resolution == null) {
            throw new IllegalArgumentException("Invalid resolution.");
        }
        return String.format("%d x %d", resolution.width, resolution.height);
    }

    /**
     * Parses the resolution from the provided string. The string must be in the
     * format "width x height". The provided resolution string cannot be null.
     * 
     * @param resolution the resolution string to parse
     * @return the parsed resolution
     * @throws IllegalArgumentException if the provided resolution string is null or not in the format "width x height"
     */
    public static Dimension parseResolution(String resolution)
            throws IllegalArgumentException {
        // The regex accepts only digits and x, with optional whitespace, for example "1280 x 720"
        // or "1280x720". A capital X, a sign or a decimal is rejected.
        if (resolution == null || !resolution.matches("\\d+\\s*x\\s*\\d+")) {
            throw new IllegalArgumentException("Invalid resolution format. Expected 'width x height'.");
        }
        // Splitting on "x" gives exactly two parts, since the regex allows only one x. Digits
        // beyond int range make Integer.parseInt throw NumberFormatException, which is a subclass
        // of IllegalArgumentException.
        String[] parts = resolution.split("x");
        int width = Integer.parseInt(parts[0].trim());
        int height = Integer.parseInt(parts[1].trim());
        return new Dimension(width, height);
    }

    /**
     * Searches for a webcam matching the provided name.
     * 
     * @param webcamName the name of the webcam
     * @return an instance of the webcam, or NULL if one was not found
     */
    public static Webcam findWebcamByName(String webcamName) {
        // The library is never asked about a null or empty name; such a name is treated like one
        // that was not found.
        if (webcamName == null || webcamName.isEmpty()) {
            return null;
        }
        Webcam webcam = Webcam.getWebcamByName(webcamName);
        if (webcam == null) {
            LOGGER.error("The webcam source {} could not be found", webcamName);
        }
        return webcam;
    }

    /**
     * Returns the default webcam as specified in the utility class. Will return null
     * if a default webcam could not be found.
     * 
     * @return the default webcam or NULL if one could not be found
     */
    public static Webcam getDefaultWebcam() {
        try {
            return Webcam.getDefault(QUERY_TIMEOUT);
        } catch (WebcamException | TimeoutException e) {
            return null;
        }
    }

    /**
     * Returns the webcam draw mode from the provided string if it is valid, NONE,
     * FILL, or FIT. Otherwise, returns the default 'FIT'. The string is case
     * sensitive.
     * 
     * @param existingSelection The draw mode as a string
     * @return the string version of the webcam draw mode
     */
    public static String getDrawMode(String existingSelection) {
        WebcamPanel.DrawMode drawMode = WebcamPanel.DrawMode.FIT;
        try {
            if (existingSelection != null && !existingSelection.isEmpty()) {
                // valueOf is case sensitive and must match the constant name exactly. A blank or
                // unknown string leaves the FIT default.
                drawMode = WebcamPanel.DrawMode.valueOf(existingSelection);
            }
        } catch (IllegalArgumentException e) {
            // No action required. Set to default.
        }
        return drawMode.toString();
    }

}
