/*
 * Text helpers: one pulls the first run of digits out of a string, and the other turns a
 * temperature in tenths of a degree into a value and unit pair.
 */
package com.soltavex.cooler.utils;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.DCApp;

public class StringUtils {
    /**
     * Skips any non-digit characters and parses the first digit run found, so "ab42c7" gives 42;
     * returns def when no digit exists, and Integer.parseInt throws if the run exceeds int range.
     */
    public static int parseLeadingInt(String s, int def) {
        int length = s.length();
        int index = 0;
        while (index < length) {
            char c = s.charAt(index);
            if (c < '0' || c > '9') {
                index++;
            } else {
                int end = index + 1;
                while (end < length) {
                    c = s.charAt(end);
                    if (c < '0' || c > '9') {
                        break;
                    }
                    end++;
                }
                return Integer.parseInt(s.substring(index, end));
            }
        }
        return def;
    }

    public static String[] formatTemperature(int tempValue) {
        String temp;
        String unit;
        if (GlobalConfig.isCelsius()) {
            // Celsius branch: tempValue is read as tenths of a degree, so 365 becomes "36.5".
            temp = Double.toString(((double) tempValue) / 10.0d);
            unit = DCApp.getInstance().getResources().getString(R.string.celsius);
        } else {
            // Fahrenheit in tenths: 365*90/50 is 657 by integer division, plus 320 gives 977, and
            // /10 gives "97.7".
            temp = Float.toString(Math.round(tempValue * 90 / 50 + 320) / 10.0f);
            unit = DCApp.getInstance().getResources().getString(R.string.fahrenheit);
        }
        return new String[]{temp, unit};
    }
}
