package com.tallarix.webcam.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel shown when the Webcam Handler is displayed in the GraphNav UI's edit
 * mode.
 */
public class WebcamEditModePanel extends JPanel {

  private static final long serialVersionUID = 6390837481434527929L;
  
  // Background image filename
  private static final String BACKGROUND_IMAGE_PATH = "webcam-bg.png";
  
  /**
   * Kept in a static field, so the image is read at most once per class load after it succeeds; a
   * failed read is tried again by the next instance.
   */
  private static Image backgroundImage;

  /**
   * Default constructor.
   */
  public WebcamEditModePanel() {
    super(new BorderLayout());
    // Load the background image
    if (backgroundImage == null) {
      try {
        // If the resource is missing, getResource returns null and ImageIO.read throws
        // IllegalArgumentException, which this catch does not cover.
        backgroundImage = ImageIO.read(this.getClass().getResource(BACKGROUND_IMAGE_PATH));
      } catch (IOException e) {
        // Don't do anything.
      }
    }
    // Render the background image if it was loaded
    if (backgroundImage != null) {
      // These client properties only take effect if the look and feel reads the "bgImage" and
      // "bgFill" keys.
      putClientProperty("bgImage", new ImageIcon(backgroundImage));
      putClientProperty("bgFill", "shrink");
    } else {
      // If background image was not loaded, use white background
      setBackground(Color.WHITE);
    }
  }

}
