package com.tallarix.webcam.panel;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;
import com.tallarix.webcam.WebcamUtils;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder implementation for the {@link WebcamPanel} class. Provides various
 * configuration options for the camera panel and ensures correct usage of the
 * API.
 */
public class SarxosWebcamPanelBuilder implements WebcamPanelBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(SarxosWebcamPanelBuilder.class);

    /** The maximum frame rate, in frames per second. */
    public static final double MAX_FREQUENCY = 50.0;

    private Webcam webcam;

    private WebcamPanel.DrawMode drawMode;

    private boolean isAutostartEnabled;

    private boolean isMirroringEnabled;

    private boolean isDisplayDebugEnabled;

    private boolean isDisplayImageSizeEnabled;

    private boolean isDisplayFPSEnabled;

    private boolean isFPSLimitEnabled;

    private double fpsLimit;

    /**
     * Unused, so every instance must come through the name constructor, which resolves the webcam.
     */
    private SarxosWebcamPanelBuilder() {
    }

    /**
     * Creates a new instance of the builder.
     * 
     * @param webcamName the webcam name to create the builder with
     */
    public SarxosWebcamPanelBuilder(String webcamName) {
        drawMode = WebcamPanel.DrawMode.FIT;
        isAutostartEnabled = false;

        isMirroringEnabled = false;

        isDisplayDebugEnabled = false;
        isDisplayImageSizeEnabled = false;
        isDisplayFPSEnabled = false;

        isFPSLimitEnabled = false;
        fpsLimit = 0;
        // Runs last, so a missing webcam throws out of the constructor and no builder is ever
        // returned without a webcam.
        initWebcam(webcamName);
    }

    /**
     * Initializes the webcam object using the webcam name.
     *
     * @param webcamName the webcam name to initialize the webcam with
     * @throws IllegalArgumentException if the webcam object is null after search
     */
    private void initWebcam(String webcamName) {
        webcam = WebcamUtils.findWebcamByName(webcamName);
        if (webcam == null) {
            LOGGER.error("A valid webcam could not be found.");
            // WebcamHandlerPanel.buildPanel catches this exception to show its "could not be
            // found" error panel.
            throw new IllegalArgumentException("A valid webcam could not be found.");
        }
    }

    /**
     * Gets a new instance of the {@link WebcamPanel}.
     *
     * @param webcam the webcam instance to use
     * @param isAutostartEnabled boolean value of whether autostart will be enabled
     * @return the new WebcamPanel instance
     */
    WebcamPanel initWebcamPanel(Webcam webcam, boolean isAutostartEnabled) {
        // Package-private factory, so panel creation can be overridden separately from
        // configuration.
        return new WebcamPanel(webcam, isAutostartEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebcamPanelBuilder fillArea(String fill) {
        try {
            if (fill != null && !fill.isEmpty()) {
                // An invalid value is logged and the previous draw mode is kept, which is FIT by
                // default; null or empty is ignored without logging.
                drawMode = WebcamPanel.DrawMode.valueOf(fill);
            }
        } catch (IllegalArgumentException e) {
            LOGGER.error("The webcam 'fillmode' attribute is invalid. Please use NONE, FILL or FIT.");
        }
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebcamPanelBuilder autostart(boolean isAutostartEnabled) {
        this.isAutostartEnabled = isAutostartEnabled;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebcamPanelBuilder mirror(boolean isMirroringEnabled) {
        this.isMirroringEnabled = isMirroringEnabled;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebcamPanelBuilder displayDebug(boolean isDisplayDebugEnabled) {
        this.isDisplayDebugEnabled = isDisplayDebugEnabled;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebcamPanelBuilder displayImageSize(boolean isDisplayImageSizeEnabled) {
        this.isDisplayImageSizeEnabled = isDisplayImageSizeEnabled;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebcamPanelBuilder displayFPS(boolean isDisplayFPSEnabled) {
        this.isDisplayFPSEnabled = isDisplayFPSEnabled;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebcamPanelBuilder fpsLimit(double fpsLimit) {
        // Calling this turns the limit on for good; the builder has no way to turn it off again.
        this.isFPSLimitEnabled = true;
        this.fpsLimit = fpsLimit;
        return this;
    }

    /**
     * {@inheritDoc}
     * @throws IllegalArgumentException if the webcam object is null
     */
    @Override
    public JPanel build() throws IllegalArgumentException {
        // Each call builds a new panel on the same webcam. With autostart enabled, the panel
        // starts streaming straight away.
        WebcamPanel webcamPanel = initWebcamPanel(webcam, isAutostartEnabled);
        webcamPanel.setDrawMode(drawMode);

        webcamPanel.setMirrored(isMirroringEnabled);

        webcamPanel.setDisplayDebugInfo(isDisplayDebugEnabled);
        webcamPanel.setImageSizeDisplayed(isDisplayImageSizeEnabled);
        webcamPanel.setFPSDisplayed(isDisplayFPSEnabled);

        // The limit is applied only when fpsLimit was called; otherwise the panel's own default
        // stays in place.
        if (isFPSLimitEnabled) {
            webcamPanel.setFPSLimited(true);
            webcamPanel.setFPSLimit(fpsLimit);
        }

        return webcamPanel;
    }

}
