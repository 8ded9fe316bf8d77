package com.lemon.sweetcandy.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;

import com.lemon.sweetcandy.ad.AdShowCauseHelper;

import java.security.MessageDigest;

public class CommonUtils {

    /**
     * x and y are relative to the view; slop widens the bounds on every side.
     */
    public static boolean pointInView(View v, int x, int y, int slop) {
        return x >= -slop && y >= -slop && x < v.getWidth() + slop && y < v.getHeight() + slop;
    }

    /**
     * Code of MakingManager.AdStrategy; no other strategy is configured, so the ad card slides
     * (AD_STRATEGY_SLIDE).
     */
    public static int getAdSlideMode(Context context) {
        return 0;
    }

    /**
     * A lock-screen page already on screen blocks a new launch.
     */
    public static boolean isLockScreenBlocked() {
        return AdShowCauseHelper.isAdShowing();
    }

    public static boolean canShowLockScreen(Context context) {
        return !isInCall(context);
    }

    public static boolean isInCall(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int mode = am.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
                || mode == AudioManager.MODE_RINGTONE;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the system has animations turned off.
     */
    public static boolean shouldReduceMotion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * First account name that looks like an e-mail address, or null.
     */
    public static String getEmail(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (account.name != null && account.name.contains("@")) {
                    return account.name;
                }
            }
        } catch (Exception e) {
            LogHelper.logException("CommonUtils", "getEmail", e);
        }
        return null;
    }
}
