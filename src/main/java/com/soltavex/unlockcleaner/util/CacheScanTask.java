package com.soltavex.unlockcleaner.util;

import java.io.File;

class CacheScanTask implements Runnable {

	CacheUtils.CacheManager manager;
	File dir;

	@Override
	public void run() {
		File[] files = dir.listFiles();
		if (files != null) {
			long size = 0;
			int count = 0;
			for (File file : files) {
				size += file.length();
				++count;
				manager.fileTimes.put(file, file.lastModified());
			}
			manager.totalSize.getAndAdd(size);
			manager.fileCount.getAndAdd(count);
		}
	}
}
