package com.soltavex.cleanmaster.switches;

import android.content.Context;

/**
 * State of one quick switch: 0 off, 1 on, 2 turning on, 3 turning off, 4 unknown.
 */
public abstract class StateTracker {
    protected final int switchType;
    protected int state = 4;

    public StateTracker(int switchType) {
        this.switchType = switchType;
    }

    public int getState() {
        return state;
    }

    /**
     * Reads the current state from the system; trackers without a source keep theirs.
     */
    public void refreshState(Context context) {
    }
}
