// Stand-in for the host, not the host: a change of the host's settings.
package com.microchip.mplab.modules.pcg.core.events;

public class PCGEvent {
}
