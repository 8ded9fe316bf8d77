/*
 * Runs when a slot's wait time ends: the first active channel in priority order that holds an ad
 * wins, even over a higher channel still loading; otherwise the slot fails.
 */
package ad.policy;

import com.velnovex.ap.ad.XError;

final class PolicyTimeoutTask implements Runnable {

    final SlotPolicy policy;

    PolicyTimeoutTask(SlotPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void run() {
        for (int i = 0; i < policy.channels.size(); i++) {
            AdChannel channel = policy.channels.get(i);
            if (channel.active) {
                Runnable showAd = policy.pendingRunnables.get(channel.channel);
                if (showAd != null) {
                    policy.succeed(showAd);
                    return;
                }
            }
        }
        policy.fail(XError.ofCode(600002));
    }
}
