package com.soltavex.unlockcleaner.util;

import android.support.v4.util.SimpleArrayMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class CacheUtils {

	private static final SimpleArrayMap<String, CacheUtils> instances = new SimpleArrayMap<String, CacheUtils>();

	static class CacheHelper {
		private CacheHelper() {
		}
	}

	/**
	 * 缓存管理对象
	 */
	class CacheManager {
		/**
		 * 缓存总大小
		 */
		AtomicLong totalSize;
		/**
		 * 缓存文件总数
		 */
		AtomicInteger fileCount;
		/**
		 * 缓存文件以及文件的最后时间
		 */
		Map<File, Long> fileTimes;
	}
}
