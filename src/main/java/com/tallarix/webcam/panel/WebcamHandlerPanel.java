package com.tallarix.webcam.panel;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;
import com.tallarix.common.graphnav.ui.GridPanel;
import com.tallarix.common.oglml.context.IStyledElementContext;
import com.tallarix.common.util.IMustBeClosed;
import com.tallarix.webcam.WebcamService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The Webcam handler panel manages the initialization of the webcam panel.
 */
public class WebcamHandlerPanel extends JPanel implements IMustBeClosed {

  private static final long serialVersionUID = 2143006417047179382L;

  private final IStyledElementContext<Component> context;

  /**
   * The widget's settings, and whether this widget is currently using a webcam.
   */
  private WebcamPanelState panelState;
  
  /**
   * Instance of the webcam panel. Will be null when not active.
   */
  private WebcamPanel webcamPanel;

  private EditModeWebcamListener editModeWebcamListener;
  
  private WebcamDiscoveryEventListener webcamDiscoveryListener;

  /**
   * Default Constructor.
   * 
   * @param context styled element context
   * @param webcamName webcam source name
   * @param resolution resolution
   * @param fillMode fill mode
   * @param isMirrored boolean
   */
  public WebcamHandlerPanel(IStyledElementContext<Component> context, String webcamName, String resolution, 
      String fillMode, boolean isMirrored) {
    super();
    this.context = context;
    this.panelState = new WebcamPanelState(webcamName, resolution, fillMode, isMirrored, false);
    this.setLayout(new BorderLayout());
    // The listeners are attached before the first build, so a change during construction still
    // triggers a rebuild.
    initListeners();
    buildPanel();
  }

  /**
   * Initializes the edit mode change listener and the webcam discovery listener.
   */
  public void initListeners() {
    editModeWebcamListener = new EditModeWebcamListener(context, this);
    editModeWebcamListener.initialize();
    webcamDiscoveryListener = new WebcamDiscoveryEventListener(this);
    webcamDiscoveryListener.initialize();
  }

