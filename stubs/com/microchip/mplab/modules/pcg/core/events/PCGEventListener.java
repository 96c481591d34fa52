// Stand-in for the host, not the host: listens to changes of the host's settings.
package com.microchip.mplab.modules.pcg.core.events;

public interface PCGEventListener {

    void pcgSettingChanged(PCGEvent evt);
}
