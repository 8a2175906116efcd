/*
 * Stand-in for the host panel application: opens a window with one webcam widget per argument
 * ID:SOURCE:RESOLUTION:FILLMODE:MIRRORED and runs each line of standard input as a panel script
 * against the "webcam" object, on the Swing event thread.
 */
package com.tallarix.common.host;

import com.github.eduramiba.webcamcapture.drivers.NativeDriver;
import com.github.sarxos.webcam.Webcam;
import com.tallarix.common.graphnav.ui.GridPanel;
import com.tallarix.webcam.ogscript.WebcamOGScriptFactory;
import com.tallarix.webcam.panel.WebcamHandlerPanel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

public class PanelHost {

    public static void main(String[] args) throws Exception {
        Webcam.setDriver(new NativeDriver());
        GridPanel grid = new GridPanel();
        GridPanel.MyElementContext context = grid.getContext();
        List<WebcamHandlerPanel> widgets = new ArrayList<>();
        Scriptable[] scope = new Scriptable[1];
        SwingUtilities.invokeAndWait(() -> {
            for (String arg : args) {
                String[] part = arg.split(":");
                WebcamHandlerPanel widget = new WebcamHandlerPanel(context, part[1], part[2], part[3],
                        Boolean.parseBoolean(part[4]));
                context.putElement(part[0], widget);
                grid.add(widget);
                widgets.add(widget);
            }
            JCheckBox editMode = new JCheckBox("Edit mode");
            editMode.addActionListener(event -> context.setEditMode(editMode.isSelected()));
            JFrame frame = new JFrame("Panel host");
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent event) {
                    widgets.forEach(WebcamHandlerPanel::close);
                    System.exit(0);
                }
            });
            frame.add(editMode, BorderLayout.NORTH);
            frame.add(grid, BorderLayout.CENTER);
            frame.setSize(1000, 450);
            frame.setVisible(true);

            Context cx = Context.enter();
            try {
                scope[0] = cx.initStandardObjects();
                Object webcam = new WebcamOGScriptFactory().createGlobalObject("webcam", context);
                ScriptableObject.putProperty(scope[0], "webcam", Context.javaToJS(webcam, scope[0]));
            } finally {
                Context.exit();
            }
        });

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String script = line;
            SwingUtilities.invokeAndWait(() -> System.out.println(run(script, scope[0])));
        }
    }

    private static String run(String script, Scriptable scope) {
        Context cx = Context.enter();
        try {
            Object result = cx.evaluateString(scope, script, "panel script", 1, null);
            Object value = result instanceof Wrapper ? ((Wrapper) result).unwrap() : result;
            return value instanceof Object[] ? Arrays.toString((Object[]) value) : Context.toString(result);
        } catch (RhinoException e) {
            return "error: " + e.getMessage();
        } finally {
            Context.exit();
        }
    }
}
