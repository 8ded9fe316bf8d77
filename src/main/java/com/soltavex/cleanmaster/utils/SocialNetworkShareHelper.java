/*
 * Builds ACTION_SEND intents and sends them directly to the activity named in a ResolveInfo, for
 * plain text or for an image with text. The static block fills three parallel tables in matching
 * order: package names, label string ids and icon drawable ids, so index i in each describes the
 * same app. Text shares fall back to a default message built from the app name and getShareUrl
 * when the content is empty.
 */
package com.soltavex.cleanmaster.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.view.DXToast;

import java.util.ArrayList;
import java.util.List;

public class SocialNetworkShareHelper {
    public static final List<String> sharePackages = new ArrayList<>();
    public static int[] shareLabels;
    public static int[] shareIcons;

    private static Intent buildShareIntent(Context context, String content) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.TEXT", TextUtils.isEmpty(content) ? context.getString(R.string.about_share_content, context.getString(R.string.app_name), getShareUrl()) : content);
        return shareIntent;
    }

    /**
     * Starts nothing when the ResolveInfo lacks a package or class name; a start failure shows a
     * toast instead of throwing.
     */
    public static void shareToApp(Context context, String content, ResolveInfo info, int type) {
        Intent intent = buildShareIntent(context, content);
        ActivityInfo activityInfo = info.activityInfo;
        String packageName = activityInfo.packageName;
        String className = activityInfo.name;
        if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            // The copy keeps the MIME type and text extra and adds only the explicit component.
            intent = new Intent(intent);
            intent.setComponent(new ComponentName(packageName, className));

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                DXToast.makeText(context, context.getString(R.string.net_speed_map_share_no_app), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Unlike shareToApp, an exception from startActivity is not caught here and reaches the
     * caller, and the content is used as given even when empty.
     */
    public static void shareImageToApp(Context context, String content, Uri loc, ResolveInfo info, int type) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", content);
        intent.putExtra("android.intent.extra.STREAM", loc);
        ActivityInfo activityInfo = info.activityInfo;
        String packageName = activityInfo.packageName;
        String className = activityInfo.name;
        if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            intent = new Intent(intent);
            intent.setComponent(new ComponentName(packageName, className));
            context.startActivity(intent);
        }
    }

    public static String getShareUrl() {
        return "http://links.example/share/app";
    }

    static {
        // Order here must match shareLabels and shareIcons, because all three are read by the same
        // index.
        sharePackages.add("com.facebook.katana");
        sharePackages.add("com.google.android.apps.plus");
        sharePackages.add("com.twitter.android");
        sharePackages.add("com.tencent.mm");
        shareLabels = new int[]{R.string.facebook, R.string.google_plus, R.string.twitter, R.string.wechat};
        shareIcons = new int[]{R.drawable.share_icon_facebook, R.drawable.share_icon_googleplus, R.drawable.share_icon_twitter, R.drawable.share_icon_wechat};
    }
}
