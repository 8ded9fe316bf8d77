/*
 * Static access to the SharedPreferences shared by the policy and stats code; prefs must be
 * assigned before any method here is called.
 */
package ad.policy;

import android.content.SharedPreferences;

public final class PolicyPrefs {

    public static SharedPreferences prefs;

    public static String getAppId() {
        return prefs.getString("xp_app_id", "");
    }

    public static void setPolicyNextStamp(long stamp) {
        prefs.edit().putLong("policy_next_stamp", stamp).apply();
    }
}
