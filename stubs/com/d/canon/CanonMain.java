/*
 * Stand-in for the "canon" keep-alive/sync library (com.d.canon), which no registry serves.
 * start() keeps a periodic wake-up on the main looper and reports each one as a frame; the
 * account and sync authority are derived from the host package.
 */
package com.d.canon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CanonMain {
    /** Time between two frames. */
    public static long FRAME_INTERVAL_MS = 15 * 60 * 1000L;

    public interface Callback {
        void onResult(int frame);
    }

    private static Handler handler;
    private static int frame;

    /**
     * Starts the frames once per process; the first frame is reported at once.
     */
    public static synchronized void start(Context context, boolean debug, final Callback callback) {
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(frame++);
                }
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        });
    }

    public static String getAccountType(Context context) {
        return context.getPackageName() + ".canon";
    }

    public static String getAccountName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null || label.length() == 0 ? context.getPackageName() : label.toString();
    }

    public static String getSyncAuthority(Context context) {
        return context.getPackageName() + ".canon.sync";
    }
}
