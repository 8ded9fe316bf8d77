/*
 * Three flags an implementer reports: ads, news and trigger enabled.
 */
package com.lemon.sweetcandy;

public interface LockShowConfigCallBack {
	boolean isAdShowEnabled();
	boolean isNewsShowEnabled();
	boolean isTriggerEnabled();
}
