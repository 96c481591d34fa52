// Stand-in for the host, not the host: a device register; each setting is one bit, set by its set value.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;

public class Register {

    final String name;
    final List<String[]> settings = new ArrayList<String[]>();  // setting name, alias, bit, set value, default

    public Register(String name) {
        this.name = name;
    }

    public void addSetting(String name, String alias, int bit, String setValue, String defaultValue) {
        settings.add(new String[] {name, alias, Integer.toString(bit), setValue, defaultValue});
    }

    /** A fresh interface at the defaults, so that each initializer keeps its own values. */
    public RegisterInterface getRegisterInterface() {
        return new RegisterInterface(this);
    }
}
