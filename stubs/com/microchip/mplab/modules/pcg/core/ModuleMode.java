// Stand-in for the host, not the host: a mode of a module, as the host loads, shows, saves and generates it.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

public abstract class ModuleMode implements PCGEventListener {

    protected Module moduleBase;
    private final String modeName;

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public String getModuleName() {
        return moduleBase.getName();
    }

    public String getModeName() {
        return modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public void reportAlert(int id, String message) {
        PCGManager.getManager().getAlerts(getModuleName()).put(id, message);
    }

    public void removeAlert(int id) {
        PCGManager.getManager().getAlerts(getModuleName()).remove(id);
    }

    /** The ISR is named module name + "_" + function. */
    public void addToIntSrcList(String name, String display, String function) {
        PCGManager.getManager().getInterrupts().add(new String[] {name, display, getModuleName() + "_" + function, getModuleName()});
        getDataModel().setUseInterrupt(true);
    }

    public void removeFromIntSrcList(String name) {
        removeInterrupts(name);
    }

    public void removeAllInterrupts() {
        removeInterrupts(null);
    }

    /** Takes this module's sources of that name, or all when null, off the host's list. */
    private void removeInterrupts(String name) {
        Iterator<String[]> sources = PCGManager.getManager().getInterrupts().iterator();
        while (sources.hasNext()) {
            String[] source = sources.next();
            if (source[3].equals(getModuleName()) && (name == null || source[0].equals(name))) {
                sources.remove();
            }
        }
        getDataModel().setUseInterrupt(false);
    }

    public void addToGenerateList() {
        if (!PCGManager.getManager().getGenerateList().contains(this)) {
            PCGManager.getManager().getGenerateList().add(this);
        }
    }

    public void removeFromGenerateList() {
        PCGManager.getManager().getGenerateList().remove(this);
    }

    /** Brings the mode's viewer forward. */
    public void needsFocus() {
        if (getViewer() != null) {
            getViewer().requestFocusInWindow();
        }
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();
}
