/*
 * Singleton that turns policy JSON into SlotPolicy objects keyed by slot id and starts the ad SDK
 * with the csj app id the JSON carries. context must be set before loadPolicies runs with a
 * non-empty csj id, because it is passed on to the SDK init. Each load overwrites policies whose
 * sid repeats and keeps those missing from the new data.
 */
package ad.policy;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PolicyManager {

    private static final PolicyManager INSTANCE = new PolicyManager();

    public final HashMap<Long, SlotPolicy> policiesBySlot = new HashMap<>();
    private String csjId;
    String ylhId;
    public Context context;
    public final Runnable fetchTask = new PolicyFetchTask(this);

    private PolicyManager() {
    }

    public static PolicyManager getInstance() {
        return INSTANCE;
    }

    public final void loadPolicies(JSONObject data) throws JSONException {
        // getString throws when csj or ylh is missing, which aborts the whole load before any slot
        // is read.
        csjId = data.getString("csj");
        ylhId = data.getString("ylh");

        if (!TextUtils.isEmpty(csjId)) {
            AdSdkInitializer.init(context, csjId);
        }

        JSONArray jsonSlots = data.getJSONArray("slot");
        for (int i = 0; i < jsonSlots.length(); i++) {
            // Each slot is parsed on its own, so a JSONException skips only that item.
            try {
                JSONObject jsonSlot = jsonSlots.getJSONObject(i);
                long slotId = jsonSlot.getLong("sid");
                long waitTime = jsonSlot.optLong("wt", 0);
                if (waitTime < 0) {
                    waitTime = 0;
                }
                // st lists channels in priority order; {"sid":7,"st":"ylh>foo>csj","ylh":"123"}
                // keeps only ylh:123, since foo is unknown and csj has no id under its own key. An
                // empty st splits into one empty name, which gives an empty list.
                String[] channels = jsonSlot.getString("st").split(">");
                ArrayList<AdChannel> channelList = new ArrayList<>(channels.length);
                for (String channel : channels) {
                    AdChannel newChannel;

                    if ("csj".equals(channel) || "ylh".equals(channel)) {
                        String id = jsonSlot.optString(channel);
                        if (TextUtils.isEmpty(id)) {
                            PolicyLog.log("PolicyManager", "Skip Invalid Channel without Slot Id: " + channel);
                            continue;
                        }
                        newChannel = new AdChannel(channel, id);
                    } else if ("nice".equals(channel)) {
                        newChannel = new AdChannel(channel, "");
                    } else {
                        PolicyLog.log("PolicyManager", "Skip Unknown Channel: " + channel);
                        continue;
                    }

                    channelList.add(newChannel);
                }

                SlotPolicy policy = new SlotPolicy(slotId, waitTime, channelList);
                policiesBySlot.put(policy.slotId, policy);
            } catch (JSONException e) {
                PolicyLog.logWithThrowable("PolicyManager", "Skip Invalid Policy Item", e);
            }
        }
    }
}
