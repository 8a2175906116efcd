/*
 * Drives WebcamHandlerPanel widgets through a GridPanel root context and through the "webcam"
 * script object that WebcamOGScriptFactory makes for that context. Each test checks what a widget
 * shows (a live WebcamPanel, an error panel or the edit panel) and what it records in the shared
 * WebcamService registry. Widgets are built and read on the Swing event thread through onEdt.
 * Their content is filled in later, so tests poll with await until the expected component or frame
 * appears. Each test gets a fresh context and script object, and after each test every widget it
 * made is closed and the full camera list is restored.
 */
package com.tallarix.webcam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.eduramiba.webcamcapture.drivers.NativeDriver;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;
import com.tallarix.common.graphnav.ui.GridPanel;
import com.tallarix.webcam.ogscript.WebcamOGScriptFactory;
import com.tallarix.webcam.ogscript.WebcamOGScriptObject;
import com.tallarix.webcam.panel.WebcamEditModePanel;
import com.tallarix.webcam.panel.WebcamErrorPanel;
import com.tallarix.webcam.panel.WebcamHandlerPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The widget's jobs, with the classes joined as the host joins them.
 */
class WebcamWidgetTest {

    private static final String CAM1 = "Stand-in Camera 1";
    private static final String CAM2 = "Stand-in Camera 2";

    /**
     * The same singleton the widgets register cameras in, so its registry is what the assertions
     * read.
     */
    private final WebcamService service = WebcamService.getInstance();
    /**
     * Every widget made by widget() goes here so closeWidgets can release its camera; a widget
     * left open would keep its camera registered and make a later widget for it show "being used
     * in another widget".
     */
    private final List<WebcamHandlerPanel> widgets = new ArrayList<>();
    private GridPanel.MyElementContext context;
    private WebcamOGScriptObject webcam;

    @BeforeAll
    static void installDriver() {
        Webcam.setDriver(new NativeDriver());
    }

    @BeforeEach
    void openPanel() {
        // A new root context per test, so element ids and edit mode do not carry over from the
        // test before.
        context = new GridPanel().getContext();
        // createGlobalObject is declared to return Object; the cast fails unless the factory gives
        // a WebcamOGScriptObject for "webcam".
        webcam = (WebcamOGScriptObject) new WebcamOGScriptFactory().createGlobalObject("webcam", context);
    }

    @AfterEach
    void closeWidgets() throws Exception {
        // Runs on the event thread, where the widgets were made, and releases each camera from the
        // registry.
        onEdt(() -> widgets.forEach(WebcamHandlerPanel::close));
        // Undoes any unplugging a test did through the property; the driver picks this up only at
        // a later scan, so the next line waits until both cameras are listed again.
        System.clearProperty(NativeDriver.WEBCAMS_PROPERTY);
        await(() -> service.getAvailableWebcams().size() == 2);
    }

    @Test
    void widgetShowsLiveStreamAndRegistersCamera() throws Exception {
        // The resolution is given unspaced, "320x240", and the widget still opens the camera at
        // 320 by 240.
        WebcamPanel panel = stream(widget("w", CAM1, "320x240", "FILL", true));
        assertEquals(new Dimension(320, 240), panel.getWebcam().getViewSize());
        assertEquals(WebcamPanel.DrawMode.FILL, panel.getDrawMode());
        assertTrue(panel.isMirrored());
        assertTrue(service.isWebcamInRegistry(CAM1));
        // The frame itself has the chosen width, not only the camera's view size.
        assertEquals(320, panel.getImage().getWidth());
    }

    @Test
    void busyAndUnknownCamerasShowErrorPanels() throws Exception {
        // The first widget must hold CAM1 before the second asks for it, which stream() makes sure
        // of.
        stream(widget("a", CAM1, "640x480", "FIT", false));
        assertTrue(errorText(widget("b", CAM1, "640x480", "FIT", false)).contains("being used in another widget"));
        assertTrue(errorText(widget("c", "No Such Camera", "640x480", "FIT", false)).contains("could not be found"));
    }

    @Test
    void editModeShowsEditPanelAndReleasesCamera() throws Exception {
        WebcamHandlerPanel widget = widget("w", CAM1, "640x480", "FIT", false);
        // Turning edit mode on makes the widget swap in the edit panel and deregister its camera;
        // leaving it brings the stream and the registration back.
        onEdt(() -> context.setEditMode(true));
        assertInstanceOf(WebcamEditModePanel.class, content(widget));
        assertFalse(service.isWebcamInRegistry(CAM1));
        onEdt(() -> context.setEditMode(false));
        stream(widget);
        assertTrue(service.isWebcamInRegistry(CAM1));
    }

    @Test
    void unpluggedCameraShowsNotFoundUntilPluggedBackIn() throws Exception {
        // CAM2 is used so that setting the property to CAM1 alone drops this widget's camera and
        // keeps the other.
        WebcamHandlerPanel widget = widget("w", CAM2, "640x480", "FIT", false);
        stream(widget);
        System.setProperty(NativeDriver.WEBCAMS_PROPERTY, CAM1);
        // Awaited because the widget sees the unplugging only after the driver's next scan.
        await(() -> content(widget) instanceof WebcamErrorPanel);
        assertTrue(errorText(widget).contains("could not be found"));
        assertFalse(service.isWebcamInRegistry(CAM2));
        // Plugging the camera back in makes the widget stream again and take the registration
        // back, without being rebuilt.
        System.clearProperty(NativeDriver.WEBCAMS_PROPERTY);
        await(() -> content(widget) instanceof WebcamPanel);
        assertTrue(service.isWebcamInRegistry(CAM2));
    }

