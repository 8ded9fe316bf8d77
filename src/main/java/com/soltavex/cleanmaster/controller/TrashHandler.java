package com.soltavex.cleanmaster.controller;

import android.content.Context;

import com.soltavex.cleanmaster.model.TrashesData;

/**
 * One scan and the data it found. TrashManager keeps the last one so the image screens can reach
 * its data.
 */
public abstract class TrashHandler {
    protected final Context context;
    protected final ITrashScanListener listener;
    protected final TrashesData trashesData = new TrashesData();

    protected TrashHandler(Context context, ITrashScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts the scan on a worker thread. */
    abstract void startScan();

    public TrashesData getTrashesData() {
        return trashesData;
    }
}
