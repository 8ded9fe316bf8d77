/*
 * Initializes the ad SDK once, with the first app id it receives, and gates access to its manager.
 * init and getAdManager are synchronized on the class, so the two flags they share are read and
 * written under one lock. A later init with a different id is logged and clears the initialized
 * flag, after which getAdManager returns null. A call that repeats the stored id changes nothing.
 */
package ad.policy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class AdSdkInitializer {

    private static String appId;
    private static boolean initialized;

    @Nullable
    public static synchronized TTAdManager getAdManager() {
        // Null until init has run with an id, and SlotPolicy.load then treats the csj channel as
        // having no ad.
        if (!initialized) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context, String newAppId) {
        if (appId == null) {
            TTAdSdk.init(context, buildConfig(context, newAppId));
            appId = newAppId;
            initialized = true;
        } else if (!TextUtils.equals(appId, newAppId)) {
            PolicyLog.log("PolicyManager", String.format("reject appId change %1$s -> %2$s", appId, newAppId));
            initialized = false;
        }
    }

    private static TTAdConfig buildConfig(Context context, String appId) {
        // Fallback label used when the package lookup fails.
        String appName = "App";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            appName = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }
}
