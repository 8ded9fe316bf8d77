/*
 * Holds an eager singleton that keeps the application context and image loader. Its Builder also
 * sets up the policy system. init checks the config and chooses the server URL. It opens
 * SharedPreferences for the appId, starts StatsLogger, and loads the cached policy JSON into
 * PolicyManager. It then runs or schedules the policy fetch task. On Android O and later, in the
 * main process only, it swaps the manifest package receiver for one registered at runtime.
 */
package com.velnovex.ap;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velnovex.ap.annotation.Api;
import com.velnovex.ap.st.PackageChangeReceiver;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.policy.PolicyPrefs;
import ad.policy.PolicyManager;
import ad.policy.StatsLogger;
import ad.policy.PolicyLog;
import ad.policy.AdExecutors;
import ad.policy.AdHttpClient;

public final class XManager {

    private static XManager instance = new XManager();

    public Context context;
    /**
     * Set by Builder.init; stays null until init has run.
     */
    public XManager.ImageLoader imageLoader;

    private XManager() {
    }

    public static XManager getInstance() {
        return instance;
    }

    /**
     * Finds the process whose pid matches the current one. Returns null if the ActivityManager or
     * its process list is missing, or if no entry matches.
     */
    private static String getProcessName(Context context) {
        String processName = null;

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
        if (pids == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = pids.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = iterator.next();
            if (next.pid == pid) {
                processName = next.processName;
                break;
            }
        }

        return processName;
    }

    /**
     * Chained setup: from(app), then imageLoader and appId (both required), optionally serverUrl,
     * then init.
     */
    @Api
    public static class Builder {

        /* package */ Application application;
        /* package */ String appId;
        /* package */ ImageLoader imageLoader;
        /* package */ String serverUrl;

        private Builder(@NonNull Application app) {
            this.application = app;
        }

        public static Builder from(Application app) {
            return new Builder(app);
        }

        public Builder imageLoader(@NonNull ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /**
         * Base URL of the policy and stats server; empty keeps the hosts named in the code. The
         * system property "xp.server" is used when none is given.
         */
        public Builder serverUrl(String url) {
            this.serverUrl = url;
            return this;
        }

        public Builder appId(@NonNull String id) {
            this.appId = id;
            return this;
        }

        /* package */ final void checkConfig() {
            if (imageLoader == null) {
                throw new IllegalArgumentException("ImageLoader not set, See Builder.imageLoader(ImageLoader)");
            }
            if (appId == null) {
                throw new IllegalArgumentException("AppId not set, See Builder.appId(String)");
            }
        }

        public void init() {
            checkConfig();
            XManager manager = XManager.getInstance();
            checkConfig();
            manager.context = this.application;
            manager.imageLoader = this.imageLoader;
            // An empty or null serverUrl falls back to the system property "xp.server". If that is
            // also unset or empty, AdHttpClient.server is set to null.
            String server = TextUtils.isEmpty(serverUrl) ? System.getProperty("xp.server") : serverUrl;
            AdHttpClient.server = TextUtils.isEmpty(server) ? null : server;

            final Context context = this.application;
            final String appId = this.appId;

            // The preferences file is per appId: appId "demo" uses "xp_config_demo".
            // PolicyPrefs.prefs must be set before the steps below read it.
            PolicyPrefs.prefs = context.getSharedPreferences("xp_config_" + appId, Context.MODE_PRIVATE);
            PolicyPrefs.prefs.edit().putString("xp_app_id", appId).apply();
            StatsLogger.init(context);
            PolicyManager policyManager = PolicyManager.getInstance();
            policyManager.context = context;

            final SharedPreferences prefs = PolicyPrefs.prefs;
            try {
                // Policies cached under "policy_data" are loaded at once. Bad JSON is logged and
                // startup goes on.
                String dataString = prefs.getString("policy_data", "");
                if (!TextUtils.isEmpty(dataString)) {
                    policyManager.loadPolicies(new JSONObject(dataString));
                } else {
                    PolicyLog.log("PolicyManager", "init failed: no config found");
                }
            } catch (JSONException e) {
                PolicyLog.logWithThrowable("PolicyManager", "init failed", e);
            }

            // With no stored stamp the default 0 is always in the past, so the first launch
            // fetches at once.
            long nextStamp = prefs.getLong("policy_next_stamp", 0);
            long now = System.currentTimeMillis();
            if (now > nextStamp) {
                AdExecutors.post(policyManager.fetchTask);
            } else {
                long duration = nextStamp - now;
                // Cap the wait before the next policy fetch at 18 hours
                if (duration > 64800000L) {
                    PolicyPrefs.setPolicyNextStamp(System.currentTimeMillis() + 64800000L);
                    duration = 64800000L;
                }
                AdExecutors.executeDelayed(policyManager.fetchTask, duration);
            }

            // The process name equals the package name only in the main process. A null process
            // name fails the check and skips registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && context.getPackageName().equals(
                    getProcessName(context))) {
                // Disable the manifest receiver and register it at runtime instead
                try {
                    ComponentName componentName = new ComponentName(context,
                            "com.velnovex.ap.st.PackageChangeReceiver");
                    PackageManager pm = context.getPackageManager();
                    // DONT_KILL_APP keeps the app running while the component's state changes. A
                    // failure here is ignored and the runtime receiver is still registered.
                    pm.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                } catch (Exception ignore) {
                }
                PolicyLog.log("XManager", "installReceivers");
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry a "package:" data URI, so without this scheme the
                // filter would match none of these actions.
                filter.addDataScheme("package");

                context.registerReceiver(new PackageChangeReceiver(), filter);
            }
        }
    }

    /**
     * Given by the host app through Builder.imageLoader and kept in XManager.imageLoader.
     */
    @Api
    public interface ImageLoader {
        void loadImage(String imageUrl, ImageView imageView);
    }

}
