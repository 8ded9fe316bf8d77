package com.soltavex.boost.memorybooster.main.view;

public interface IMemoryView {
    /**
     * Bytes selected after the scan, then bytes released after the boost.
     */
    void onBoostFinished(int totalReleased);
}
