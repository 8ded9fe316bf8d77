package com.soltavex.cleanmaster.view.header;

/**
 * Called by the title bar's back button.
 */
public interface OnBackStackListener {
    void onBackKeyPressed();
}
