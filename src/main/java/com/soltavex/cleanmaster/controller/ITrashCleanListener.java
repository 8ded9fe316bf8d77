package com.soltavex.cleanmaster.controller;

public interface ITrashCleanListener {
    /** Called on the worker thread once every item of the clean has been handled. */
    void onCleanFinished();
}
