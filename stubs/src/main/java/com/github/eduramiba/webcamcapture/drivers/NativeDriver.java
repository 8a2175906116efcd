/*
 * Stand-in for the native webcam-capture driver, which no registry serves, and for the camera
 * devices behind it. Its cameras are named by the system property "stubs.webcams" (comma
 * separated), read again at every scan, so taking a name out unplugs that camera and putting it
 * back plugs it in. An open camera returns frames drawn at its current size.
 */
package com.github.eduramiba.webcamcapture.drivers;

import com.github.sarxos.webcam.WebcamDevice;
import com.github.sarxos.webcam.WebcamDiscoverySupport;
import com.github.sarxos.webcam.WebcamDriver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * A webcam driver whose cameras are drawn, not captured.
 */
public class NativeDriver implements WebcamDriver, WebcamDiscoverySupport {

    /** The system property naming the cameras. */
    public static final String WEBCAMS_PROPERTY = "stubs.webcams";

    private static final String DEFAULT_WEBCAMS = "Stand-in Camera 1,Stand-in Camera 2";

    @Override
    public List<WebcamDevice> getDevices() {
        List<WebcamDevice> devices = new ArrayList<>();
        for (String name : System.getProperty(WEBCAMS_PROPERTY, DEFAULT_WEBCAMS).split(",")) {
            if (!name.trim().isEmpty()) {
                devices.add(new DrawnDevice(name.trim()));
            }
        }
        return devices;
    }

    @Override
    public boolean isThreadSafe() {
        return true;
    }

    @Override
    public long getScanInterval() {
        return 200;
    }

    @Override
    public boolean isScanPossible() {
        return true;
    }

    /**
     * A camera that draws its name, its size and a frame count.
     */
    private static class DrawnDevice implements WebcamDevice {

        private static final Dimension[] SIZES = {
            new Dimension(1280, 720), new Dimension(320, 240), new Dimension(640, 480) };

        private final String name;

        private volatile Dimension resolution = SIZES[2];

        private volatile boolean open;

        private long frames;

        private long nextFrameAt;

        DrawnDevice(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Dimension[] getResolutions() {
            return SIZES.clone();
        }

        @Override
        public Dimension getResolution() {
            return resolution;
        }

        @Override
        public void setResolution(Dimension resolution) {
            this.resolution = resolution;
        }

        @Override
        public synchronized BufferedImage getImage() {
            if (!open) {
                return null;
            }
            // Like a real camera, a frame is ready only every 40 ms (25 frames a second).
            long wait = nextFrameAt - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            nextFrameAt = System.currentTimeMillis() + 40;
            Dimension size = resolution;
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(30, 60, 90));
            graphics.fillRect(0, 0, size.width, size.height);
            // A bar down the left edge and text from the left: a mirrored frame shows both on the right.
            graphics.setColor(Color.ORANGE);
            graphics.fillRect(0, 0, size.width / 10, size.height);
            graphics.setColor(Color.WHITE);
            graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, size.height / 16)));
            int line = graphics.getFontMetrics().getHeight();
            int left = size.width / 10 + line / 2;
            graphics.drawString(name, left, line * 2);
            graphics.drawString(size.width + " x " + size.height, left, line * 3);
            graphics.drawString("frame " + (++frames), left, line * 4);
            graphics.dispose();
            return image;
        }

        @Override
        public synchronized void open() {
            open = true;
        }

        @Override
        public synchronized void close() {
            open = false;
        }

        @Override
        public void dispose() {
            close();
        }

        @Override
        public boolean isOpen() {
            return open;
        }
    }
}
