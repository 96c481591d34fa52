/*
 * Drives the configuration mode for the zero-cross detection module. It keeps a list of
 * initializers in a DefaultModuleModel and builds a Zcdv2DefaultModeViewer that shows the selected
 * initializer. It turns the viewer's "setting" and "action" events into model updates,
 * interrupt-source registrations and regeneration requests. The ZCD pin, named "ZCD" plus the
 * model's instance number, is claimed in enableMode, in reloadConfiguration or later in
 * pinAllocated. enableMode must run before any path that reaches
 * displayCurrentInitializerSettings, since that method uses the viewer it creates. The
 * codeGenerated flag links codeGenerationSuccessful to viewerChanged, so a relevant change after a
 * successful generation puts the mode back on the generate list.
 */
package rentebex;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

public class Zcdv2DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    private Zcdv2DefaultModeViewer viewer;                                      // the viewer
    private DefaultModuleModel model;                                           // the module model
    /**
     * Set by codeGenerationSuccessful and cleared by viewerChanged, so only the first relevant
     * change after a successful generation re-adds the mode to the generate list.
     */
    private boolean codeGenerated;                                              // is code generated

    // Mode Settings
    public static final String ZCD_ENABLE = "ZCDEN";
    public static final String ZCD_POLARITY = "ZCDPOL";
    /**
     * Values stored under ZCD_POLARITY; the viewer uses them both as radio-button labels and as
     * the values it sends, so changing one changes both.
     */
    public static final String ZCD_POLARITY_INV = "inverted";
    public static final String ZCD_POLARITY_NINV = "not inverted";
    /**
     * Option aliases for the positive- and negative-edge interrupt enables; before removing the
     * shared ZCDI interrupt source, the mode checks both of them across initializers.
     */
    public static final String ZCD_INTP = "ZCDINTP";
    public static final String ZCD_INTN = "ZCDINTN";

    // interrupt settings
    public static final String ZCD_INTERRUPT = "ZCDI";
    /**
     * Display text and function name passed with ZCD_INTERRUPT each time the interrupt source is
     * registered.
     */
    public static final String ZCD_INTERRUPT_DISPLAY = "Zero Cross Detection Interrupt";
    public static final String ZCD_INTERRUPT_FUNCTION_NAME = "ISR";
    public static boolean useInterrupt;

    // reserved pins
    private Pin pinZCD;
    /**
     * Id of the one alert this mode raises; reportAlert and removeAlert both use it, so the alert
     * is raised and cleared under the same key.
     */
    private static final int ALERT_ID_NO_ZCD_PIN = 0;
    private static final String ALERT_MESSAGE_NO_ZCD_PIN = "The ZCD pin is not assigned to the ZCD module";

    /**
     * Creates only the model, with no initializers and no viewer; enableMode adds the default
     * initializer and builds the viewer.
     */
    public Zcdv2DefaultMode(Module moduleBase) {
        super(moduleBase, "Zero-Cross Detection");
        model = new DefaultModuleModel("ZCD", null);                            // create new model
    }
    
    /**
     * Takes over a newly allocated pin when its name in the using module contains "ZCD" plus the
     * instance number, for instance "ZCD1" for instance 1. It configures the pin through setZCDPin
     * and clears the missing-pin alert; other pins are ignored, and the result is always null.
     */
    @Override
    public String pinAllocated(Pin pin)
    {
        String pinName = "ZCD" + model.getInstanceNumber();
        if (pin.getNameInUsingModule().contains(pinName))
        {
            setZCDPin(pin, pinName);
            removeAlert(ALERT_ID_NO_ZCD_PIN);
        }
        return null;
    }

    /**
     * Reacts only when the released pin is the one held in pinZCD. It raises the missing-pin alert
     * and drops the reference, so a later pinAllocated or enableMode call can claim a pin again.
     */
    public void pinDeallocated(Pin pin)
    {
        if (pin.equals(pinZCD)) 
        {
            reportAlert(ALERT_ID_NO_ZCD_PIN, ALERT_MESSAGE_NO_ZCD_PIN);
            pinZCD = null;
        }
    }

    /**
     * Builds an initializer holding the register interface of every register in the module data,
     * appends it to the model and selects it. With two existing initializers, the new one lands at
     * index 2 and that index becomes selected.
     */
    private void addNewInitializer(String name)
    {
        Initializer init = new Initializer(name);                               // create new initializer with the given name
        ModuleData moduleData = super.getModuleData();                          // get the module data
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext())
        {
            init.add(registersIterator.next().getRegisterInterface()) ;         // go through all associated registers and get the associated register interfaces to add to the initializer
        }
        model.addInitializer(init);                                             // add initializer to model
        model.setSelectedInitializer(model.getInitializers().size() - 1);
    }

    /**
     * Reads the four option values of the selected initializer by alias and pushes them, with its
     * index, to the viewer.
     */
    private void displayCurrentInitializerSettings()
    {
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        Initializer initializer = model.getSelectedInitializer();
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex, 
                                                 initializer.getOptionByAlias(ZCD_ENABLE), 
                                                 initializer.getOptionByAlias(ZCD_POLARITY), 
                                                 initializer.getOptionByAlias(ZCD_INTP),
                                                 initializer.getOptionByAlias(ZCD_INTN));
    }

    /**
     * Returns null until enableMode runs and again after cleanUp.
     */
    public ModeContainer getViewer() {
        return viewer;
    }

    /**
     * Ensures at least one initializer exists, then creates a fresh viewer over the model's list
     * and registers this mode as its listener. It then tries to claim the ZCD pin if none is held
     * and shows the selected initializer. The viewer is built after the default initializer is
     * added, so it never receives an empty list.
     */
    @Override
    public void enableMode() {
        if (model.getInitializers().isEmpty()) {                                // if no initializer exists
            addNewInitializer("initializerDefault");                                   // add a new one
        }
        viewer = new Zcdv2DefaultModeViewer(model.getInitializers(), model.getUseInterrupt());     // create new Viewer
        viewer.setName(getModuleName());                                        // set the name of the viewer to display in the window tab
        viewer.addViewerListener(this);                                         // add self as a listener to the viewer

        // When the pin is not available the alert is raised here; pinAllocated clears it if the
        // pin appears later.
        if (pinZCD == null) 
        {
            String pinName = "ZCD" + model.getInstanceNumber();
            if (PCGManager.getManager().isPinAvailable(pinName, moduleBase))
            {
                Pin pin = PCGManager.getManager().requestPin(pinName, moduleBase);
                setZCDPin(pin, pinName);
            }
            else
            {
                reportAlert(ALERT_ID_NO_ZCD_PIN, ALERT_MESSAGE_NO_ZCD_PIN);
            }
        }

        displayCurrentInitializerSettings();
    }
    
    /**
     * Registers for PCG events, queues the mode for code generation and requests focus.
     */
    @Override
    public void additionalActions() { 
        PCGManager.getManager().addPCGListener(this);
        addToGenerateList();                                                    // add self to list of items to generate
        needsFocus();
    }
    
    /**
     * Releases the model and the viewer, each only when present. The viewer listener is removed
     * before the viewer is cleaned up and nulled, so no further viewer events reach this mode.
     */
    @Override
    public void cleanUp() {
        if (model != null) {                                                    // clean up model
            if(model.getUseInterrupt()){                                        // if an interrupt has been added, remove it
                removeAllInterrupts();
            }
            model.cleanUp();
        }
        if (viewer != null) {
            viewer.removeViewerListener(this);
            viewer.cleanUp();                                                   // clean up viewer
            viewer = null;
        }
        PCGManager.getManager().removePCGListener(this);                        // remove self from listener list
        removeAllInterrupts();                 
    }
    
    @Override
    public SaveConfigurationData getSaveConfiguration() {
        // Saves all initializers plus the interrupt flag as the text "true" or "false" under
        // ZCD_INTERRUPT, which reloadConfiguration parses back.
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        retVal.addSetting(ZCD_INTERRUPT, Boolean.toString(model.getUseInterrupt()));    // add settings
        return retVal;
    }
    
    @Override
    public String getConfigurationDescription(){
        return getModeName();
    }

    @Override
    public void codeGenerationSuccessful() {
        // Leaves the generate list and sets codeGenerated, so the next relevant viewer change
        // re-queues the mode.
        removeFromGenerateList();
        codeGenerated = true;
    }
    
    @Override
    public void codeGenerationFailed (){
    
    }
    
    @Override
     public ModuleConfigurationModel getDataModel(){
        return model;
    }
    
    /**
     * Rebuilds each saved initializer with the same register set as addNewInitializer, then
     * applies options and additional settings by name. Reloaded initializers are appended after
     * any that exist. The saved interrupt flag puts the interrupt source back. Unlike enableMode,
     * no alert is raised here when the pin is unavailable. Always returns null.
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext()){
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());             
            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext())
            {
                init.add(registersIterator.next().getRegisterInterface());
            }
            // Saved options and then additional settings are copied by name, one call per saved
            // name.
            Iterator<String> settings = next.getSettings();
            while(settings.hasNext()){
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
            settings = next.getAdditionalSettings();
            while(settings.hasNext()){
                String settingName = settings.next();
                init.setAdditionalSetting(settingName, next.getAdditionalSetting(settingName));
            }
            model.addInitializer(init);
        }
        // Registers the interrupt only when the saved flag is true and the model does not already
        // report one, so a reload does not add the source twice; parseBoolean yields false for a
        // missing setting.
        if (Boolean.parseBoolean(data.getSetting(ZCD_INTERRUPT)) && !model.getUseInterrupt()) {  // saved by getSaveConfiguration
            addToIntSrcList(ZCD_INTERRUPT, ZCD_INTERRUPT_DISPLAY, ZCD_INTERRUPT_FUNCTION_NAME);
        }

        if (pinZCD == null) 
        {
            String pinName = "ZCD" + model.getInstanceNumber();
            if (PCGManager.getManager().isPinAvailable(pinName, moduleBase))
            {
                Pin pin = PCGManager.getManager().requestPin(pinName, moduleBase);
                setZCDPin(pin, pinName);

            }
        }

        return null;                                                           // default
    }

    @Override
    public String getCTemplate() {
        // Resource paths of the C source and header templates this mode returns for generation.
        return "/rentebex/templates/template_c.c";
    }

    @Override
    public String getHTemplate() {
        return "/rentebex/templates/template_h.h";
    }

    @Override
    public void pcgSettingChanged(PCGEvent evt) {
    
    }

    
    /**
     * Routes viewer events by type: "action" events go to viewerAction and "setting" events to
     * viewerSetting, except the "interrupt" setting, which is handled here. Afterwards, a mode
     * that had generated code is put back on the generate list unless the event only switched the
     * selected initializer. Events of any other type change nothing but can still re-queue the
     * mode.
     */
    @Override
    public void viewerChanged(ViewerEvent ve) {
        String property = ve.getProperty();
        String type = ve.getType();
        if (type.equals("action")) {
            viewerAction(ve);
        } else if (type.equals("setting")) {
            // Any value other than "enabled" removes the ZCDI source. This branch returns early,
            // so it never reaches viewerSetting or the check below; it re-queues the mode itself
            // and also requests focus.
            if (property.equals("interrupt")) {
                if (ve.getValue().equals("enabled")) {
                    addToIntSrcList(ZCD_INTERRUPT, ZCD_INTERRUPT_DISPLAY, ZCD_INTERRUPT_FUNCTION_NAME);
                } else {
                    removeFromIntSrcList(ZCD_INTERRUPT);
                }
                if (codeGenerated){
                    codeGenerated = false;
                    addToGenerateList();
                    needsFocus();
                }
                return;
            }
            viewerSetting(ve);
        }
        // Switching the selected initializer leaves every option unchanged, so it does not make
        // the generated code stale.
        if (codeGenerated && !property.equals("initializerChanged")) {
            codeGenerated = false;
            addToGenerateList();
        }
    }

    /**
     * Handles initializer-list actions. Adding picks a unique name based on "initializerNew" and
     * selects the new entry. Removing first drops the ZCDI source when the model reports an
     * interrupt in use and no other initializer enables either edge, then deletes the selected
     * initializer. Unknown properties are ignored.
     */
    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty();
        if (property.equals("addInitializer")) {
            addNewInitializer(Initializer.getInitializerUniqueName("initializerNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            if ((!model.anyInitializerExceptSelectedUsesByAlias(ZCD_INTP, "enabled") &&
                 !model.anyInitializerExceptSelectedUsesByAlias(ZCD_INTN, "enabled")) &&
                 (model.getUseInterrupt())) {                       // if this is the last initializer using interrupt, remove it
                removeFromIntSrcList(ZCD_INTERRUPT);
            }
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerChanged")) {
            // The event value must be an Integer index here; any other type fails the cast.
            int selectedInitializerIndex = ((Integer) ve.getValue()).intValue();
            model.setSelectedInitializer(selectedInitializerIndex);
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            model.setSelectedInitializerName(ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }

    /**
     * Applies one option to the selected initializer and, for the two edge-interrupt options,
     * keeps the shared ZCDI source in step. Enabling either edge registers the source only if the
     * model does not yet report an interrupt. Disabling one edge removes it only when the opposite
     * edge is enabled in no initializer and the same edge in no initializer besides the selected
     * one. For example, disabling ZCDINTN while another initializer has ZCDINTP enabled keeps the
     * source.
     */
    private void viewerSetting(ViewerEvent ve) {
        String property = ve.getProperty();
        String option = ve.getValue().toString();
        if (property.equals(ZCD_INTN) || property.equals(ZCD_INTP))                  // if interrupt selected, add to interrupt source list in manager
        {
            if(option.equals("enabled")){
                if(!model.getUseInterrupt()){                              // only for the first interrupt
                    addToIntSrcList(ZCD_INTERRUPT, ZCD_INTERRUPT_DISPLAY, ZCD_INTERRUPT_FUNCTION_NAME);
                }
            } else if(model.getUseInterrupt()){                    // if we are removing the only use of the interrupt by this module
                if((property.equals(ZCD_INTN) && !model.anyInitializerUsesByAlias(ZCD_INTP, "enabled") &&           // check for positive interrupt in other initializers
                   !model.anyInitializerExceptSelectedUsesByAlias(ZCD_INTN, "enabled")) || 
                   (property.equals(ZCD_INTP) && !model.anyInitializerUsesByAlias(ZCD_INTN, "enabled") &&
                    !model.anyInitializerExceptSelectedUsesByAlias(ZCD_INTP, "enabled"))){          // check for negative interrupt in other initializers
                    removeFromIntSrcList(ZCD_INTERRUPT);
                }
            }
        }
        // The option is written after the interrupt checks, so those checks still see the selected
        // initializer's values from before this change.
        model.updateSelectedInitializerByAlias(property, ve.getValue().toString()); // update the selected initializer with this configuration value
    }

    @Override
    public void moduleChanged(ModuleEvent me) {
        
    }

    /**
     * Names the pin and sets it up as an analog input with a low starting value and weak pull-up
     * off; pinAllocated, enableMode and reloadConfiguration all claim the pin through here.
     */
    private void setZCDPin(Pin pin, String pinName)
    {
        pinZCD = pin;
        pinZCD.setCustomName(pinName);
        pinZCD.setDirection(Pin.INPUT);
        pinZCD.setDigital(false);      // analog pins only
        pinZCD.setStartingValue(false);
        pinZCD.setWpuEnable(false);
    }
}
