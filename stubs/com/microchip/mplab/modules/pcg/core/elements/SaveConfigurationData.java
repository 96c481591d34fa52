// Stand-in for the host, not the host: what a mode saves, written as properties that ReloadModuleData reads.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SaveConfigurationData {

    private final Properties properties = new Properties();

    public SaveConfigurationData(List<Initializer> initializers) {
        properties.setProperty("initializers", Integer.toString(initializers.size()));
        for (int i = 0; i < initializers.size(); i++) {
            String key = "initializer." + i + ".";
            properties.setProperty(key + "name", initializers.get(i).getName());
            properties.setProperty(key + "comment", initializers.get(i).getComment());
            for (RegisterInterface registerInterface : initializers.get(i).getRegisterInterfaces()) {
                put(key + "setting.", registerInterface.getOptions());
            }
            put(key + "additional.", initializers.get(i).getAdditionalSettings());
        }
    }

    private void put(String prefix, Map<String, String> values) {
        for (Map.Entry<String, String> value : values.entrySet()) {
            properties.setProperty(prefix + value.getKey(), value.getValue());
        }
    }

    public void addSetting(String name, String value) {
        properties.setProperty("setting." + name, value);
    }

    public Properties getProperties() {
        return properties;
    }
}
