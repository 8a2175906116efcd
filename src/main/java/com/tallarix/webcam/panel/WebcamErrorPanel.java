package com.tallarix.webcam.panel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showed when there is an error with the webcam source and the webcam 
 * panel cannot be shown.
 */
public class WebcamErrorPanel extends JPanel {

  private static final long serialVersionUID = 3573998807038829062L;
  
  private final JLabel messageLabel;

  /**
   * Default constructor.
   * 
   * @param webcamName name of the webcam source.
   * @param errorMessage error message.
   */
  public WebcamErrorPanel(String webcamName, String errorMessage) {
    super(new BorderLayout());
    // Wrapping the text in html lets JLabel render the line breaks. Both strings are inserted as
    // they are, so markup inside them is rendered too.
    messageLabel = new JLabel(String.format(
        "<html>%s could not be displayed:<br><br>%s</html>", webcamName, errorMessage));
    messageLabel.setHorizontalAlignment(JLabel.CENTER);
    // Yellow text is drawn on the default panel background, which is not set here.
    messageLabel.setForeground(Color.YELLOW);
    add(messageLabel, BorderLayout.CENTER);
  }

}
