/*
 * Stand-in for the download helper library's preference store (com.commom.util), which no
 * registry serves: a small working replacement keeping strings in the app's shared preferences.
 */
package com.commom.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPreference {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("download_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
