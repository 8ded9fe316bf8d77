package com.soltavex.cleanmaster.controller;

import android.os.Handler;
import android.os.Looper;

import com.soltavex.cleanmaster.DCApp;

public class TrashManager {
    private static final TrashManager instance = new TrashManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TrashQuickHandler quickHandler;

    public static TrashManager getInstance() {
        return instance;
    }

    /**
     * Starts a quick scan and returns its handler. Only the quick scan exists, so deep and force
     * change nothing. The worker is started from the main looper: the caller has stored the
     * handler before the first callback can come.
     */
    public synchronized TrashHandler startScan(ITrashScanListener listener, boolean deep, boolean force) {
        final TrashQuickHandler handler = new TrashQuickHandler(DCApp.getInstance(), listener);
        quickHandler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.startScan();
            }
        });
        return handler;
    }

    /** The handler of the last quick scan, or null before any scan; there is no deep handler. */
    public synchronized TrashHandler getTrashHandler(boolean quick) {
        return quick ? quickHandler : null;
    }
}
