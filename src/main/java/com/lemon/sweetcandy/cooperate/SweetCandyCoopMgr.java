/*
 * Decides whether this app's lock screen should give way to another one by comparing DuCandy time
 * stamps read through CooperateSharedPrefsHelper. isCooperationNeeded takes this app's own stamp
 * from MakingConfigs and passes it to shouldYieldToPartner. That method first queries two
 * hard-coded partner packages. Unless this app is one of them, it then scans launcher activities
 * for other apps that declare the matching lockscreen action in their metadata. An unreachable
 * provider reads as 0, so it cannot trigger a yield. The comparator class orders Long values
 * largest first.
 */
package com.lemon.sweetcandy.cooperate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.lemon.sweetcandy.MakingConfigs;
import com.lemon.sweetcandy.utils.LogHelper;

import java.util.Comparator;
import java.util.List;

/**
 * 与其他锁屏APK合作的控制
 */
public class SweetCandyCoopMgr {

    public static boolean isCooperationNeeded(Context ctx) {
        MakingConfigs makingConfigs = MakingConfigs.getInstance(ctx);

        return shouldYieldToPartner(ctx, makingConfigs.getCandyTimeStamp());
    }

    /**
     * Returns true as soon as any queried stamp wins. For an app outside the two partner packages,
     * a present partner forces a yield before any stamps are compared.
     */
    private static boolean shouldYieldToPartner(Context ctx, long candyTimeStamp) {
        long duCandyTimeStamp = 0;

        String pkgName = ctx.getPackageName();

        // Step 1: Check time stamp written by any partners
        if (pkgName.equals("com.dianxinos.dxbs")) {
            // Each of the two partner packages checks only the other one, then goes straight to
            // the stamp comparison.
            duCandyTimeStamp = CooperateSharedPrefsHelper.getDuCandyTimeStamp(ctx, "com.dianxinos.optimizer.duplay");
        } else if (pkgName.equals("com.dianxinos.optimizer.duplay")) {
            duCandyTimeStamp = CooperateSharedPrefsHelper.getDuCandyTimeStamp(ctx, "com.dianxinos.dxbs");
        } else {
            long bxbTimeStamp = CooperateSharedPrefsHelper.getDuCandyTimeStamp(ctx, "com.dianxinos.optimizer.duplay");
            long boxLockTimeStamp = CooperateSharedPrefsHelper.getDuCandyTimeStamp(ctx, "com.dianxinos.dxbs");

            // Example: partner stamps 0 and 42 give 42, which is above zero, so the method returns
            // true whatever candyTimeStamp holds.
            duCandyTimeStamp = Math.max(bxbTimeStamp, boxLockTimeStamp);

            // Any partner present: always yield
            if (duCandyTimeStamp > 0) {
                return true;
            }
        }

        // Step 2: Compare time stamps
        if (duCandyTimeStamp > candyTimeStamp) {
            return true;
        }

        // Step 3: For any other lockscreens, check time stamp written by them
        if (!pkgName.equals("com.dianxinos.dxbs") && !pkgName.equals("com.dianxinos.optimizer.duplay")) {
            // Query all Du Lockscreen Action
            PackageManager pm = ctx.getPackageManager();
            // MAIN plus LAUNCHER, with GET_META_DATA, lists launchable activities and fills each
            // application's metaData bundle, which the loop reads below.
            Intent queryIntent = new Intent(Intent.ACTION_MAIN);
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> matchedActivities = null;
            try {
                matchedActivities = pm.queryIntentActivities(queryIntent, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                // On failure matchedActivities stays null, the scan is skipped, and the method
                // falls through to false.
                LogHelper.logMessage("SweetCandyCoopMgr", e.getMessage());
            }
            if (matchedActivities != null) {
                for (int i = 0; i < matchedActivities.size(); i++) {
                    ResolveInfo info = matchedActivities.get(i);
                    if (info != null && info.activityInfo != null) {
                        String otherPkgName = info.activityInfo.packageName;
                        if (TextUtils.isEmpty(otherPkgName)) {
                            continue;
                        }
                        // Ignore yourself
                        if (otherPkgName.equals(pkgName)) {
                            continue;
                        }

                        ApplicationInfo ai = info.activityInfo.applicationInfo;
                        if (ai.metaData != null) {
                            String otherLockAction = ai.metaData.getString("du_lockscreen_action");
                            if (!TextUtils.isEmpty(otherLockAction)) {
                                // Only apps whose du_lockscreen_action equals
                                // "com.du.action.private" are queried. An absent or empty value
                                // also skips the app through the isEmpty check above.
                                if (!otherLockAction.equals("com.du.action.private")) {
                                    continue;
                                }

                                // Got one DU lockscreen, get time stamp
                                long otherTimeStamp = CooperateSharedPrefsHelper.getDuCandyTimeStamp(ctx, otherPkgName);
                                // The first app with a newer stamp ends the scan. An app with
                                // several launcher activities may be queried once per activity.
                                if (otherTimeStamp > candyTimeStamp) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * A raw Comparator that casts both arguments to Long, so any other element type throws
     * ClassCastException.
     */
    static final class LargestFirstComparator implements Comparator {
        public final int compare(Object lhs, Object rhs) {
            return compareDescending((Long) lhs, (Long) rhs);
        }

        public final int compareDescending(Long lhs, Long rhs) {
            // For 3 and 5 this is positive, so 3 sorts after 5.
            return Long.compare(rhs.longValue(), lhs.longValue());
        }
    }

}
