/*
 * Collects small helpers: MD5 hex digests, quiet closing, dp-to-pixel conversion, cached screen
 * size and density, a keyguard check and two launchers for TipDialogActivity. Screen width and
 * height share one cache, and whichever getter runs first fills both. dpToPx keeps its own density
 * cache, separate from getDensity, which queries the display on every call.
 */
package com.soltavex.cleanmaster.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.TipDialogActivity;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    public static String md5(String s) {
        return md5Hex(s);
    }

    public static String md5Hex(String s) {
        String hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            digest.update(s.getBytes());
            hash = toHex(digest.digest());
        } catch (NoSuchAlgorithmException ex) {
            // Without MD5, falls back to the decimal String.hashCode, which can be negative and is
            // not 32 hex digits long.
            hash = String.valueOf(s.hashCode());
        }

        return hash;
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.length; ++i) {
            // Masking with 255 maps the signed byte to 0–255: byte -1 gives "ff", and byte 10
            // gives "a", which the check below pads to "0a".
            String hex = Integer.toHexString(255 & data[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }

            sb.append(hex);
        }

        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static int dp2px(Context context, int size) {
        float density = getDensity(context);
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, plus 0.5 is
        // 26.75, which truncates to 26.
        return (int) (size * density + 0.5f);
    }

    public static float getDensity(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    private static int cachedWidth;
    private static int cachedHeight;

    public static int getScreenWidth() {
        // Both sizes are cached together on first use and then kept, even if the display later
        // changes; a zero reading makes the next call query again.
        if (cachedWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) DCApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            cachedWidth = dm.widthPixels;
            cachedHeight = dm.heightPixels;
        }
        return cachedWidth;
    }

    public static int getScreenHeight() {
        if (cachedHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) DCApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            cachedWidth = dm.widthPixels;
            cachedHeight = dm.heightPixels;
        }
        return cachedHeight;
    }

    private static float cachedDensity;

    public static int dpToPx(Context context, float dp) {
        // Returns 0 for a null context or a non-positive dp, so negative dp never maps to negative
        // pixels.
        if (context == null || dp <= 0) {
            return 0;
        }
        // The density is cached from whichever context arrives first and reused for all later
        // calls.
        if (cachedDensity == 0) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * cachedDensity + 0.5f);
    }

    public static boolean isKeyguardLocked(Context context) {
        boolean inKeyguardMode = false;

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            // Returns false when the keyguard service is unavailable.
            inKeyguardMode = keyguardManager.inKeyguardRestrictedInputMode();
        }
        return inKeyguardMode;
    }

    public static void showTipDialog(Context context, String msg, int type) {
        TipDialogActivity.show(context, msg, TipDialogActivity.TYPE_TIP);
    }

    public static void showWarningDialog(Context context, String msg, int type) {
        TipDialogActivity.show(context, msg, TipDialogActivity.TYPE_WARNING);
    }
}
