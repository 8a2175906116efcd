package com.tallarix.webcam.panel;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamDiscoveryEvent;
import com.github.sarxos.webcam.WebcamDiscoveryListener;
import com.tallarix.common.util.IMustBeClosed;

/**
 * {@link WebcamDiscoveryListener} implementation. Listens to webcam discovery events that occur while monitoring for
 * a specific webcam source.
 */
public class WebcamDiscoveryEventListener implements WebcamDiscoveryListener, IMustBeClosed {

    private final WebcamHandlerPanel panel;

    /**
     * Initializes the webcam discovery listener.
     * 
     * @param panel the panel being observed
     */
    public WebcamDiscoveryEventListener(WebcamHandlerPanel panel) { 
        this.panel = panel;
    }

    /**
     * Starts listening for webcam discovery events.
     */
    public void initialize() {
        // The listener is registered globally on the Webcam class, so close must be called or the
        // listener stays reachable for good.
        Webcam.addDiscoveryListener(this);
    }

    @Override
    public void close() {
        Webcam.removeDiscoveryListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void webcamFound(WebcamDiscoveryEvent event) {
        // A discovery event for a different webcam is ignored; for this panel's webcam, appearing
        // or going away both rebuild the panel.
        if (panel != null && checkForWebcamMatch(event)) {
            panel.buildPanel();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void webcamGone(WebcamDiscoveryEvent event) {
        if (panel != null && checkForWebcamMatch(event)) {
            panel.buildPanel();
        }
    }

    /**
     * Checks if the event matches the panel's webcam source.
     * 
     * @param event the discovery event
     * @return TRUE if they match, otherwise returns FALSE
     */
    boolean checkForWebcamMatch(WebcamDiscoveryEvent event) {
        Webcam webcamFromEvent = event.getWebcam();
        // A null webcam name on the panel would throw here, because equals is called on the
        // panel's name.
        if (webcamFromEvent != null && panel != null &&
            panel.getWebcamName().equals(webcamFromEvent.getName())) {
            return true;
        }
        return false;
    }

}
