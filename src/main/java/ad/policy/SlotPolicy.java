/*
 * Runs one load round for an ad slot as a priority waterfall. load asks the AdLoader to fetch
 * every channel at once, and results come back through onChannelAd and onChannelNoAd. An ad is
 * shown at once only when its channel is the highest still-active one; otherwise it is held in
 * pendingRunnables. A no-ad result deactivates its channel and can promote a held ad, and an
 * optional timeout on the main looper settles the round early. succeed and fail share the resolved
 * flag, so the round settles once and later timeouts or results do nothing.
 */
package ad.policy;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.velnovex.ap.ad.XError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class SlotPolicy implements Cloneable {

    public final long slotId;
    public final long waitTime;

    final List<AdChannel> channels;
    /**
     * Ads that arrived before their channel became the top active one, keyed by channel name;
     * cleared once the round settles.
     */
    final HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    private Handler handler;
    private Runnable waitTask;
    private long startTime;
    private AdLoader listener;

    private boolean resolved; // 仅尝试一次回调

    public SlotPolicy(long slotId, long waitTime, List<AdChannel> channels) {
        this.handler = new Handler(Looper.getMainLooper());
        this.resolved = false;
        this.startTime = System.currentTimeMillis();
        this.waitTask = new PolicyTimeoutTask(this);
        this.slotId = slotId;
        this.waitTime = waitTime;
        this.channels = channels;
    }

    @NonNull
    private AdChannel findChannel(String channelName) {
        for (int i = 0; i < channels.size(); i++) {
            AdChannel candidate = channels.get(i);
            if (channelName.equals(candidate.channel)) {
                return candidate;
            }
        }
        return AdChannel.EMPTY;
    }

    /**
     * listener is set by load, so this relies on a load with a non-empty channel list having run
     * first.
     */
    void fail(XError error) {
        if (resolved) {
            return; // 如果已经被裁定
        }
        resolved = true;
        listener.onLoadError(error);
        pendingRunnables.clear();
    }

    void succeed(@NonNull Runnable doShow) {
        if (resolved) {
            return; // 如果已经被裁定
        }
        resolved = true;
        doShow.run();
        pendingRunnables.clear();
    }

    /**
     * Returns AdChannel.EMPTY, named "empty", when every channel has reported no ad.
     */
    @NonNull
    private AdChannel getActiveChannel() {
        for (int i = 0; i < channels.size(); i++) {
            AdChannel candidate = channels.get(i);
            if (candidate.active) {
                return candidate;
            }
        }
        return AdChannel.EMPTY;
    }

    private List<AdChannel> copyChannels() {
        if (channels.isEmpty()) {
            return Collections.emptyList();
        }

        List<AdChannel> newList = new ArrayList<>();
        for (AdChannel channel : channels) {
            newList.add((AdChannel) channel.clone());
        }

        return newList;
    }

    /**
     * The copy starts unresolved with a new start time, and all its channels are active because
     * AdChannel.copy resets the flag.
     */
    public final SlotPolicy copy() {
        return new SlotPolicy(slotId, waitTime, copyChannels());
    }

    public final SlotPolicy load(AdLoader listener) {
        startTime = System.currentTimeMillis();

        // The error goes straight to the given listener, which is not stored, and no timeout
        // starts.
        if (channels.isEmpty()) {
            PolicyLog.log("Policy", "Load by empty channel");
            listener.onLoadError(XError.ofCode(600005));
            return this;
        }

        this.listener = listener;
        PolicyManager pm = PolicyManager.getInstance();
        // Counts only the csj and ylh loads actually started; nice loads do not count toward the
        // timeout.
        int channelCount = 0;
        for (AdChannel channel : channels) {
            switch (channel.channel) {
                case "csj":
                    TTAdManager adSdk = AdSdkInitializer.getAdManager();
                    if (adSdk != null) {
                        channelCount += 1;
                        listener.loadCsj(this, channel, adSdk);
                    } else {
                        // This runs inside the loop, so a csj channel without an initialized SDK
                        // is deactivated before later channels start; if csj is the only channel,
                        // the round fails here.
                        onChannelNoAd("csj", XError.ofCode(600004));
                    }
                    break;
                case "ylh":
                    String ylhId = pm.ylhId;
                    if (!TextUtils.isEmpty(ylhId)) {
                        channelCount += 1;
                        listener.loadYlh(this, channel, ylhId);
                    } else {
                        onChannelNoAd("ylh", XError.ofCode(600004));
                    }
                    break;
                case "nice":
                    listener.loadNice(this);
                    break;
                default:
                    break;
            }
        }

        // A waitTime of 3000 with one started csj load posts the timeout for 3 s; with waitTime 0,
        // or only nice channels, the round waits for every channel to answer.
        if (waitTime > 0 && channelCount > 0) {
            PolicyLog.log("Policy", "Wait time=" + waitTime / 1000 + "s");
            handler.postDelayed(waitTask, waitTime);
        } else {
            PolicyLog.log("Policy", "No need to wait. wt=" + waitTime + "; cs=" + channelCount);
        }

        return this;
    }

    public final void onChannelAd(@NonNull String channelName, int filledSize, Runnable showAd) {
        AdEventReporter.reportFill(channelName, slotId, startTime, XError.UNKNOWN, filledSize);

        // Only the highest still-active channel wins directly; with order csj>ylh, an ylh ad waits
        // while csj is still active.
        if (channelName.equals(getActiveChannel().channel)) {
            PolicyLog.log("Policy", "onAd: channel=" + channelName + "; WIN");
            succeed(showAd);
        } else if (!resolved) {
            // 渠道未裁定
            PolicyLog.log("Policy", "onAd: channel=" + channelName + "; HOLD_ON");
            // A later ad from the same channel replaces the held one.
            pendingRunnables.put(channelName, showAd);
        } else {
            // 渠道已裁定，丢弃
            PolicyLog.log("Policy", "onAd: channel=" + channelName + "; DISCARD");
        }
    }

    public final void onChannelNoAd(@NonNull String channelName, XError error) {
        PolicyLog.log("Policy", "onNoAd: channel=" + channelName + "; error=" + error);
        AdEventReporter.reportFill(channelName, slotId, startTime, error, 0);
        // Captured before deactivating, so the code can tell whether the top channel just dropped
        // out.
        AdChannel activeChannel = getActiveChannel();
        AdChannel excludeChannel = findChannel(channelName);
        // An unknown name resolves to EMPTY, whose flag is already false.
        excludeChannel.active = false;
        // Only losing the top channel can change the winner; with csj>ylh and an ylh ad held, a
        // no-ad from csj makes ylh the top channel and shows its held ad at once.
        if (channelName.equals(activeChannel.channel)) {
            activeChannel = getActiveChannel();
            if (activeChannel == AdChannel.EMPTY) {
                fail(XError.ofCode(600003));
                return;
            }
            String nextChannel = activeChannel.channel;
            Runnable showNext = pendingRunnables.get(nextChannel);
            if (showNext != null) {
                PolicyLog.log("Policy", "next: channel=" + nextChannel + "; WIN");
                succeed(showNext);
            }
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
