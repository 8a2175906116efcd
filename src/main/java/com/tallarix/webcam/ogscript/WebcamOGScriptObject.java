/*
 * Exposes webcam queries and panel controls to scripts. Query methods pass through to
 * WebcamService, turning its collections into arrays for script callers. Control methods look up
 * panels by widget id through the element context and then change them. When a control method is
 * called off the Swing event thread, it re-posts itself there first, so panel changes happen only
 * on that thread.
 */
package com.tallarix.webcam.ogscript;

import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.webcam.WebcamService;
import com.tallarix.webcam.panel.WebcamHandlerPanel;
import com.tallarix.webcam.panel.WebcamPanelState;

import java.awt.Component;
import java.util.Collection;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class WebcamOGScriptObject {
    private final WebcamService webcamService = WebcamService.getInstance();
    private final IStyledElementContext<Component> context;

    public WebcamOGScriptObject(IStyledElementContext<Component> context) {
        this.context = context;
    }

    public String getWebcamResolution(String webcamName) {
        return webcamService.getWebcamResolution(webcamName);
    }

    public String[] getAvailableWebcams() {
        return webcamService.getAvailableWebcams().toArray(new String[0]);
    }

    /**
     * Returns the webcam name of the first WebcamHandlerPanel among the elements with this id. It
     * returns null when the id matches nothing or no element is a panel. Unlike the setters, it
     * reads without switching to the event thread.
     */
    public String getActiveWebcam(String widgetId) {
        String activeWebcam = null;
        Collection<Object> elements = context.getElementsById(widgetId);
        if (elements == null) {
            return null;
        }
        for (Object element : elements) {
            if (element instanceof WebcamHandlerPanel) {
                activeWebcam = ((WebcamHandlerPanel) element).getPanelState().getWebcamName();
                break;
            }
        }
        return activeWebcam;
    }

    public String[] getWebcamResolutions(String webcamName) {
        return webcamService.getWebcamResolutions(webcamName).toArray(new String[0]);
    }

    public String getHighestSupportedResolution(String sourceName) {
        return webcamService.getHighestSupportedResolution(sourceName);
    }

    public String[] getWebcamFillModes() {
        return webcamService.getWebcamFillModes().toArray(new String[0]);
    }

    public void setWebcamResolution(String widgetId, String resolution) {
        // Off the event thread, this queues the same call there and returns at once, so the change
        // is applied later and is not visible to the caller on return.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> setWebcamResolution(widgetId, resolution));
            return;
        }
        findAndUpdatePanel(widgetId, panel -> {
            // Builds a whole new state because only the active flag can be changed in place.
            // Everything except the resolution is copied from the current state.
            WebcamPanelState newState = new WebcamPanelState(
                panel.getPanelState().getWebcamName(), // Keep existing source
                resolution,                            // Apply new resolution from OGScript
                panel.getPanelState().getFillMode(),   // Keep existing fill mode
                panel.getPanelState().isMirrored(),    // Keep existing mirrored state
                panel.getPanelState().isActive()       // Keep existing active state
            );
            panel.setPanelState(newState);
        });
    }

    public boolean isWebcamInRegistry(String webcamName) {
        return webcamService.isWebcamInRegistry(webcamName);
    }

    public void setWebcamSource(String widgetId, String webcamName) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> setWebcamSource(widgetId, webcamName));
            return;
        }
        findAndUpdatePanel(widgetId, panel -> {
            // Switching source also replaces the resolution with whatever the service reports for
            // the new webcam, dropping the panel's previous resolution. Fill mode, mirroring and
            // the active flag carry over.
            WebcamPanelState newState = new WebcamPanelState(
                webcamName,
                webcamService.getWebcamResolution(webcamName),
                panel.getPanelState().getFillMode(),
                panel.getPanelState().isMirrored(),
                panel.getPanelState().isActive()
            );
            panel.setPanelState(newState);
        });
    }

    public void closeWebcamSource(String widgetId) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> closeWebcamSource(widgetId));
            return;
        }
        findAndUpdatePanel(widgetId, panel -> panel.close());
    }

    public void setWebcamFillMode(String widgetId, String fillMode) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> setWebcamFillMode(widgetId, fillMode));
            return;
        }
        findAndUpdatePanel(widgetId, panel -> panel.setFillMode(fillMode));
    }

    /**
     * Applies the updater to every WebcamHandlerPanel under the id, not just the first one as
     * getActiveWebcam does. A null collection or no matching panel makes this do nothing.
     */
    private void findAndUpdatePanel(String widgetId, Consumer<WebcamHandlerPanel> updater) {
        Collection<Object> elements = context.getElementsById(widgetId);
        if (elements == null) {
            return;
        }
        for (Object element : elements) {
            if (element instanceof WebcamHandlerPanel) {
                updater.accept((WebcamHandlerPanel) element);
            }
        }
    }
}
