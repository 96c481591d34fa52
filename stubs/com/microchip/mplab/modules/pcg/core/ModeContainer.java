// Stand-in for the host, not the host: its frame around a mode's settings, with the initializer controls on top.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    private final List<ViewerEventListener> listeners = new ArrayList<ViewerEventListener>();
    private List<Initializer> initializers = new ArrayList<Initializer>();
    private final JComboBox<String> initializerBox = new JComboBox<String>();
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final JTextField nameField = new JTextField(12);
    private final JTextField commentField = new JTextField(20);
    private final JPanel it = new JPanel();
    private boolean refilling;  // no events while the controls are refilled

    public ModeContainer() {
        initializerBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (!refilling) {
                    fireViewerEvent("action", "initializerChanged", Integer.valueOf(initializerBox.getSelectedIndex()));
                }
            }
        });
        ActionListener buttons = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fireViewerEvent("action", evt.getSource() == addButton ? "addInitializer" : "removeInit", null);
            }
        };
        addButton.addActionListener(buttons);
        removeButton.addActionListener(buttons);
        commitOnEnterOrFocusLost(nameField, "initializerNameChanged");
        commitOnEnterOrFocusLost(commentField, "initializerComment");
    }

    private void commitOnEnterOrFocusLost(final JTextField field, final String property) {
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                commit(field, property);
            }
        });
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                commit(field, property);
            }
        });
    }

    /** Sends a changed name or comment, then shows it. */
    private void commit(JTextField field, String property) {
        int index = initializerBox.getSelectedIndex();
        if (index < 0 || index >= initializers.size()) {
            return;
        }
        Initializer selected = initializers.get(index);
        if (!field.getText().equals(field == nameField ? selected.getName() : selected.getComment())) {
            fireViewerEvent("action", property, field.getText());
            setSelectedInitializer(index);
        }
    }

    /** The panel that the mode's settings are laid into. */
    public JPanel getIt() {
        return it;
    }

    public void relayout() {
        removeAll();
        setLayout(new BorderLayout());
        JPanel controls = new JPanel();
        controls.setOpaque(false);
        controls.add(initializerBox);
        controls.add(addButton);
        controls.add(removeButton);
        controls.add(nameField);
        controls.add(commentField);
        add(controls, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
    }

    /** Keeps the model's own list. */
    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    /** Refills the controls from the initializers and selects one, firing no event. */
    public void setSelectedInitializer(int index) {
        refilling = true;
        initializerBox.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerBox.addItem(initializer.getName());
        }
        initializerBox.setSelectedIndex(index);
        nameField.setText(initializers.get(index).getName());
        commentField.setText(initializers.get(index).getComment());
        removeButton.setEnabled(initializers.size() > 1);
        refilling = false;
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        listeners.remove(listener);
    }

    protected void fireViewerEvent(String type, String property, Object value) {
        for (ViewerEventListener listener : new ArrayList<ViewerEventListener>(listeners)) {
            listener.viewerChanged(new ViewerEvent(type, property, value));
        }
    }

    /** Drops the listeners. */
    protected void cleanUp() {
        listeners.clear();
    }
}
