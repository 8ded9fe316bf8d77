package com.soltavex.unlockcleaner.util;

/**
 * 压缩相关工具类
 */
public final class ZipUtils {

    private ZipUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

}
