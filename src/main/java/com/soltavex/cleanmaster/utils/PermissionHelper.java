/*
 * Lists the permissions the app asks for at runtime and forwards a request to an Activity; below
 * API 23 nothing is requested.
 */
package com.soltavex.cleanmaster.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

public class PermissionHelper {

    public static String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * requestTag comes back as the request code in the Activity's permission result callback.
     */
    public static void requestPermissions(Activity activity, int requestTag, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestTag);
        }
    }

}
