// Replacement for the AndroidAutoSize library (me.jessyan.autosize), written from the app's call sites.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/** Holds the screen adaptation settings; nothing here rescales the display. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
