package com.soltavex.cleanmaster;

/**
 * Scene config from the data pipe (see com.soltavex.ad.GlobalConfig.getSenceConfig).
 */
public class SenceConfig {
    public boolean adSwitch = true;
    public int protectTime = -1;
    public int cycleTime = -1;
    /** Window of the battery-drop scene, minutes. */
    public int triggerMinute = 10;
    /** Drop in percent within the window that triggers the scene. */
    public int triggerPercent = 3;

    public SenceConfig() {
    }
}
