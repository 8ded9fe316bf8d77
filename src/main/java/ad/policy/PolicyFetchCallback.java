/*
 * Handles the result of a policy fetch and schedules the next fetch on the AdExecutors worker
 * thread. A failure retries after 32400000 ms (9 hours). A response with data is applied to
 * PolicyManager, cached in preferences and fetched again after 64800000 ms (18 hours), and a stats
 * event records the fetch latency.
 */
package ad.policy;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PolicyFetchCallback implements Callback {

    final PolicyFetchTask task;
    final long requestTime;

    PolicyFetchCallback(PolicyFetchTask task, long requestTime) {
        this.task = task;
        this.requestTime = requestTime;
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        PolicyLog.logWithThrowable("PolicyManager", "onFailure:", e);
        // The stored stamp counts from the request time, while the delay counts from now.
        PolicyPrefs.setPolicyNextStamp(requestTime + 32400000L);
        AdExecutors.executeDelayed(task, 32400000L);
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        AdResponse result = AdResponse.parse(response);
        JSONObject data = result.data;
        if (data == null) {
            // Without data nothing is stored and this callback schedules no further fetch.
            return;
        }
        String policyId;

        try {
            task.manager.loadPolicies(data);
            policyId = result.logId;
            PolicyPrefs.prefs.edit().putString("policy_id", policyId).putString("policy_data", data.toString()).apply();
            PolicyPrefs.setPolicyNextStamp(requestTime + 64800000);
            AdExecutors.executeDelayed(task, 64800000L);
        } catch (JSONException e) {
            // The throw happens before prefs are written or a refetch is scheduled, so malformed
            // policy data leaves the cached copy as it was.
            throw new IOException(e);
        }

        long currentTime = System.currentTimeMillis();
        try {
            JSONObject point = new JSONObject();
            point.put("key", "srce");
            point.put("logid", policyId);
            point.put("ts", currentTime);
            // tsi is the round trip; a request at 1000 answered at 1350 gives 350 ms.
            point.put("tsi", currentTime - requestTime);
            point.put("co", result.code);
            StatsLogger.instance.recordEventDeferred(point);
        } catch (JSONException ignored) {
        }
    }
}
