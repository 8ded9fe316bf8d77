/*
 * Process-wide ad slot ids, set by CleanAdMgr.init; zero means unset.
 */
package com.soltavex.unlockcleaner.ad;

public class ADConstants {

	public static long unlockSid = 0L;
	
	public static long cardSid = 0L;
}
