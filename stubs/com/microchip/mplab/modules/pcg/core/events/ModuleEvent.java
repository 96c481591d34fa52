// Stand-in for the host, not the host: a change of a module.
package com.microchip.mplab.modules.pcg.core.events;

public class ModuleEvent {
}
