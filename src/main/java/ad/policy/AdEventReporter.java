/*
 * Builds one JSON event per ad show, click or fill and hands it to StatsLogger.instance. Show and
 * click events carry the slot id, placement id, the source tag rc and a millisecond timestamp, and
 * go straight to recordEvent. Fill events add the stored policy_id as logId, the elapsed time, the
 * error code and a count. If building an event throws JSONException, that event is dropped
 * silently.
 */
package ad.policy;

import android.support.annotation.NonNull;

import com.velnovex.ap.ad.XError;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventReporter {

    public static void reportShow(long slotId, String placementId, String rc) {
        try {
            // ts is wall-clock milliseconds, so it shifts if the device clock is changed.
            long now = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            object.put("key", "show");
            object.put("sid", slotId);
            object.put("ts", now);
            object.put("rc", rc);
            object.put("pid", placementId);
            StatsLogger.instance.recordEvent(object);
        } catch (JSONException e) {
        }
    }

    /**
     * Fill events use the deferred path, unlike show and click. tsi is the time elapsed since
     * startTime, e.g. now 10500 and startTime 10000 give 500 ms.
     */
    public static void reportFill(String rc, long slotId, long startTime,
                                  @NonNull XError error, int count) {
        try {
            long now = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            object.put("key", "fill");
            object.put("rc", rc);
            object.put("sid", slotId);
            // An unset policy_id preference is still sent, as the default string, rather than
            // leaving logId out.
            object.put("logId", PolicyPrefs.prefs.getString("policy_id", ""));
            object.put("ts", now);
            // startTime must come from System.currentTimeMillis as well; a startTime later than
            // now gives a negative tsi.
            object.put("tsi", now - startTime);
            object.put("co", error.code);
            object.put("fc", count);
            StatsLogger.instance.recordEventDeferred(object);
        } catch (JSONException e) {
        }
    }

    public static void reportClick(long slotId, String placementId, String rc) {
        try {
            long now = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            // Apart from the key value, this is built exactly like a show event.
            object.put("key", "click");
            object.put("sid", slotId);
            object.put("ts", now);
            object.put("rc", rc);
            object.put("pid", placementId);
            StatsLogger.instance.recordEvent(object);
        } catch (JSONException e) {
        }
    }
}
