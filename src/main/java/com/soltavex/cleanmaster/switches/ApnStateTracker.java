/*
 * Switch tracker for the APN toggle: it passes 13 to the StateTracker constructor and keeps one on
 * icon and one off icon.
 */
package com.soltavex.cleanmaster.switches;

import com.cleaner.booster.master.R;

/**
 * The state machine for APN toggle.
 */
public class ApnStateTracker extends StateTracker {

    private static final int[] onIcons = new int[]{
            R.drawable.ic_dxhome_apn_on
    };

    private static final int[] offIcons = new int[]{
            R.drawable.ic_dxhome_apn_off
    };

    public ApnStateTracker() {
        super(13);
    }
}
