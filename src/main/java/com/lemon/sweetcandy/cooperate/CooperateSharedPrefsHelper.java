/*
 * Reads another package's DuCandy time stamp by calling the method "get_du_candy_time_stamp" on a
 * content provider whose authority is that package name plus ".DuCandyCooProvider". It returns 0
 * when the provider is missing, the call is refused, or no Bundle comes back.
 */
package com.lemon.sweetcandy.cooperate;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lemon.sweetcandy.utils.LogHelper;

/**
 * Provider接口
 */
public class CooperateSharedPrefsHelper {

    public static long getDuCandyTimeStamp(Context ctx, String pkg) {
        final Uri CONTENT_URI = Uri.parse("content://" + pkg + ".DuCandyCooProvider");

        Bundle response = null;
        try {
            response = ctx.getContentResolver().call(CONTENT_URI, "get_du_candy_time_stamp", null, null);
        } catch (IllegalArgumentException e) {
            if (LogHelper.SHOW_LOG) {
                LogHelper.logException("CooperateSharedPrefsHelper", "Get Du Candy Time Stamp Exception: ", e);
            }
        } catch (SecurityException e) {
            if (LogHelper.SHOW_LOG) {
                LogHelper.logException("CooperateSharedPrefsHelper", "Get Du Candy Time Stamp Exception: ", e);
            }
        }

        // Zero means "no partner" to callers, which test for a value above 0 or a value strictly
        // greater than their own stamp.
        if (response == null) {
            return 0;
        }

        // Bundle.getLong returns 0 when the key is absent, so a provider that answers without the
        // key also reads as 0.
        return response.getLong("du_candy_time_stamp_key");
    }

}
