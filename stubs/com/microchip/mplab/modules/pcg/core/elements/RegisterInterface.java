// Stand-in for the host, not the host: one register's setting values, and the register value they make.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterInterface {

    private final Register register;
    private final Map<String, String> options = new LinkedHashMap<String, String>();  // by setting name

    RegisterInterface(Register register) {
        this.register = register;
        for (String[] setting : register.settings) {
            options.put(setting[0], setting[4]);
        }
    }

    public String getName() {
        return register.name;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    /** The setting name of an alias, or null when this register has none. */
    public String getSettingName(String alias) {
        for (String[] setting : register.settings) {
            if (setting[1].equals(alias)) {
                return setting[0];
            }
        }
        return null;
    }

    public String getHexValue() {
        int value = 0;
        for (String[] setting : register.settings) {
            if (setting[3].equals(options.get(setting[0]))) {
                value |= 1 << Integer.parseInt(setting[2]);
            }
        }
        return String.format("0x%02X", value);
    }
}
