/*
 * Builds a window that hosts the ZCD mode for ZCD1. `main` reads the two paths from the arguments
 * and calls `show` on the Swing thread. `show` makes a new host and adds the mode to it, which
 * reloads the configuration when the file exists and then enables the mode. It then puts the
 * mode's viewer above a bar with Generate, Save, a pin check box and a status label. A shared
 * `update` task rebuilds the status from the host's alerts, interrupt sources and generate list;
 * it runs once before the window is shown, after each generate or pin change, and on every viewer
 * event.
 */
package rentebex;

import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Does the host's part for the ZCD mode, in a window: args are the configuration file (default
 * zcd1.properties) and the folder that code is generated into (default generated).
 */
public class ZcdExample {

    public static void main(final String[] args) {
        // Swing components are built inside this task because they must be created on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // With no arguments the paths are zcd1.properties and generated; with one
                    // argument only the configuration path is replaced.
                    show(new File(args.length > 0 ? args[0] : "zcd1.properties"), new File(args.length > 1 ? args[1] : "generated"));
                } catch (IOException e) {
                    // If the configuration cannot be read, the trace is printed and no window is
                    // shown.
                    e.printStackTrace();
                }
            }
        });
    }

    private static void show(final File configuration, final File folder) throws IOException {
        // The host made here is the one `PCGManager.getManager` returns from now on, so the mode
        // must be built after it.
        final PCGManager host = PCGManager.newDevice();
        final Zcdv2DefaultMode mode = new Zcdv2DefaultMode(host.getZcd1());
        host.addMode(mode, configuration);  // reloads the file when it exists, then enables
        final JLabel status = new JLabel();
        // Rebuilds the whole text on each run. Each interrupt source is shown as its first element
        // followed by its third in parentheses; for example, {"ZCDI", "Zero Cross Detection
        // Interrupt", "ZCD1_ISR", "ZCD1"} shows as "ZCDI (ZCD1_ISR) ".
        final Runnable update = new Runnable() {
            public void run() {
                String interrupts = "";
                for (String[] source : host.getInterrupts()) {
                    interrupts += source[0] + " (" + source[2] + ") ";
                }
                // The HTML text lets the `<br>` tags break the label into three lines.
                status.setText("<html>Alerts: " + host.getAlerts("ZCD1").values() + "<br>Interrupts: " + interrupts
                        + "<br>On the generate list: " + host.getGenerateList().contains(mode));
            }
        };
        JButton generate = new JButton("Generate");
        generate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                host.generate(folder);
                // Refreshes the status because a successful generate takes the mode off the
                // generate list.
                update.run();
            }
        });
        JButton save = new JButton("Save");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    host.saveConfiguration(mode, configuration);
                } catch (IOException e) {
                    // A failed save replaces the status with the error message until the next
                    // update.
                    status.setText("Not saved: " + e.getMessage());
                }
            }
        });
        // Starts ticked when any module owns the pin, not only ZCD1.
        final JCheckBox pin = new JCheckBox("ZCD1 pin", host.getPinOwner(host.getPin()) != null);
        pin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (pin.isSelected()) {
                    // The host tells the mode about the change, so a no-pin alert is cleared or
                    // raised before `update` shows the alerts.
                    host.assignPin(host.getPin(), host.getZcd1());
                } else {
                    host.unassignPin(host.getPin());
                }
                update.run();
            }
        });
        // Settings changed in the viewer, such as an edge interrupt box, can change the interrupt
        // sources and the generate list.
        mode.getViewer().addViewerListener(new ViewerEventListener() {
            public void viewerChanged(ViewerEvent ve) {
                update.run();
            }
        });

        JPanel bar = new JPanel(new BorderLayout());  // the host bar
        JPanel buttons = new JPanel();
        buttons.add(generate);
        buttons.add(save);
        buttons.add(pin);
        bar.add(buttons, BorderLayout.NORTH);
        bar.add(status, BorderLayout.SOUTH);
        JFrame frame = new JFrame(mode.getModuleName() + " - " + mode.getConfigurationDescription());
        frame.add(mode.getViewer(), BorderLayout.CENTER);
        frame.add(bar, BorderLayout.SOUTH);
        // `windowClosed` is only delivered once the frame is disposed, so this close operation is
        // what lets `cleanUp` run.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                mode.cleanUp();
            }
        });
        // Fills the label before `pack`, so the frame is sized to the full status text.
        update.run();
        frame.pack();
        frame.setVisible(true);
    }
}
