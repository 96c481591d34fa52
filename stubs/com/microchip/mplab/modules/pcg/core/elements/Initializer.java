// Stand-in for the host, not the host: a named set of register values, generated as one function.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Initializer {

    private String name;
    private String comment = "";
    private final List<RegisterInterface> registerInterfaces = new ArrayList<RegisterInterface>();
    private final Map<String, String> additionalSettings = new LinkedHashMap<String, String>();

    public Initializer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void add(RegisterInterface registerInterface) {
        registerInterfaces.add(registerInterface);
    }

    public List<RegisterInterface> getRegisterInterfaces() {
        return registerInterfaces;
    }

    public String getOptionByAlias(String alias) {
        for (RegisterInterface registerInterface : registerInterfaces) {
            if (registerInterface.getSettingName(alias) != null) {
                return registerInterface.getOptions().get(registerInterface.getSettingName(alias));
            }
        }
        return null;
    }

    public void setOptionByAlias(String alias, String value) {
        for (RegisterInterface registerInterface : registerInterfaces) {
            if (registerInterface.getSettingName(alias) != null) {
                registerInterface.getOptions().put(registerInterface.getSettingName(alias), value);
            }
        }
    }

    public void setOption(String settingName, String value) {
        for (RegisterInterface registerInterface : registerInterfaces) {
            if (registerInterface.getOptions().containsKey(settingName)) {
                registerInterface.getOptions().put(settingName, value);
            }
        }
    }

    public Map<String, String> getAdditionalSettings() {
        return additionalSettings;
    }

    public String getAdditionalSetting(String name) {
        return additionalSettings.get(name);
    }

    public void setAdditionalSetting(String name, String value) {
        additionalSettings.put(name, value);
    }

    /** base when no initializer has that name, else base with the lowest free number after it. */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int number = 1; isNameUsed(name, initializers); number++) {
            name = base + number;
        }
        return name;
    }

    private static boolean isNameUsed(String name, List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            if (initializer.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
