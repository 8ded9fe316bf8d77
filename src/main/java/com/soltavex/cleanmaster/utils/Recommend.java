/*
 * Sends the user to one of two companion apps. It launches the app when PackageUtils reports it
 * installed. Otherwise, when the network is up, it opens a store page whose referrer is chosen by
 * the action string. Store pages open in the Play Store app first and fall back to any handler of
 * the URL, with a toast when none exists or the network is down. Each recommend call records the
 * current time in GlobalConfigsMgr, whatever the outcome.
 */
package com.soltavex.cleanmaster.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;
import com.soltavex.cleanmaster.view.DXToast;

public class Recommend {
    /**
     * Returns whether the package is installed, not whether the launch worked; a swallowed launch
     * failure still yields true.
     */
    private static boolean launchIfInstalled(Context context, final String pkg) {
        boolean installed = PackageUtils.isPackageInstalled(context, pkg);
        if (installed) {
            launchApp(context, pkg);
        }

        return installed;
    }

    private static void launchApp(Context context, String pkg) {
        try {
            Intent i = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (i != null) {
                // NEW_TASK lets a non-Activity context start the launch intent.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.putExtra("extra.from", 99);
                context.startActivity(i);
            }
        } catch (Exception e) {
        }
    }

    public static boolean tryOpenDuplay(Context context) {
        return launchIfInstalled(context, "com.dianxinos.optimizer.duplay");
    }

    private static boolean tryOpenDxbs(Context context) {
        return launchIfInstalled(context, "com.dianxinos.dxbs");
    }


    public static void recommendDuplay(Context context, String action) {
        DCApp app = DCApp.getInstance();
        // An action other than "card", "memory_high" or "menu" opens nothing when the app is
        // missing but the network is up.
        if (!tryOpenDuplay(context)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                DXToast.makeText(context, R.string.recommend_network_message, Toast.LENGTH_LONG).show();
            } else if ("card".equals(action)) {
                String url = "https://play.google.com/store/apps/details?id=com.dianxinos.optimizer.duplay&referrer=utm_source%3Dcom.duapps.cleaner%26utm_medium%3Dresult%26pid%3Dcom.duapps.cleaner%26bdct%3Da";
                openStorePage(context, url);
            } else if ("memory_high".equals(action)) {
                String url = "https://play.google.com/store/apps/details?id=com.dianxinos.optimizer.duplay&referrer=utm_source%3Dcom.duapps.cleaner%26utm_medium%3Dmemoryhigh%26pid%3Dcom.duapps.cleaner%26bdct%3Da";
                openStorePage(context, url);
            } else if ("menu".equals(action)) {
                String url = "https://play.google.com/store/apps/details?id=com.dianxinos.optimizer.duplay&referrer=utm_source%3Dcom.duapps.cleaner%26utm_medium%3Dmenu%26pid%3Dcom.duapps.cleaner%26bdct%3Da";
                openStorePage(context, url);
            }
        }

        // Stored on every call, including when the app was launched or nothing was opened.
        GlobalConfigsMgr.setDuplayRecommendTime(app, System.currentTimeMillis());
    }

    private static void openStorePage(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricting the intent to the Play Store package makes startActivity throw when that app
        // is absent, which sends the same URL to openUrl instead.
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openUrl(context, url);
        }
    }


    protected static void openUrl(Context context, String url) {
        // A null url shows the network toast; openStorePage itself always passes a non-null
        // literal.
        if(url == null) {
            DXToast.makeText(context, R.string.recommend_network_message, Toast.LENGTH_LONG).show();
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Shown when no activity on the device can handle the URL.
                DXToast.makeText(context, R.string.recommend_no_browser_play, Toast.LENGTH_LONG).show();
            }

        }
    }

    public static void recommendDxbs(Context context, String action) {
        DCApp app = DCApp.getInstance();
        // Only "card" and "sharp" open a store page; any other action still reaches the timestamp
        // below.
        if (!tryOpenDxbs(context)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                DXToast.makeText(context, R.string.recommend_network_message, Toast.LENGTH_LONG).show();
            } else {
                if ("card".equals(action)) {
                    String url = "https://play.google.com/store/apps/details?id=com.dianxinos.dxbs&referrer=utm_source%3Dcom.duapps.cleaner%26utm_medium%3Dresult%26pid%3Dcom.duapps.cleaner%26bdct%3Da";
                    openStorePage(context, url);
                } else if ("sharp".equals(action)) {
                    String url = "https://play.google.com/store/apps/details?id=com.dianxinos.dxbs&referrer=utm_source%3Dcom.duapps.cleaner%26utm_medium%3Dpowerconsumption%26pid%3Dcom.duapps.cleaner%26bdct%3Da";
                    openStorePage(context, url);
                }
            }
        }

        GlobalConfigsMgr.setDxbsRecommendTime(app, System.currentTimeMillis());
    }
}
