package com.soltavex.unlockcleaner.util;

/**
 * 关闭相关工具类
 */
public final class CloseUtils {

    private CloseUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
