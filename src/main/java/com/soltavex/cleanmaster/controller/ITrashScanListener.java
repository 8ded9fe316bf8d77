package com.soltavex.cleanmaster.controller;

import com.soltavex.cleanmaster.model.TrashType;

/**
 * Scan and clean callbacks of a TrashHandler. All run on the handler's worker thread, and none
 * comes before TrashManager.startScan has returned.
 */
public interface ITrashScanListener {
    /**
     * @param scannedPath what is being scanned (a package name or a path)
     * @param progress 0..100, never decreasing within one scan
     * @param currentTotalSize bytes of junk found so far
     */
    void onScanProgress(String scannedPath, int progress, long currentTotalSize);

    void onTrashTypeCleaned(TrashType type, long cleanedSize);

    /** Called exactly once per scan, also when the scan was stopped. */
    void onQuickScanComplete();
}
