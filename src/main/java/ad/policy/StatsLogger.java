/*
 * Process-wide entry point for stats events; init must run before instance is used, since callers
 * such as PolicyFetchCallback read the field directly. Both record methods store the serialized
 * JSON and differ only in the type number, which later picks the upload endpoint.
 */
package ad.policy;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONObject;

public final class StatsLogger {

    public static StatsLogger instance;

    private final StatsStore store;

    private StatsLogger(Context context) {
        store = new StatsStore(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new StatsLogger(context);
        }
    }

    public final void recordEvent(@NonNull JSONObject point) {
        store.saveEvent(1, point.toString());
    }

    public final void recordEventDeferred(@NonNull JSONObject point) {
        store.saveEvent(2, point.toString());
    }
}
