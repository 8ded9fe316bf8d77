package com.soltavex.boost.memorybooster.main.view;

import java.util.List;

public interface IProcessesView<T> {
    /**
     * The scanned list with the memory in use and the total memory.
     */
    void onScanProgress(List<T> list, float used, float total);
}
