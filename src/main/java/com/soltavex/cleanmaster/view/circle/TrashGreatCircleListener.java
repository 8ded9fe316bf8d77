package com.soltavex.cleanmaster.view.circle;

/**
 * Callbacks of TrashGreatCircleView's animations, all on the UI thread.
 */
public interface TrashGreatCircleListener {
    void onCleanAnimEnd();

    void onProgressChanged(int progress);

    void onScanAnimEnd();

    void onFakeScanEnd();
}