  /**
   * Builds the webcam panel if a webcam source has been selected. Checks the
   * active webcam registry to see if the webcam is already in use. Calling
   * this method again while the webcam panel is still active will recreate the
   * panel. Handles displaying possible error conditions. Shows the edit mode
   * panel if it detects that Edit Mode is enabled.
   */
  public void buildPanel() {
    // A rebuild from another thread, such as a discovery event, runs on the event thread and is
    // waited for, so the state and the stream change only there, and a webcam that is going away
    // is closed before the library disposes of it.
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(this::buildPanel);
      } catch (InterruptedException | InvocationTargetException e) {
        throw new IllegalStateException(e);
      }
      return;
    }
    // A closed context stops any further rebuild, including rebuilds started by the listeners.
    if (context == null || context.isClosed()) {
      return;
    }
    // An existing stream is closed and deregistered first, or the registry check below would see
    // this panel's own webcam as in use.
    if (panelState.isActive()) {
      closeWebcamPanel();
    }
    if (isEditMode()) {
      displayEditModePanel();
    } else if (!WebcamService.getInstance().isWebcamInRegistry(getWebcamName())) {
      // The check and the later register are separate calls, but every build runs on the event
      // thread, so no other panel can pass the check in between.
      try {
        buildWebcamPanel();
      } catch (IllegalArgumentException e) {
        displayErrorPanel("The requested webcam could not be found. "
            + "Please ensure it is connected, or try another webcam source.");
      }
    } else {
      // The webcam already exists.
      displayErrorPanel("The webcam is currently being used in another widget. "
          + "Please close other instances using the webcam and refresh this panel.");
    }
  }

  /**
   * Builds the webcam panel and registers it. The panel is configured using the configuration
   * given by the panel state.
   * 
   * @throws IllegalArgumentException if the webcam could not be found
   */
  private void buildWebcamPanel() throws IllegalArgumentException {
    // Set the webcam resolution
    WebcamService.getInstance().setWebcamResolution(getWebcamName(), panelState.getResolution());

    // Create the webcam panel with given settings.
    WebcamPanelBuilder webcamPanelBuilder = WebcamService.getInstance().getWebcamPanelBuilder(getWebcamName());
    // The cast holds only while the service returns the Sarxos builder, whose build creates a
    // WebcamPanel.
    webcamPanel = (WebcamPanel) webcamPanelBuilder
        .autostart(true)
        .fillArea(panelState.getFillMode())
        .mirror(panelState.isMirrored())
        .build();
    // Set only once build succeeds. If the webcam is missing, the builder throws before this,
    // leaving the panel inactive and unregistered.
    panelState.setActive(true);
    
    // Register the webcam and revalidate the panel
    WebcamService.getInstance().registerActiveWebcam(getWebcamName());
    // Swing changes are made on the event thread. Because the lambda reads the field rather than a
    // captured copy, it sees a later close that nulled the field.
    SwingUtilities.invokeLater(() -> {
      if (webcamPanel == null) {
        // If the panel was closed before this could be executed, return.
        return;
      }
      removeAll();
      add(webcamPanel);
      validate();
      repaint();
    });
  }
    
  /**
   * Generates and displays an error panel with the provided message.
   * 
   * @param message the message to be displayed on the error panel
   */
  private void displayErrorPanel(String message) {
    JPanel errorPanel = new WebcamErrorPanel(getWebcamName(), message);
    // Unlike the webcam case, this panel is captured as a local, so it replaces the contents even
    // if another build runs in between.
    SwingUtilities.invokeLater(() -> {
      removeAll();
      add(errorPanel);
      validate();
      repaint();
    });
  }

  /**
   * Displays the delegate {@link WebcamEditModePanel}, which signals that the
   * widget is loaded in Edit Mode and provides any necessary additional
   * functionality. In the case of Edit Mode for the Webcam Handler, its purpose
   * is merely to signal to the user that it's in edit mode and provide a visual
   * representation of it as the widget.
   */
  private void displayEditModePanel() {
    // Already a no-op when buildPanel closed the panel first; it only matters when this is called
    // directly.
    closeWebcamPanel();
    JPanel editModePanel = new WebcamEditModePanel();
    SwingUtilities.invokeLater(() -> {
      removeAll();
      add(editModePanel);
      validate();
      repaint();
    });
  }

  @Override
  public void close() {
    closeWebcamPanel();
    // Both listeners are unregistered, so later edit mode or discovery events stop rebuilding a
    // closed panel.
    editModeWebcamListener.close();
    webcamDiscoveryListener.close();
  }
  
  /**
   * Closes the webcam panel and de-registers the webcam source used.
   */
  private void closeWebcamPanel() {
    if (!panelState.isActive()) {
      return;
    }
    panelState.setActive(false);
    if (webcamPanel != null) {
      Webcam webcam = webcamPanel.getWebcam();
      // The webcam is closed before the panel is stopped, and the field is cleared so that a
      // pending invokeLater does not add a dead panel.
      webcam.close();
      webcamPanel.stop();
      webcamPanel = null;
      WebcamService.getInstance().deregisterActiveWebcam(getWebcamName());
    }
  }

  /**
   * Checks if the widget is being displayed in the GraphNav UI's edit mode. This
   * determination is made by the root {@link GridPanel} context holding this
   * widget and checking if its Edit Mode is enabled.
   * 
   * @return TRUE if the Grid Panel context is in edit mode, otherwise returns
   *         FALSE
   */
  private boolean isEditMode() {
    if (context == null || context.isClosed()) {
      return false;
    }
    IStyledElementContext<Component> rootContext = context.getRootContext();
    // Only a GridPanel root context can report edit mode; any other root is treated as not in edit
    // mode.
    if (rootContext instanceof GridPanel.MyElementContext) {
      return ((GridPanel.MyElementContext) rootContext).isEditMode();
    } else {
      return false;
    }
  }
  
  public String getWebcamName() {
    return panelState.getWebcamName();
  }

  public WebcamPanelState getPanelState() {
    return panelState;
  }

  /**
   * Closes the running stream, releasing its webcam, and builds the panel again with the new
   * settings.
   *
   * @param panelState the new settings
   */
  public void setPanelState(WebcamPanelState panelState) {
    closeWebcamPanel();
    this.panelState = panelState;
    buildPanel();
  }

  /**
   * Builds the panel again in the new fill mode, keeping it in the state. A wrong mode is treated
   * as the builder's fillArea treats it.
   *
   * @param fillMode the fill mode, NONE, FILL or FIT
   */
  public void setFillMode(String fillMode) {
    setPanelState(new WebcamPanelState(getWebcamName(), panelState.getResolution(), fillMode,
        panelState.isMirrored(), panelState.isActive()));
  }

}
