/*
 * Base class for objects tied to one ad slot. loadPolicy finds that slot's policy in
 * PolicyManager, or builds an empty one, and loads it with the AdLoader from the subclass's
 * createPolicy. It stores the result in policy.
 */
package com.velnovex.ap;

import com.velnovex.ap.annotation.Api;

import java.util.Collections;

import ad.policy.SlotPolicy;
import ad.policy.PolicyManager;
import ad.policy.PolicyLog;
import ad.policy.AdLoader;

public abstract class Loader {

    public SlotPolicy policy;
    public final long policyId;

    protected Loader(long slotId) {
        policyId = slotId;
    }

    public abstract AdLoader createPolicy();

    @Api
    public final void loadPolicy() {
        // Looks up policiesBySlot by policyId, the slot id given to the constructor.
        SlotPolicy slotPolicy = PolicyManager.getInstance().policiesBySlot.get(policyId);
        if (slotPolicy == null) {
            PolicyLog.log("PolicyManager", "No Policy found for: " + policyId);
            // Fallback for an unknown slot: a SlotPolicy with 0 and an empty list, so load still
            // runs.
            slotPolicy = new SlotPolicy(policyId,0, Collections.emptyList());
        }else {
            // Works on slotPolicy.copy() rather than the entry held in PolicyManager's map.
            slotPolicy = slotPolicy.copy();
        }
        // createPolicy is called again on every loadPolicy, so each load gets the AdLoader the
        // subclass returns at that moment.
        policy = slotPolicy.load(createPolicy());
    }
}
