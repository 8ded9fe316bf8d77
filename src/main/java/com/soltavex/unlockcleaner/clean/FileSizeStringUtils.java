/*
 * Formats byte counts as short text using 1024-based units and at most one decimal place.
 */
package com.soltavex.unlockcleaner.clean;

import java.text.DecimalFormat;

public class FileSizeStringUtils {

    public static String formatSize(long size, boolean withUnit) {
        DecimalFormat df = new DecimalFormat("#0.#");

        // The largest matching unit wins: 1536 gives "1.5KB", 2048 gives "2KB" because the pattern
        // drops a zero decimal, and 1536000 gives "1.5MB"; the decimal separator follows the
        // default locale.
        if (size >= (1024 * 1024 * 1024)) {
            return df.format(size / (1024f * 1024 * 1024f)) + "G" + (withUnit ? "B" : "");
        } else if (size >= (1024 * 1024)) {
            return df.format(size / (1024f * 1024f)) + "M" + (withUnit ? "B" : "");
        } else if (size >= 1024) {
            return df.format(size / (1024f)) + "K" + (withUnit ? "B" : "");
        } else {
            return df.format(size) + (withUnit ? "B" : "");
        }
    }

    /**
     * The same text split into number and unit: 1536 gives {"1.5", "KB"}.
     */
    public static String[] formatSize(long size) {
        String text = formatSize(size, true);
        int i = 0;
        // Scans up to the first letter, so "1.5KB" splits at index 3.
        while (i < text.length() && !Character.isLetter(text.charAt(i))) {
            i++;
        }
        return new String[]{text.substring(0, i), text.substring(i)};
    }

}
