// Stand-in for the host, not the host: one module instance of the device.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;

public class Module {

    private final String name;
    private final int instanceNumber;
    private final ModuleData moduleData;

    public Module(String name, int instanceNumber, ModuleData moduleData) {
        this.name = name;
        this.instanceNumber = instanceNumber;
        this.moduleData = moduleData;
    }

    public String getName() {
        return name;
    }

    public int getInstanceNumber() {
        return instanceNumber;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }
}
