// Stand-in for the host, not the host: one device's module ZCD1 and pins, the modes, and the host's lists.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.UIManager;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

public class PCGManager {

    private static PCGManager manager;

    private final Module zcd1;
    private final Pin pin = new Pin("ZCD1");  // the device pin RA0, which serves ZCD1
    private final Map<Pin, Module> pinOwners = new HashMap<Pin, Module>();
    private final List<ModuleMode> modes = new ArrayList<ModuleMode>();
    private final List<PCGEventListener> pcgListeners = new ArrayList<PCGEventListener>();
    private final List<ModuleMode> generateList = new ArrayList<ModuleMode>();
    private final List<String[]> interrupts = new ArrayList<String[]>();  // name, display text, ISR name, module name
    private final Map<String, Map<Integer, String>> alerts = new HashMap<String, Map<Integer, String>>();

    private PCGManager() {
        Register zcd1con = new Register("ZCD1CON");
        zcd1con.addSetting("ZCD1EN", "ZCDEN", 7, "enabled", "disabled");
        zcd1con.addSetting("ZCD1POL", "ZCDPOL", 4, "inverted", "not inverted");
        zcd1con.addSetting("ZCD1INTP", "ZCDINTP", 1, "enabled", "disabled");
        zcd1con.addSetting("ZCD1INTN", "ZCDINTN", 0, "enabled", "disabled");
        zcd1 = new Module("ZCD1", 1, new ModuleData(zcd1con));
        UIManager.put("PCG.backgroundColor", new Color(238, 238, 238));
    }

    public static PCGManager getManager() {
        return manager;
    }

    /** Makes a new host, the one getManager() returns. */
    public static PCGManager newDevice() {
        manager = new PCGManager();
        return manager;
    }

    public Module getZcd1() {
        return zcd1;
    }

    public Pin getPin() {
        return pin;
    }

    /** True when the pin serving that function is free or already the module's. */
    public boolean isPinAvailable(String name, Module module) {
        return pin.getNameInUsingModule().equals(name) && (pinOwners.get(pin) == null || pinOwners.get(pin) == module);
    }

    public Pin requestPin(String name, Module module) {
        pinOwners.put(pin, module);
        return pin;
    }

    public Module getPinOwner(Pin pin) {
        return pinOwners.get(pin);
    }

    /** Assigns a pin as the host's pin table does, and tells the module's mode. */
    public void assignPin(Pin pin, Module module) {
        pinOwners.put(pin, module);
        for (ModuleMode mode : modes) {
            if (mode.moduleBase == module) {
                mode.pinAllocated(pin);
            }
        }
    }

    /** Frees a pin as the host's pin table does, and tells the mode that held it. */
    public void unassignPin(Pin pin) {
        Module module = pinOwners.remove(pin);
        for (ModuleMode mode : modes) {
            if (mode.moduleBase == module) {
                mode.pinDeallocated(pin);
            }
        }
    }

    /** Hands the mode its instance number, reloads the configuration file when it exists, and enables the mode. */
    public void addMode(ModuleMode mode, File configuration) throws IOException {
        modes.add(mode);
        mode.getDataModel().setInstanceNumber(mode.moduleBase.getInstanceNumber());
        if (configuration != null && configuration.exists()) {
            mode.reloadConfiguration(readConfiguration(configuration));
        }
        mode.enableMode();
        mode.additionalActions();
    }

    public void saveConfiguration(ModuleMode mode, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            mode.getSaveConfiguration().getProperties().store(out, mode.getConfigurationDescription());
        }
    }

    public ReloadModuleData readConfiguration(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return new ReloadModuleData(properties);
    }

    /** Renders each mode on the generate list into folder, as its module's .c and .h files. */
    public void generate(File folder) {
        folder.mkdirs();
        for (ModuleMode mode : new ArrayList<ModuleMode>(generateList)) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("module", mode.getModuleName());
            data.put("initializers", mode.getDataModel().getInitializers());
            data.put("useInterrupt", mode.getDataModel().getUseInterrupt());
            for (String[] source : interrupts) {
                if (source[3].equals(mode.getModuleName())) {
                    data.put("isr", source[2]);
                }
            }
            String name = mode.getModuleName().toLowerCase();
            try {
                render(mode, mode.getCTemplate(), data, new File(folder, name + ".c"));
                render(mode, mode.getHTemplate(), data, new File(folder, name + ".h"));
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException e) {
                mode.codeGenerationFailed();
            }
        }
    }

    /** Renders the mode's template, a class-path resource, with FreeMarker. */
    private void render(ModuleMode mode, String template, Map<String, Object> data, File file) throws IOException, TemplateException {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setClassForTemplateLoading(mode.getClass(), "/");
        try (Writer out = new FileWriter(file)) {
            configuration.getTemplate(template).process(data, out);
        }
    }

    public void addPCGListener(PCGEventListener listener) {
        pcgListeners.add(listener);
    }

    public void removePCGListener(PCGEventListener listener) {
        pcgListeners.remove(listener);
    }

    public List<PCGEventListener> getPCGListeners() {
        return pcgListeners;
    }

    public List<ModuleMode> getGenerateList() {
        return generateList;
    }

    public List<String[]> getInterrupts() {
        return interrupts;
    }

    /** The module's alerts by id. */
    public Map<Integer, String> getAlerts(String moduleName) {
        if (!alerts.containsKey(moduleName)) {
            alerts.put(moduleName, new TreeMap<Integer, String>());
        }
        return alerts.get(moduleName);
    }
}
