package com.soltavex.unlockcleaner.util;

public class ImageLoaderHelper {
    private static boolean initialized;
    private static boolean enabled = true;
}
