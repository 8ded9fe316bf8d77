/*
 * Finds a CPU temperature by trying sources in order. It first takes the first thermal zone whose
 * type names a CPU sensor, then the first hwmon entry with a usable temp1_input, then the battery
 * temperature from MobileInfo. Each sysfs value passes through toCelsius, which gives 0 for
 * anything unreadable or out of range. A 0 from one source moves on to the next. The result goes
 * into a volatile field, so a reading taken on a worker thread is seen by readers on other
 * threads.
 */
package com.soltavex.cooler;

import com.soltavex.cooler.utils.MobileInfo;
import com.soltavex.cooler.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the CPU temperature from the thermal zones (then hwmon). Where neither can be read, the
 * battery temperature stands in for it.
 */
public class CpuTempMgr {
    private static CpuTempMgr sInstance;

    private static final String[] CPU_ZONE_TYPES = {"cpu", "tsens", "soc", "x86_pkg"};

    /**
     * Root of both sysfs lookups; the thermal and hwmon directories are resolved under it.
     */
    File sysClassDir = new File("/sys/class");

    private volatile float cpuTemp;

    private CpuTempMgr() {
    }

    public static synchronized CpuTempMgr getInstance() {
        if (null == sInstance) {
            sInstance = new CpuTempMgr();
        }
        return sInstance;
    }

    /**
     * Blocking, call it off the UI thread.
     */
    public void updateCpuTemp() {
        int temp = readThermalZones();
        // A non-positive result means no usable reading, so the next source is tried.
        if (temp <= 0) {
            temp = readHwmon();
        }
        if (temp <= 0) {
            temp = MobileInfo.getBatteryTemp();
        }
        cpuTemp = temp;
    }

    /**
     * °C of the last reading, 0 before the first one or when nothing could be read.
     */
    public float getCpuTemp() {
        return cpuTemp;
    }

    private int readThermalZones() {
        File[] zones = new File(sysClassDir, "thermal").listFiles();
        if (zones == null) {
            return 0;
        }
        for (File zone : zones) {
            // Skips other entries in the directory, such as cooling devices.
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            String type = readLine(new File(zone, "type"));
            // The type is lowercased and matched by substring, so a type like "cpu-0-0" or
            // "tsens_tz_sensor3" counts.
            if (type == null || !isCpuZone(type.toLowerCase())) {
                continue;
            }
            int temp = toCelsius(readLine(new File(zone, "temp")));
            if (temp > 0) {
                return temp;
            }
        }
        return 0;
    }

    private int readHwmon() {
        File[] mons = new File(sysClassDir, "hwmon").listFiles();
        if (mons == null) {
            return 0;
        }
        for (File mon : mons) {
            int temp = toCelsius(readLine(new File(mon, "temp1_input")));
            if (temp > 0) {
                return temp;
            }
        }
        return 0;
    }

    private static boolean isCpuZone(String type) {
        for (String t : CPU_ZONE_TYPES) {
            if (type.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Millidegrees and tenths are scaled to °C; only 10..110 °C is taken as a real reading.
     */
    static int toCelsius(String text) {
        if (text == null) {
            return 0;
        }
        int value;
        try {
            value = StringUtils.parseLeadingInt(text, -1);
        } catch (NumberFormatException e) {
            return 0;
        }
        // For example, "45000" millidegrees becomes 45, "452" tenths becomes 45, and "45" stays
        // 45; integer division drops the remainder.
        if (value > 1000) {
            value /= 1000;
        } else if (value > 200) {
            value /= 10;
        }
        // Anything outside 10..110 after scaling, including a negative parse result, becomes 0.
        return value >= 10 && value <= 110 ? value : 0;
    }

    private static String readLine(File file) {
        if (!file.canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Only the first line is read; null stands for an unreadable file or a read error.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
