package com.lemon.sweetcandy.infodata;

/**
 * Host callback for taps on the lock screen's info area.
 */
public interface ShowInfoClickListener {
}
