package com.soltavex.unlockcleaner.util;

public class RSAUtils {
}