    @Test
    void closingWidgetClosesAndReleasesCamera() throws Exception {
        WebcamHandlerPanel widget = widget("w", CAM1, "640x480", "FIT", false);
        Webcam camera = stream(widget).getWebcam();
        // Checked straight after close, with no await: closing closes the camera and deregisters
        // it before returning.
        onEdt(widget::close);
        assertFalse(camera.isOpen());
        assertFalse(service.isWebcamInRegistry(CAM1));
    }

    @Test
    void scriptObjectLooksUpCamerasAndWidgets() throws Exception {
        // Put under the id "left", so getActiveWebcam finds this widget by id through the context.
        stream(widget("left", CAM1, "640x480", "FIT", false));
        // The names come back in the driver's order, CAM1 before CAM2.
        assertArrayEquals(new String[] { CAM1, CAM2 }, webcam.getAvailableWebcams());
        // Expected smallest first, so 1280 x 720 is also the highest below.
        assertArrayEquals(new String[] { "320 x 240", "640 x 480", "1280 x 720" }, webcam.getWebcamResolutions(CAM1));
        assertEquals("1280 x 720", webcam.getHighestSupportedResolution(CAM1));
        assertArrayEquals(new String[] { "NONE", "FILL", "FIT" }, webcam.getWebcamFillModes());
        // The widget asked for "640x480" and the service reports it in the spaced form.
        assertEquals("640 x 480", webcam.getWebcamResolution(CAM1));
        assertTrue(webcam.isWebcamInRegistry(CAM1));
        assertFalse(webcam.isWebcamInRegistry(CAM2));
        assertEquals(CAM1, webcam.getActiveWebcam("left"));
        // An id with no element under it gives null.
        assertNull(webcam.getActiveWebcam("nobody"));
    }

    /** The setters run on the Swing event thread, as the host runs panel scripts. */
    @Test
    void scriptObjectSettersChangeTheWidget() throws Exception {
        WebcamHandlerPanel widget = widget("left", CAM1, "640x480", "FIT", false);
        WebcamPanel before = stream(widget);

        // Changing the resolution builds a new WebcamPanel rather than resizing the old one, so
        // stream() is read again and must give a different object.
        onEdt(() -> webcam.setWebcamResolution("left", "1280 x 720"));
        WebcamPanel after = stream(widget);
        assertNotSame(before, after);
        assertEquals(new Dimension(1280, 720), after.getWebcam().getViewSize());

        // Switching the source frees CAM1 and takes CAM2, and the widget's state takes CAM2's
        // resolution from the service, not the 1280 x 720 just set for CAM1.
        onEdt(() -> webcam.setWebcamSource("left", CAM2));
        WebcamPanel second = stream(widget);
        assertEquals(CAM2, second.getWebcam().getName());
        assertFalse(service.isWebcamInRegistry(CAM1));
        assertTrue(service.isWebcamInRegistry(CAM2));
        assertEquals(service.getWebcamResolution(CAM2), widget.getPanelState().getResolution());

        // The new fill mode shows both in the panel's draw mode and in the widget's stored state.
        onEdt(() -> webcam.setWebcamFillMode("left", "NONE"));
        assertEquals(WebcamPanel.DrawMode.NONE, stream(widget).getDrawMode());
        assertEquals("NONE", widget.getPanelState().getFillMode());

        // Closing the source closes the camera of the last stream and frees its name.
        onEdt(() -> webcam.closeWebcamSource("left"));
        assertFalse(second.getWebcam().isOpen());
        assertFalse(service.isWebcamInRegistry(CAM2));
    }

    /**
     * Makes a widget on the event thread, puts it in the context under id so the script object can
     * find it, and keeps it for closing; putElement adds to a list, so a repeated id holds both
     * widgets.
     */
    private WebcamHandlerPanel widget(String id, String source, String resolution, String fillMode,
            boolean mirrored) throws Exception {
        AtomicReference<WebcamHandlerPanel> widget = new AtomicReference<>();
        onEdt(() -> widget.set(new WebcamHandlerPanel(context, source, resolution, fillMode, mirrored)));
        context.putElement(id, widget.get());
        widgets.add(widget.get());
        return widget.get();
    }

    /** The widget's live stream, once it shows a frame. */
    private WebcamPanel stream(WebcamHandlerPanel widget) throws Exception {
        // A non-null image means at least one frame has arrived, not just that the stream panel
        // has been put in.
        await(() -> content(widget) instanceof WebcamPanel && ((WebcamPanel) content(widget)).getImage() != null);
        return (WebcamPanel) content(widget);
    }

    private String errorText(WebcamHandlerPanel widget) throws Exception {
        // Fails the test unless the content is an error panel; its message is in the first child,
        // a JLabel.
        WebcamErrorPanel panel = assertInstanceOf(WebcamErrorPanel.class, content(widget));
        return ((JLabel) panel.getComponent(0)).getText();
    }

    private static Component content(WebcamHandlerPanel widget) {
        AtomicReference<Component> content = new AtomicReference<>();
        // Read on the event thread; gives null while the widget has no child yet.
        onEdt(() -> content.set(widget.getComponentCount() == 0 ? null : widget.getComponent(0)));
        return content.get();
    }

    private static void onEdt(Runnable runnable) {
        try {
            // Calling this from the event thread itself makes invokeAndWait throw an Error, so
            // onEdt is only for code on other threads.
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception e) {
            // Wraps the checked InterruptedException and InvocationTargetException, so callers and
            // lambdas need not declare them; a failed assertion inside the runnable comes out
            // wrapped in the same way.
            throw new IllegalStateException(e);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 polls 50 ms apart, about 5 seconds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition met during the last sleep still passes.
        assertTrue(condition.getAsBoolean(), "condition not met in 5 seconds");
    }
}
