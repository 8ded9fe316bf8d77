package com.soltavex.cleanmaster.utils;

import com.soltavex.unlockcleaner.clean.FileSizeStringUtils;

public class StringUtils {

    /**
     * Bytes as text with its unit, e.g. "12.3MB".
     */
    public static String formatSize(long bytes) {
        return FileSizeStringUtils.formatSize(bytes, true);
    }

    /**
     * Bytes as {number, unit}, e.g. {"12.3", "MB"}.
     */
    public static String[] splitSize(long bytes) {
        String text = formatSize(bytes);
        int i = 0;
        while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.'
                || text.charAt(i) == ',')) {
            i++;
        }
        return new String[]{text.substring(0, i), text.substring(i)};
    }
}
