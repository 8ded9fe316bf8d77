/*
 * Reads device RAM for the home gauge. getMemoryInfo asks ActivityManager through the app
 * instance. If that gives no positive total, it parses /proc/meminfo, and if that fails too, it
 * uses the JVM's heap figures. The other helpers derive used memory and format numbers.
 */
package com.soltavex.cleanmaster.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.soltavex.cleanmaster.DCApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * System memory for the home gauge.
 */
public class MemoryUtils {

    /**
     * {available bytes, total bytes}. Falls back to /proc/meminfo when the system gives no total.
     */
    public static long[] getMemoryInfo() {
        long avail = 0;
        long total = 0;
        ActivityManager am = (ActivityManager) DCApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            avail = info.availMem;
            total = info.totalMem;
        }
        // Also reached when am is null; then both values come from the fallback.
        if (total <= 0) {
            long[] proc = readProcMeminfo();
            avail = proc[0];
            total = proc[1];
        }
        return new long[]{avail, total};
    }

    public static long getUsedMemory() {
        long[] info = getMemoryInfo();
        // Clamped at 0, so available above total never shows as negative use.
        return Math.max(0, info[1] - info[0]);
    }

    /**
     * Bytes to KB.
     */
    public static float convertSize(float bytes) {
        // For example, 2048 gives 2.0.
        return bytes / 1024f;
    }

    /**
     * One decimal, always with a dot.
     */
    public static String formatPercent(float percent) {
        if (Float.isNaN(percent) || Float.isInfinite(percent)) {
            percent = 0;
        }
        // Locale.US keeps the dot; NaN or infinity, as from dividing by a zero total, prints as
        // 0.0.
        return String.format(Locale.US, "%.1f", percent);
    }

    private static long[] readProcMeminfo() {
        long avail = 0;
        long total = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // meminfo values are in kB: "MemTotal: 3891234 kB" gives 3891234 × 1024 bytes.
                    total = parseKb(line) * 1024;
                } else if (line.startsWith("MemAvailable:")) {
                    avail = parseKb(line) * 1024;
                }
            }
        } catch (Exception e) {
            // no meminfo: falls back below
        }
        // Without a MemTotal line, the heap limit and free heap of this process stand in for the
        // device figures.
        if (total <= 0) {
            total = Runtime.getRuntime().maxMemory();
            avail = Runtime.getRuntime().freeMemory();
        }
        return new long[]{avail, total};
    }

    private static long parseKb(String line) {
        // Keeps only digits, so "MemAvailable:  8000 kB" gives 8000; a line without digits gives
        // 0.
        String digits = line.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
