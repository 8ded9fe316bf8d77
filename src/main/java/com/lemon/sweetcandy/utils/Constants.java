package com.lemon.sweetcandy.utils;

/**
 * Values the host passes to MakingManager.startLockScreen.
 */
public class Constants {
    public static int showTime;
    public static int scheduleTime;
}
