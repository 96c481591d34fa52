/*
 * Builds the Swing panel for the zero-cross detection mode: an enable checkbox, a pair of polarity
 * radio buttons and checkboxes for the positive- and negative-edge interrupts. Each control's
 * listener fires a "setting" viewer event carrying an option alias from Zcdv2DefaultMode and the
 * new value, and the mode answers by updating its model. Values flow back through
 * displayCurrentInitializerSettings, which the mode calls to set every control from the selected
 * initializer. Setting a control with setSelected fires no ActionEvent, so displaying values does
 * not loop back into the mode.
 */
package rentebex;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Zcdv2DefaultModeViewer extends ModeContainer {

    /**
     * Builds the components, lets the parent relayout and stores the initializer list. It then
     * paints this panel and the settings panel with the PCG.backgroundColor entry from the
     * UIManager defaults.
     */
    public Zcdv2DefaultModeViewer(List<Initializer> initializers, boolean interruptState) {
        initComponents();
        super.relayout();
        super.setInitializers(initializers);
        
        Color color = UIManager.getDefaults().getColor("PCG.backgroundColor");
        this.setBackground(color);
        settings.setBackground(color);
    }

    /**
     * Selects the initializer index in the parent, then sets each control from its option value.
     * Checkboxes are ticked only for the exact string "enabled". Polarity selects inverted only
     * for ZCD_POLARITY_INV and not inverted for any other value. No argument may be null, since
     * equals is called on each.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer, String enable, 
                                                  String polarity, String posInterrupt, String negInterrupt) {
        super.setSelectedInitializer(selectedInitializer);
        if (enable.equals("enabled")) {         // set enableZCD
            enableZCD.setSelected(true);
        } else {
            enableZCD.setSelected(false);
        }
        
        if (polarity.equals(Zcdv2DefaultMode.ZCD_POLARITY_INV)) {           // set zcdPolarity
            polarityInverted.setSelected(true);
        } else {
            // Within a ButtonGroup, selecting one radio button clears the other, so each branch
            // sets only one button.
            polarityNotInverted.setSelected(true);
        }
        
        if (posInterrupt.equals("enabled")) {          // set interrupt status
            posEdgeIntEnable.setSelected(true);
        } else {
            posEdgeIntEnable.setSelected(false);
        }
        if (negInterrupt.equals("enabled")) {          // set interrupt status
            negEdgeIntEnable.setSelected(true);
        } else {
            negEdgeIntEnable.setSelected(false);
        }
    }

    /**
     * Runs the parent's cleanup, then removes every child component from this container.
     */
    @Override
    protected void cleanUp() {
        super.cleanUp();
        this.removeAll();
    }

    /**
     * Creates all controls and wires each to its handler. It lays them out with GroupLayout: the
     * settings panel stacks the enable box, the polarity row and the two interrupt boxes with 10
     * and 15 pixel gaps.
     */
    private void initComponents() {

        outputPolarity = new ButtonGroup();
        settings = new JPanel();
        enableZCD = new JCheckBox();
        polarityLabel = new JLabel();
        polarityInverted = new JRadioButton();
        polarityNotInverted = new JRadioButton();
        posEdgeIntEnable = new JCheckBox();
        negEdgeIntEnable = new JCheckBox();

        // Widths 0, 1, 1, 1 draw the left, right and bottom edges but no top edge.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.BLACK));
        settings.setMaximumSize(new Dimension(370, 376));

        enableZCD.setText("Enable Zero Cross Detection");
        enableZCD.setToolTipText("Zero-cross detect is enabled. ZCD pin is forced to output to source and sink current.");
        enableZCD.setBorder(null);
        // LEADING text position puts each checkbox label before its box.
        enableZCD.setHorizontalTextPosition(SwingConstants.LEADING);
        enableZCD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableZCDActionPerformed(evt);
            }
        });

        polarityLabel.setText("Zero-Cross Detection Logic Output Polarity:");

        // Both polarity buttons share outputPolarity, so at most one can be selected at a time.
        outputPolarity.add(polarityInverted);
        // The button text is the same constant its handler sends as the value, so the label shown
        // matches the stored option.
        polarityInverted.setText(Zcdv2DefaultMode.ZCD_POLARITY_INV);
        polarityInverted.setToolTipText("ZCD logic output is inverted");
        polarityInverted.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                polarityInvertedActionPerformed(evt);
            }
        });

        outputPolarity.add(polarityNotInverted);
        polarityNotInverted.setText(Zcdv2DefaultMode.ZCD_POLARITY_NINV);
        polarityNotInverted.setToolTipText("ZCD logic output is not inverted");
        polarityNotInverted.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                polarityNotInvertedActionPerformed(evt);
            }
        });

        posEdgeIntEnable.setText("Enable Zero-Cross Positive Edge Interrupt");
        posEdgeIntEnable.setToolTipText("ZCDIF bit is set on low-to-high ZCDxOUT transition");
        posEdgeIntEnable.setBorder(null);
        posEdgeIntEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        posEdgeIntEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                posEdgeIntEnableActionPerformed(evt);
            }
        });

        negEdgeIntEnable.setText("Enable Zero-Cross Negative Edge Interrupt");
        negEdgeIntEnable.setToolTipText("ZCDIF bit is set on high-to-low ZCDxOUT transition");
        negEdgeIntEnable.setBorder(null);
        negEdgeIntEnable.setHorizontalTextPosition(SwingConstants.LEADING);
        negEdgeIntEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                negEdgeIntEnableActionPerformed(evt);
            }
        });

        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        // Horizontally: a 10 pixel left gap, then the polarity row and checkboxes left-aligned,
        // then a trailing gap preferring 98 pixels and free to grow.
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addComponent(polarityLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(polarityInverted)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(polarityNotInverted))
                    .addComponent(enableZCD)
                    .addComponent(posEdgeIntEnable)
                    .addComponent(negEdgeIntEnable))
                .addContainerGap(98, Short.MAX_VALUE))
        );
        // Vertically the rows follow one another, with the polarity label and both radio buttons
        // aligned on their text baseline.
        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(enableZCD)
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(polarityLabel)
                    .addComponent(polarityInverted)
                    .addComponent(polarityNotInverted))
                .addGap(10, 10, 10)
                .addComponent(posEdgeIntEnable)
                .addGap(15, 15, 15)
                .addComponent(negEdgeIntEnable)
                .addGap(10, 10, 10))
        );

        // Lays out the container returned by getIt(): the settings panel takes the full width at
        // its preferred height, followed by a 10 pixel gap.
        GroupLayout layout = new GroupLayout(this.getIt());
        this.getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );
    }

    /**
     * Checkbox handlers send type "setting", the option alias as property, and "enabled" or
     * "disabled" as value, the same strings the mode and the display method compare against.
     */
    private void enableZCDActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", Zcdv2DefaultMode.ZCD_ENABLE, enableZCD.isSelected() ? "enabled" : "disabled");
    }
    /**
     * Each radio handler sends a fixed polarity value, since it fires only when its own button is
     * clicked.
     */
    private void polarityInvertedActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", Zcdv2DefaultMode.ZCD_POLARITY, Zcdv2DefaultMode.ZCD_POLARITY_INV);
    }
    private void polarityNotInvertedActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", Zcdv2DefaultMode.ZCD_POLARITY, Zcdv2DefaultMode.ZCD_POLARITY_NINV);
    }
    /**
     * The interrupt checkboxes send ZCDINTP and ZCDINTN, which lead the mode to register or remove
     * the shared ZCDI interrupt source.
     */
    private void posEdgeIntEnableActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", Zcdv2DefaultMode.ZCD_INTP, posEdgeIntEnable.isSelected() ? "enabled" : "disabled");
    }
    private void negEdgeIntEnableActionPerformed(ActionEvent evt) {
        fireViewerEvent("setting", Zcdv2DefaultMode.ZCD_INTN, negEdgeIntEnable.isSelected() ? "enabled" : "disabled");
    }
    // Variables declaration - do not modify
    private JCheckBox enableZCD;
    private JLabel polarityLabel;
    private JCheckBox negEdgeIntEnable;
    private ButtonGroup outputPolarity;
    private JRadioButton polarityInverted;
    private JRadioButton polarityNotInverted;
    private JCheckBox posEdgeIntEnable;
    /**
     * The only child placed by the outer layout; the constructor also gives it the background
     * color.
     */
    private JPanel settings;
    // End of variables declaration
}
