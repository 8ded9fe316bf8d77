/*
 * Reports events as JSON objects. Generic events go out under the caller's own key with only the
 * caller's params. Every ad event shares the ad_report key and carries an action and an ad_type
 * before any extra fields. Every public method ends in send, which merges the params and passes
 * the object, its key and the application context to a.a.
 */
package omni.cleaner.ad;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import dgb.io.a;

/**
 * Sends function and ad events to the stats sink, one event per call.
 */
public class AdStatsReportHelper {

    private static final String KEY_AD = "ad_report";
    private static AdStatsReportHelper instance;
    private final Context appContext;

    private AdStatsReportHelper(Context context) {
        // Only the application context is kept, so the first caller may pass any component.
        appContext = context.getApplicationContext();
    }

    public static synchronized AdStatsReportHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdStatsReportHelper(context);
        }
        return instance;
    }

    public void report(String event, Map<String, ?> params) {
        send(event, new JSONObject(), params);
    }

    public void reportAdLoaded(String adType, Map<? extends String, ? extends String> params) {
        send(KEY_AD, adEvent("loaded", adType), params);
    }

    public void reportAdShow(String adType, Map<? extends String, ? extends String> params) {
        send(KEY_AD, adEvent("show", adType), params);
    }

    public void reportShowBlocked(String adType, String reason) {
        JSONObject data = adEvent("show_blocked", adType);
        // The reason sits beside action and ad_type in the same object.
        put(data, "reason", reason);
        send(KEY_AD, data, null);
    }

    public void reportBannerPosition(String position) {
        // No ad type is given; org.json removes a key that is put with null, so this event has no
        // ad_type field.
        JSONObject data = adEvent("banner_loaded", null);
        put(data, "position", position);
        send(KEY_AD, data, null);
    }

    private static JSONObject adEvent(String action, String adType) {
        JSONObject data = new JSONObject();
        put(data, "action", action);
        put(data, "ad_type", adType);
        return data;
    }

    /**
     * JSONException, which org.json throws for example for a non-finite number, is swallowed, so
     * one bad value drops only its own field.
     */
    private static void put(JSONObject data, String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private void send(String key, JSONObject data, Map<? extends String, ?> params) {
        if (params != null) {
            for (Map.Entry<? extends String, ?> entry : params.entrySet()) {
                // Params are put after the built fields, so a param named action or ad_type
                // replaces them.
                put(data, entry.getKey(), entry.getValue());
            }
        }
        a.a(appContext, key, data);
    }
}
