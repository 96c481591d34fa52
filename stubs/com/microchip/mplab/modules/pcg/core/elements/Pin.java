// Stand-in for the host, not the host: a device pin, its function in the module using it, and its set-up.
package com.microchip.mplab.modules.pcg.core.elements;

public class Pin {

    public static final int INPUT = 1;
    public static final int OUTPUT = 0;

    private final String function;
    private String customName;
    private int direction = OUTPUT;
    private boolean digital = true;
    private boolean startingValue = true;
    private boolean wpuEnable = true;

    public Pin(String function) {
        this.function = function;
    }

    public String getNameInUsingModule() {
        return function;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public boolean getStartingValue() {
        return startingValue;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public boolean getWpuEnable() {
        return wpuEnable;
    }

    public void setWpuEnable(boolean wpuEnable) {
        this.wpuEnable = wpuEnable;
    }
}
