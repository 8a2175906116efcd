/*
 * Checks the rules under the widget without building one: ActiveWebcamRegistry holding each camera
 * name at most once, WebcamUtils reading and writing "W x H" resolutions, SarxosWebcamPanelBuilder
 * keeping its draw mode on a name it does not know, and WebcamService turning down bad or late
 * resolution changes. The NativeDriver is installed once before any test runs, so lookups by
 * camera name see its cameras. WebcamService is a singleton, so a resolution set here stays set
 * for any later test that reads it.
 */
package com.tallarix.webcam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.eduramiba.webcamcapture.drivers.NativeDriver;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;
import com.github.sarxos.webcam.WebcamPanel.DrawMode;
import com.tallarix.webcam.panel.SarxosWebcamPanelBuilder;
import com.tallarix.webcam.panel.WebcamPanelBuilder;

import java.awt.Dimension;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules that the widget's jobs rest on.
 */
class WebcamRulesTest {

    private static final String CAM1 = "Stand-in Camera 1";

    @BeforeAll
    static void installDriver() {
        // Installed before the first lookup by name, so CAM1 is among the cameras that Webcam
        // finds.
        Webcam.setDriver(new NativeDriver());
    }

    @Test
    void registryHoldsEachNameOnce() {
        ActiveWebcamRegistry registry = new ActiveWebcamRegistry();
        // Registering gives true only for a name not held yet, so the second call for CAM1 is
        // refused.
        assertTrue(registry.registerActiveWebcam(CAM1));
        assertFalse(registry.registerActiveWebcam(CAM1));
        assertTrue(registry.isWebcamInRegistry(CAM1));
        // Deregistering likewise tells whether the name was held, so removing it a second time
        // gives false.
        assertTrue(registry.deregisterActiveWebcam(CAM1));
        assertFalse(registry.deregisterActiveWebcam(CAM1));
        assertFalse(registry.isWebcamInRegistry(CAM1));
        // Empty and null names are refused, and asking about null gives false instead of throwing.
        assertFalse(registry.registerActiveWebcam(""));
        assertFalse(registry.registerActiveWebcam(null));
        assertFalse(registry.isWebcamInRegistry(null));
    }

    @Test
    void resolutionsParseAndFormat() {
        assertEquals(new Dimension(1280, 720), WebcamUtils.parseResolution("1280 x 720"));
        // The spaces round the x are optional, but the separator must be lowercase: "1280X720"
        // below has to throw.
        assertEquals(new Dimension(640, 480), WebcamUtils.parseResolution("640x480"));
        // Each input must throw IllegalArgumentException: null, an uppercase X, a negative or
        // fractional number, three parts, and a width past Integer.MAX_VALUE (2147483647). The
        // input is passed as the message, so a failure names it.
        for (String bad : new String[] { null, "1280X720", "-1 x 2", "1.5 x 2", "1 x 2 x 3", "99999999999 x 1" }) {
            assertThrows(IllegalArgumentException.class, () -> WebcamUtils.parseResolution(bad), bad);
        }
        // Formatting writes the spaced form, so "640x480" parsed and then formatted comes back as
        // "640 x 480".
        assertEquals("640 x 480", WebcamUtils.formatResolution(new Dimension(640, 480)));
        assertThrows(IllegalArgumentException.class, () -> WebcamUtils.formatResolution(null));
    }

    @Test
    void wrongDrawModeKeepsThePreviousOne() {
        // Names are matched in upper case only: "fill" is not taken, so the builder keeps its
        // starting mode, FIT.
        assertEquals(DrawMode.FIT, drawMode(new SarxosWebcamPanelBuilder(CAM1).fillArea("fill")));
        // A name that is not a mode leaves the last good one, FILL, and on the next line a null
        // leaves NONE.
        assertEquals(DrawMode.FILL, drawMode(new SarxosWebcamPanelBuilder(CAM1).fillArea("FILL").fillArea("BOGUS")));
        assertEquals(DrawMode.NONE, drawMode(new SarxosWebcamPanelBuilder(CAM1).fillArea("NONE").fillArea(null)));
    }

    private static DrawMode drawMode(WebcamPanelBuilder builder) {
        // The cast fails unless this builder builds a WebcamPanel.
        return ((WebcamPanel) builder.build()).getDrawMode();
    }

    @Test
    void resolutionIsLeftAsItWasWhenMalformedOrCameraOpen() {
        WebcamService service = WebcamService.getInstance();
        // A known value is set first, since the singleton may still hold one from an earlier test.
        service.setWebcamResolution(CAM1, "320 x 240");
        // A string that does not parse is ignored, leaving 320 x 240 in place.
        service.setWebcamResolution(CAM1, "big");
        assertEquals("320 x 240", service.getWebcamResolution(CAM1));
        Webcam camera = WebcamUtils.findWebcamByName(CAM1);
        // While the camera is open, the new resolution must not be taken. The finally closes it
        // again so later tests find it closed.
        camera.open();
        try {
            service.setWebcamResolution(CAM1, "640 x 480");
            assertEquals("320 x 240", service.getWebcamResolution(CAM1));
        } finally {
            camera.close();
        }
    }

    @Test
    void unknownCameraHasNoResolutions() {
        WebcamService service = WebcamService.getInstance();
        // A name with no camera behind it gives an empty list and nulls, not an exception.
        assertTrue(service.getWebcamResolutions("No Such Camera").isEmpty());
        assertNull(service.getHighestSupportedResolution("No Such Camera"));
        assertNull(service.getWebcamResolution("No Such Camera"));
    }
}
