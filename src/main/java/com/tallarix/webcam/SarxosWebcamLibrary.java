/*
 * Adapts the Sarxos webcam library to the WebcamLibrary interface, finding webcams by name through
 * WebcamUtils and turning view sizes into "width x height" strings and back. Resolutions are
 * listed sorted by width, then by height. getHighestSupportedResolution reuses that order and
 * takes the last entry. setWebcamResolution changes the size only while the webcam is closed, so
 * callers must set the resolution before opening the stream.
 */
package com.tallarix.webcam;

import com.github.eduramiba.webcamcapture.drivers.NativeDriver;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;
import com.tallarix.webcam.panel.SarxosWebcamPanelBuilder;
import com.tallarix.webcam.panel.WebcamPanelBuilder;
import com.sun.jna.Platform;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper class for the Webcam SARXOS library. Handles interfacing with the
 * Webcam library to obtain information about available webcams and to manage
 * configuration settings.
 */
public class SarxosWebcamLibrary implements WebcamLibrary {
    private static final Logger LOGGER = LoggerFactory.getLogger(SarxosWebcamLibrary.class);

    /**
     * Webcam.setDriver is static, so this choice applies to every webcam in the process, not only
     * to lookups made through this instance.
     */
    SarxosWebcamLibrary() {
        if (!Platform.isLinux()) {
            // Linux keeps the default driver; other platforms use the native driver.
            Webcam.setDriver(new NativeDriver());
        }
    }

    @Override
    public List<String> listWebcamNames() {
        return Webcam.getWebcams().stream().map(Webcam::getName).collect(Collectors.toList());
    }

    @Override
    public List<String> listWebcamResolutions(String webcamName) {
        List<String> resolutions = new ArrayList<>();
        // A null name gives an empty list rather than null, so callers can always iterate the
        // result.
        if (webcamName == null) {
            return resolutions;
        }
        try {
            Webcam webcam = WebcamUtils.findWebcamByName(webcamName);
            if (webcam == null) {
                return resolutions;
            }
            Dimension[] dimensions = webcam.getViewSizes();
            // Sorting by width and then height turns 640x480, 320x240 and 640x360 into "320 x
            // 240", "640 x 360", "640 x 480". A null size sorts last, and formatResolution then
            // throws. Because the assignment never completes, the method returns the empty list.
            resolutions = Arrays.stream(dimensions)
                    .sorted(Comparator.nullsLast(Comparator.comparing(Dimension::getWidth)
                            .thenComparing(Dimension::getHeight)))
                    .map(WebcamUtils::formatResolution).collect(Collectors.toList());
        } catch (IllegalArgumentException | NullPointerException exception) {
            LOGGER.error("The resolution is invalid and could not be formatted.", exception);
        }
        return resolutions;
    }

    @Override
    public List<String> listWebcamFillModes() {
        return Arrays.stream(WebcamPanel.DrawMode.values()).map(Enum::toString).collect(Collectors.toList());
    }

    @Override
    public void setWebcamResolution(String webcamName, String resolution) {
        Webcam webcam = WebcamUtils.findWebcamByName(webcamName);
        if (webcam == null) {
            return;
        }
        // The view size cannot change on an open webcam, so the call logs an error and leaves the
        // size as it is.
        if (webcam.isOpen()) {
            LOGGER.error("Webcam: {} is already open. Please close before changing the resolution.", webcamName);
            return;
        }
        try {
            Dimension parsedResolution = WebcamUtils.parseResolution(resolution);
            // Dimension.equals compares width and height, so asking for the current size does
            // nothing.
            if (!webcam.getViewSize().equals(parsedResolution)) {
                if (Platform.isLinux()) {
                    // On Linux the requested size is registered as a custom view size first.
                    webcam.setCustomViewSizes(new Dimension[] { parsedResolution });
                }
                webcam.setViewSize(parsedResolution);
            }
        } catch (IllegalArgumentException e) {
            LOGGER.error("The resolution {} is invalid or is not supported by the webcam: {}", resolution,
                    webcam.getName());
            LOGGER.info("{} supports the following resolutions (width x height):", webcam.getName());
            for (Dimension size : webcam.getViewSizes()) {
                LOGGER.info("{} x {}", size.width, size.height);
            }
        }
    }

    @Override
    public String getWebcamResolution(String webcamName) {
        Webcam webcam = WebcamUtils.findWebcamByName(webcamName);
        if (webcam != null) {
            Dimension resolution = webcam.getViewSize();
            try {
                // A 1280 by 720 view size comes back as "1280 x 720", the same form that
                // setWebcamResolution parses.
                return WebcamUtils.formatResolution(resolution);
            } catch (IllegalArgumentException e) {
                LOGGER.error("The resolution {} is invalid and could not be formatted.", resolution);
                return null;
            }
        }
        return null;
    }

    @Override
    public WebcamPanelBuilder getWebcamPanelBuilder(String webcamName) {
        return new SarxosWebcamPanelBuilder(webcamName);
    }

    @Override
    public String getHighestSupportedResolution(String sourceName) {
        if (sourceName == null) {
            return null;
        }

        List<String> resolutions = listWebcamResolutions(sourceName);

        if (!resolutions.isEmpty()) {
            // The last entry has the largest width, with ties broken by height, so 1920 x 1080
            // beats 1280 x 720. An unknown webcam gives an empty list and therefore null.
            return resolutions.get(resolutions.size() - 1);
        }
        return null;
    }

}
