/*
 * Chooses the locale for the app's text: English when GlobalConfigsMgr reports English as forced,
 * otherwise the locale of the context's current resource configuration.
 */
package com.soltavex.cleanmaster.utils;

import android.content.Context;

import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;

import java.util.Locale;

public class LanguageHelper {

    public static boolean isEnglishForced(final Context context) {
        return GlobalConfigsMgr.isEnglishForced(context);
    }

    public static Locale getLocale(final Context context) {
        if (isEnglishForced(context)) {
            return Locale.ENGLISH;
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }
}
