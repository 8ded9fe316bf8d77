/*
 * Checks FileSizeStringUtils.formatSize with 1024-based units: whole values print with no decimal,
 * fractions keep one decimal, and the boolean decides whether "B" follows the unit letter.
 */
package com.soltavex.unlockcleaner.clean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileSizeStringUtilsTest {

    @Test
    public void sizesUseBinaryUnitsWithOneDecimal() {
        assertEquals("512B", FileSizeStringUtils.formatSize(512, true));
        // 1536 is 1.5 × 1024, so it prints as 1.5 with the K unit.
        assertEquals("1.5KB", FileSizeStringUtils.formatSize(1536, true));
        assertEquals("1.5K", FileSizeStringUtils.formatSize(1536, false));
        assertEquals("2MB", FileSizeStringUtils.formatSize(2L * 1024 * 1024, true));
        assertEquals("3G", FileSizeStringUtils.formatSize(3L * 1024 * 1024 * 1024, false));
    }
}
