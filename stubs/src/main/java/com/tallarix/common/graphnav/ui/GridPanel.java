/*
 * Stand-in for the host panel application's grid panel, which the host hands to the plug-in and
 * no registry serves. It holds the panel's root context: the elements put under their ids and the
 * panel's edit mode.
 */
package com.tallarix.common.graphnav.ui;

import com.tallarix.common.oglml.context.IStyledElementContext;

import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A panel of the host, laid out in one row.
 */
public class GridPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final MyElementContext context = new MyElementContext();

    public GridPanel() {
        super(new GridLayout(1, 0));
    }

    public MyElementContext getContext() {
        return context;
    }

    /**
     * The panel's root context.
     */
    public class MyElementContext implements IStyledElementContext<Component> {

        private final Map<String, Collection<Object>> elements = new HashMap<>();

        private final PropertyChangeSupport editModeListeners = new PropertyChangeSupport(this);

        private boolean editMode;

        @Override
        public boolean isClosed() {
            return false;
        }

        @Override
        public IStyledElementContext<Component> getRootContext() {
            return this;
        }

        @Override
        public Collection<Object> getElementsById(String id) {
            return elements.get(id);
        }

        public void putElement(String id, Object element) {
            elements.computeIfAbsent(id, key -> new ArrayList<>()).add(element);
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            boolean old = this.editMode;
            this.editMode = editMode;
            editModeListeners.firePropertyChange("editMode", old, editMode);
        }

        void addEditModeListener(PropertyChangeListener listener) {
            editModeListeners.addPropertyChangeListener(listener);
        }

        void removeEditModeListener(PropertyChangeListener listener) {
            editModeListeners.removePropertyChangeListener(listener);
        }
    }
}
