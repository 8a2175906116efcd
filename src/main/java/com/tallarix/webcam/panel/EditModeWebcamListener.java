package com.tallarix.webcam.panel;

import com.tallarix.common.graphnav.ui.EditModeChangeListener;
import com.tallarix.common.oglml.context.IStyledElementContext;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

/**
 * {@link EditModeChangeListener} implementation for the {@link WebcamHandlerPanel}.
 */
public class EditModeWebcamListener extends EditModeChangeListener {

  private final WebcamHandlerPanel panel;

  /**
   * Initializes the edit mode listener.
   * 
   * @param context the styled element context
   * @param panel   the webcam handler panel
   */
  public EditModeWebcamListener(IStyledElementContext<Component> context, WebcamHandlerPanel panel) {
    super(context);
    this.panel = panel;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // A null panel means there is nothing to rebuild. Any property change triggers a full rebuild,
    // which then works out edit mode again.
    if (panel == null) {
      return;
    }
    panel.buildPanel();
  }

}
