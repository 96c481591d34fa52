// Stand-in for the host, not the host: a mode's initializers, the selected one, and its interrupt use.
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

public class DefaultModuleModel implements ModuleConfigurationModel {

    private final List<Initializer> initializers = new ArrayList<Initializer>();
    private int selectedInitializer;
    private boolean useInterrupt;
    private int instanceNumber;

    /** initializers null means none yet. */
    public DefaultModuleModel(String name, List<Initializer> initializers) {
        if (initializers != null) {
            this.initializers.addAll(initializers);
        }
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void setSelectedInitializer(int index) {
        selectedInitializer = index;
    }

    public int getSelectedInitializerIndex() {
        return selectedInitializer;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selectedInitializer);
    }

    /** The one before it, or the first, is selected then. */
    public void removeSelectedInitializer() {
        initializers.remove(selectedInitializer);
        selectedInitializer = Math.max(selectedInitializer - 1, 0);
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializerByAlias(String alias, String value) {
        getSelectedInitializer().setOptionByAlias(alias, value);
    }

    public boolean anyInitializerUsesByAlias(String alias, String value) {
        return anyInitializerUses(alias, value, -1);
    }

    public boolean anyInitializerExceptSelectedUsesByAlias(String alias, String value) {
        return anyInitializerUses(alias, value, selectedInitializer);
    }

    private boolean anyInitializerUses(String alias, String value, int except) {
        for (int i = 0; i < initializers.size(); i++) {
            if (i != except && value.equals(initializers.get(i).getOptionByAlias(alias))) {
                return true;
            }
        }
        return false;
    }

    public boolean getUseInterrupt() {
        return useInterrupt;
    }

    public void setUseInterrupt(boolean useInterrupt) {
        this.useInterrupt = useInterrupt;
    }

    public int getInstanceNumber() {
        return instanceNumber;
    }

    public void setInstanceNumber(int instanceNumber) {
        this.instanceNumber = instanceNumber;
    }

    /** Drops the initializers. */
    public void cleanUp() {
        initializers.clear();
        selectedInitializer = 0;
    }
}
