// Stand-in for the host, not the host: a saved configuration read back from the properties SaveConfigurationData wrote.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ReloadModuleData {

    /** One saved initializer: its properties under "initializer.N.". */
    public static class ReloadedInitializer {

        private final Properties properties;
        private final String key;

        ReloadedInitializer(Properties properties, String key) {
            this.properties = properties;
            this.key = key;
        }

        public String getName() {
            return properties.getProperty(key + "name");
        }

        public String getComment() {
            return properties.getProperty(key + "comment", "");
        }

        public Iterator<String> getSettings() {
            return names(key + "setting.");
        }

        public String getOption(String name) {
            return properties.getProperty(key + "setting." + name);
        }

        public Iterator<String> getAdditionalSettings() {
            return names(key + "additional.");
        }

        public String getAdditionalSetting(String name) {
            return properties.getProperty(key + "additional." + name);
        }

        private Iterator<String> names(String prefix) {
            List<String> names = new ArrayList<String>();
            for (String name : properties.stringPropertyNames()) {
                if (name.startsWith(prefix)) {
                    names.add(name.substring(prefix.length()));
                }
            }
            return names.iterator();
        }
    }

    private final List<ReloadedInitializer> initializers = new ArrayList<ReloadedInitializer>();
    private final Properties properties;

    public ReloadModuleData(Properties properties) {
        this.properties = properties;
        int count = Integer.parseInt(properties.getProperty("initializers", "0"));
        for (int i = 0; i < count; i++) {
            initializers.add(new ReloadedInitializer(properties, "initializer." + i + "."));
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        return initializers.iterator();
    }

    /** A mode's own setting, saved with SaveConfigurationData.addSetting. */
    public String getSetting(String name) {
        return properties.getProperty("setting." + name);
    }
}
