/*
 * Contract for the boost screen's presenter: check the protected window, scan, boost the chosen
 * items, and release everything with destroy.
 */
package com.soltavex.boost.memorybooster.main.presenter;

import com.soltavex.boost.memorybooster.taskman.ProcessItem;

import java.util.List;

public interface IBoostPresenter {
    boolean isProtectedTime();

    void startScan();

    void boost(List<ProcessItem> selected);

    void destroy();
}
