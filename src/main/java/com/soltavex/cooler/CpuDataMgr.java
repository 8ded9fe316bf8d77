package com.soltavex.cooler;

/**
 * Temperature thresholds of the scan, in whole °C.
 */
public class CpuDataMgr {
    private static CpuDataMgr sInstance;

    private int normalTemp = 45;
    private int normalBattery = 38;

    private CpuDataMgr() {
    }

    public static synchronized CpuDataMgr getInstance() {
        if (null == sInstance) {
            sInstance = new CpuDataMgr();
        }
        return sInstance;
    }

    /**
     * CPU readings under this count as normal.
     */
    public int getNormalTemp() {
        return normalTemp;
    }

    /**
     * Battery readings under this count as normal.
     */
    public int getNormalBattery() {
        return normalBattery;
    }
}
