/*
 * Tests drive the ZCD mode through its viewer the way a user would, then check the initializer
 * model, the host's interrupt list, alerts, pin owner, generate list and generated files. Before
 * each test a new host and mode are made, and the mode is added without a configuration file. Each
 * test therefore starts with the mode enabled and one default initializer. The helpers find
 * controls by type and exact text in the mode's current viewer, so tests that replace `host` and
 * `mode` go on working against the new pair.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the ZCD mode, through the stand-in host as the example joins them.
 */
public class Zcdv2DefaultModeTest {

    /**
     * These texts must match the labels the mode's controls show, since `click` and `find` look
     * controls up by exact text.
     */
    static final String ENABLE = "Enable Zero Cross Detection";
    static final String POSITIVE = "Enable Zero-Cross Positive Edge Interrupt";
    static final String NEGATIVE = "Enable Zero-Cross Negative Edge Interrupt";
    /**
     * The alert expected, under id 0, while the pin is not held by ZCD1.
     */
    static final String NO_PIN = "The ZCD pin is not assigned to the ZCD module";

    /**
     * Gives each test a new directory, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PCGManager host;
    Zcdv2DefaultMode mode;

    @Before
    public void addMode() throws Exception {
        host = PCGManager.newDevice();
        mode = new Zcdv2DefaultMode(host.getZcd1());
        host.addMode(mode, null);
    }

    @Test
    public void enableMakesTheDefaultInitializerAndReservesThePin() throws Exception {
        assertEquals(1, initializers().size());
        assertEquals("initializerDefault", combo().getSelectedItem());
        assertEquals("ZCD1", mode.getViewer().getName());
        Pin pin = host.getPin();
        assertEquals(host.getZcd1(), host.getPinOwner(pin));
        assertEquals("ZCD1", pin.getCustomName());
        assertEquals(Pin.INPUT, pin.getDirection());
        // One assert covers all three, so it fails if any of them is true.
        assertFalse(pin.isDigital() || pin.getStartingValue() || pin.getWpuEnable());
        assertTrue(host.getAlerts("ZCD1").isEmpty());
        assertTrue(host.getGenerateList().contains(mode) && host.getPCGListeners().contains(mode));

        // The pin is assigned before this mode is added, so enabling finds it taken and raises the
        // alert instead of taking the pin.
        host = PCGManager.newDevice();  // the pin held by another module
        host.assignPin(host.getPin(), new Module("CMP1", 1, null));
        host.addMode(new Zcdv2DefaultMode(host.getZcd1()), null);
        // `get(0)` looks up alert id 0 in the map, not a list position.
        assertEquals(NO_PIN, host.getAlerts("ZCD1").get(0));
    }

    @Test
    public void clickedSettingsAreStoredInTheSelectedInitializer() {
        click(ENABLE);
        // Clicks write into the selected initializer.
        click("inverted");
        click(POSITIVE);
        click(NEGATIVE);
        Initializer first = initializers().get(0);
        // The four values are joined with spaces so that one assert checks them all.
        assertEquals("enabled inverted enabled enabled", first.getOptionByAlias("ZCDEN") + " " + first.getOptionByAlias("ZCDPOL")
                + " " + first.getOptionByAlias("ZCDINTP") + " " + first.getOptionByAlias("ZCDINTN"));
        click("Add");
        // After Add, the new initializer is selected and its defaults are shown, so the Enable box
        // is unticked.
        assertFalse(find(AbstractButton.class, ENABLE).isSelected());
        click("not inverted");
        // Only the selected initializer changed, so the first one still holds "inverted".
        assertEquals("inverted", first.getOptionByAlias("ZCDPOL"));
        combo().setSelectedIndex(0);  // selecting shows its values again
        assertTrue(find(AbstractButton.class, "inverted").isSelected() && find(AbstractButton.class, NEGATIVE).isSelected());
    }

    @Test
    public void interruptSourceFollowsTheEdgesOfAllInitializers() {
        click(POSITIVE);
        click(NEGATIVE);  // added once
        // The array elements, in order, are name, display text, ISR name and module name.
        assertEquals("ZCDI Zero Cross Detection Interrupt ZCD1_ISR ZCD1", String.join(" ", host.getInterrupts().get(0)));
        assertEquals(1, host.getInterrupts().size());
        click(POSITIVE);  // the other edge keeps it
        assertEquals(1, host.getInterrupts().size());
        click(NEGATIVE);
        assertTrue(host.getInterrupts().isEmpty());

        click(POSITIVE);
        click("Add");
        click(NEGATIVE);
        combo().setSelectedIndex(0);
        // The first initializer loses its edge, but the second still has its negative edge, so the
        // source stays.
        click(POSITIVE);  // another initializer keeps it
        assertEquals(1, host.getInterrupts().size());
        combo().setSelectedIndex(1);
        // Removing the second initializer drops the last enabled edge.
        click("Remove");
        assertTrue(host.getInterrupts().isEmpty());

        // Sends the event without a click, to check that an "interrupt" property alone adds and
        // removes the source.
        mode.viewerChanged(new ViewerEvent("setting", "interrupt", "enabled"));
        assertEquals(1, host.getInterrupts().size());
        mode.viewerChanged(new ViewerEvent("setting", "interrupt", "disabled"));
        assertTrue(host.getInterrupts().isEmpty());
    }

    @Test
    public void initializerControlsAddRemoveSelectRenameAndComment() {
        click("Add");
        click("Add");
        // The names come from `getInitializerUniqueName`: "initializerNew" is free for the first
        // Add, and the second gets the lowest free number, 1.
        assertEquals("initializerNew1", combo().getSelectedItem());
        click("Remove");  // the one before is selected
        assertEquals(2, initializers().size());
        assertEquals("initializerNew", combo().getSelectedItem());
        combo().setSelectedIndex(0);
        // The field is found by the initializer's current name. Setting the text alone does not
        // commit it; the posted action event, the Enter key, does.
        find(JTextField.class, "initializerDefault").setText("startUp");
        find(JTextField.class, "startUp").postActionEvent();
        // The comment field is now the first text field with empty text, because the name field
        // already reads "startUp".
        find(JTextField.class, "").setText("at reset");
        find(JTextField.class, "at reset").postActionEvent();
        assertEquals("startUp", combo().getItemAt(0));
        assertEquals("at reset", initializers().get(0).getComment());
    }

    @Test
    public void pinIsHandedOverAndTakenBack() {
        Pin pin = host.getPin();
        host.unassignPin(pin);
        assertEquals(NO_PIN, host.getAlerts("ZCD1").get(0));
        host.assignPin(pin, host.getZcd1());
        assertTrue(host.getAlerts("ZCD1").isEmpty());
        // The mode never held this pin, so assigning and freeing it must not raise the alert.
        Pin other = new Pin("C1IN0");  // not taken, so no alert when it goes
        host.assignPin(other, host.getZcd1());
        host.unassignPin(other);
        assertTrue(host.getAlerts("ZCD1").isEmpty());
        host.unassignPin(pin);  // the next enable asks again
        // The pin is free again, so enabling requests it and gets it back.
        mode.enableMode();
        assertEquals(host.getZcd1(), host.getPinOwner(pin));
    }

    @Test
    public void savedConfigurationReloadsIntoANewMode() throws Exception {
        click(ENABLE);
        click(POSITIVE);
        click("Add");
        find(JTextField.class, "").setText("second");
        find(JTextField.class, "second").postActionEvent();
        // `newFile` creates an empty file in the temporary folder for the save to overwrite.
        File file = folder.newFile();
        host.saveConfiguration(mode, file);
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("setting.ZCDI=true"));

        // Replacing both fields makes `initializers()` and `find` follow the new mode.
        host = PCGManager.newDevice();
        mode = new Zcdv2DefaultMode(host.getZcd1());
        host.addMode(mode, file);
        assertEquals("initializerDefault", initializers().get(0).getName());
        assertEquals("enabled", initializers().get(0).getOptionByAlias("ZCDINTP"));
        assertEquals("second", initializers().get(1).getComment());
        assertEquals(host.getZcd1(), host.getPinOwner(host.getPin()));
        assertEquals("ZCD1_ISR", host.getInterrupts().get(0)[2]);  // the saved interrupt flag
        mode.reloadConfiguration(host.readConfiguration(file));  // appended after the existing ones
        assertEquals(4, initializers().size());
        assertEquals(1, host.getInterrupts().size());

        host = PCGManager.newDevice();  // no pin: no alert
        host.assignPin(host.getPin(), new Module("CMP1", 1, null));
        // This mode is never added to the host, so only `reloadConfiguration` runs and
        // `enableMode` does not.
        new Zcdv2DefaultMode(host.getZcd1()).reloadConfiguration(host.readConfiguration(file));
        assertTrue(host.getAlerts("ZCD1").isEmpty());
    }

    @Test
    public void cleanUpTakesOffInterruptsModelPanelAndListeners() {
        click(NEGATIVE);
        // The viewer is kept before `cleanUp`, because `getViewer` returns null afterwards.
        Container viewer = mode.getViewer();
        mode.cleanUp();
        // `initializers()` still works after `cleanUp`, because the data model is kept and only
        // emptied.
        assertTrue(host.getInterrupts().isEmpty() && initializers().isEmpty() && mode.getViewer() == null);
        assertEquals(0, viewer.getComponentCount());
        assertFalse(host.getPCGListeners().contains(mode));
    }

    @Test
    public void generationTakesTheModeOffTheListUntilTheNextEdit() throws Exception {
        click("Add");
        click("inverted");
        click(POSITIVE);
        click(NEGATIVE);
        host.generate(folder.newFile());  // a folder that can't be written
        assertTrue(host.getGenerateList().contains(mode));

        host.generate(folder.getRoot());
        // The file names are the module name in lower case.
        String c = new String(Files.readAllBytes(new File(folder.getRoot(), "zcd1.c").toPath()));
        String h = new String(Files.readAllBytes(new File(folder.getRoot(), "zcd1.h").toPath()));
        assertTrue(c.contains("void ZCD1_initializerDefault(void)\n{\n    ZCD1CON = 0x00; // ZCDEN disabled, "));
        // 0x13 is 0x10 + 0x02 + 0x01. These are bits 4, 1 and 0, the numbers given to ZCDPOL,
        // ZCDINTP and ZCDINTN where the host builds the ZCD1CON register. The default initializer
        // sets none of them, so it gets 0x00.
        assertTrue(c.contains("void ZCD1_initializerNew(void)\n{\n    ZCD1CON = 0x13; // ZCDEN disabled, ZCDPOL inverted, "
                + "ZCDINTP enabled, ZCDINTN enabled\n    PIR2bits.ZCDIF = 0;\n    PIE2bits.ZCDIE = 1;\n}"));
        // The ISR is named after the module name, "_" and the function, and it clears the
        // interrupt flag.
        assertTrue(c.contains("void ZCD1_ISR(void)\n{\n    PIR2bits.ZCDIF = 0;"));
        assertTrue(h.contains("void ZCD1_initializerDefault(void);\nvoid ZCD1_initializerNew(void);\nvoid ZCD1_ISR(void);"));
        assertFalse(host.getGenerateList().contains(mode));
        combo().setSelectedIndex(0);  // a mere selection
        assertFalse(host.getGenerateList().contains(mode));
        click(ENABLE);
        assertTrue(host.getGenerateList().contains(mode));
    }

    List<Initializer> initializers() {
        return mode.getDataModel().getInitializers();
    }

    JComboBox<?> combo() {
        // A null text matches the first combo box whatever its contents.
        return find(JComboBox.class, null);
    }

    void click(String text) {
        // If no button has that text, `find` returns null and this throws a NullPointerException.
        find(AbstractButton.class, text).doClick();
    }

    <T extends Component> T find(Class<T> type, String text) {
        // Searches the mode's current viewer, so it needs a mode that has not been cleaned up.
        return find(mode.getViewer(), type, text);
    }

    /** The first component of that type whose text is text (any when null). */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(component instanceof AbstractButton
                    ? ((AbstractButton) component).getText() : ((JTextComponent) component).getText()))) {
                return type.cast(component);
            }
            // Swing components are containers, so the search also descends into buttons and
            // fields.
            T found = component instanceof Container ? find((Container) component, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
