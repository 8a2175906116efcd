/*
 * Stand-in for the host panel application's edit mode listener, which the host hands to the
 * plug-in and no registry serves.
 */
package com.tallarix.common.graphnav.ui;

import com.tallarix.common.oglml.context.IStyledElementContext;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * Listens to the edit mode of the root {@link GridPanel} context of a context.
 */
public abstract class EditModeChangeListener implements PropertyChangeListener {

    private final IStyledElementContext<Component> context;

    private GridPanel.MyElementContext listenedTo;

    protected EditModeChangeListener(IStyledElementContext<Component> context) {
        this.context = context;
    }

    /**
     * Starts listening to the edit mode of the context's root grid panel context.
     */
    public void initialize() {
        if (context != null && context.getRootContext() instanceof GridPanel.MyElementContext) {
            listenedTo = (GridPanel.MyElementContext) context.getRootContext();
            listenedTo.addEditModeListener(this);
        }
    }

    /**
     * Stops listening.
     */
    public void close() {
        if (listenedTo != null) {
            listenedTo.removeEditModeListener(this);
            listenedTo = null;
        }
    }
}
