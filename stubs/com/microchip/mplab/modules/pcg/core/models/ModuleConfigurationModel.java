// Stand-in for the host, not the host: what the host reads of a mode's data.
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.List;

public interface ModuleConfigurationModel {

    List<Initializer> getInitializers();

    boolean getUseInterrupt();

    void setUseInterrupt(boolean useInterrupt);

    int getInstanceNumber();

    void setInstanceNumber(int instanceNumber);
}
