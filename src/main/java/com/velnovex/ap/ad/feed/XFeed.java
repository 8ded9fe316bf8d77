/*
 * Loads a batch of feed ads for a slot from either the "csj" or the "ylh" network. createPolicy
 * hands the policy a FeedAdLoader, and the policy calls loadCsj or loadYlh for a channel. Each
 * channel listener reports the delivered count with a load task through policy.onChannelAd, or
 * reports an XError through policy.onChannelNoAd. setAdCount and setFeedListener return this for
 * chaining. Both should be called before loading, because the loaders read adCount at request time
 * and onLoadError calls feedListener directly.
 */
package com.velnovex.ap.ad.feed;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velnovex.ap.Loader;
import com.velnovex.ap.ad.XError;
import com.velnovex.ap.annotation.Api;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ad.policy.AdChannel;
import ad.policy.AdLoader;
import ad.policy.AdLoaderBase;
import ad.policy.PolicyLog;
import ad.policy.SlotPolicy;
import ad.policy.TtFeedLoadTask;
import ad.policy.YlhFeedLoadTask;

@Api
public class XFeed extends Loader {

    private Context context;
    /**
     * Number of ads asked for from either network; it starts at 3, and setAdCount keeps it
     * positive.
     */
    private int adCount = 3;
    private XFeedAdListener feedListener;

    @Override
    public final AdLoader createPolicy() {
        return new FeedAdLoader();
    }

    /* constructor */

    public XFeed(Context context, long slotId) {
        super(slotId);
        this.context = context;
    }

    final class FeedAdLoader extends AdLoaderBase {
        @Override
        public final void onLoadError(XError e) {
            // The failure goes straight to the feed listener, with no null check.
            feedListener.onError(e);
        }

        @Override
        public final void loadCsj(@NonNull SlotPolicy p, @NonNull AdChannel channel, @NonNull TTAdManager mgr) {
            // Asks for a fixed 690x388 image size and for adCount ads.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(channel.slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 388)
                    .setAdCount(adCount)
                    .build();
            mgr.createAdNative(context).loadFeedAd(slot, new CsjFeedListener(channel.slotId));
        }

        @Override
        public final void loadYlh(@NonNull SlotPolicy p, @NonNull AdChannel channel, @NonNull String appId) {
            // The same adCount is passed to loadData, so both networks are asked for the same
            // batch size.
            new NativeUnifiedAD(context, appId, channel.slotId, new YlhFeedListener(channel.slotId))
                    .loadData(adCount);
        }
    }

    /**
     * source is the channel slot id, and getSource exposes it to the load task built in
     * onFeedAdLoad.
     */
    public final class CsjFeedListener implements TTAdNative.FeedAdListener {
        public final XFeed feed = XFeed.this;
        private String source;

        public CsjFeedListener(String source) {
            this.source = source;
        }

        @Override
        public final void onError(int code, String message) {
            XError e = XError.of(code, message);
            PolicyLog.log("XFeed", "CSJ feed error: " + e);
            policy.onChannelNoAd("csj", e);
        }

        @Override
        public final void onFeedAdLoad(List<TTFeedAd> list) {
            PolicyLog.log("XFeed", "CSJ feed loaded: " + list.size());
            // Passes the number of ads actually delivered, which can be fewer than adCount,
            // together with a task wrapping the whole list.
            policy.onChannelAd("csj", list.size(), new TtFeedLoadTask(this, list));
        }

        public static String getSource(CsjFeedListener listener) {
            return listener.source;
        }
    }

    /**
     * 优量汇信息流回调
     */
    public final class YlhFeedListener implements NativeADUnifiedListener {
        public final XFeed feed = XFeed.this;

        private String source;

        YlhFeedListener(String source) {
            this.source = source;
        }

        public static String getSource(YlhFeedListener listener) {
            return listener.source;
        }

        @Override
        public final void onNoAD(AdError error) {
            // Builds the error the same way XError.fromAdError does, then logs it before reporting
            // no-ad.
            XError e = XError.of(error.getErrorCode(), error.getErrorMsg());
            PolicyLog.log("XFeed", "YLH feed error: " + e);
            policy.onChannelNoAd("ylh", e);
        }

        @Override
        public final void onADLoaded(List<NativeUnifiedADData> list) {
            PolicyLog.log("XFeed", "YLH feed loaded: " + list.size());
            policy.onChannelAd("ylh", list.size(), new YlhFeedLoadTask(this, list));
        }
    }

    /* getter && setter */

    public static Context getContext(XFeed p) {
        return p.context;
    }

    public static XFeedAdListener getFeedListener(XFeed p) {
        return p.feedListener;
    }

    public static long getPolicyId(XFeed p) {
        // Exposes the inherited policy id to code outside the instance.
        return p.policyId;
    }

    public XFeed setAdCount(@IntRange int count) {
        // A zero or negative count falls back to 3; for example 0 becomes 3, while 5 stays 5.
        adCount = count <= 0 ? 3 : count;
        return this;
    }

    public XFeed setFeedListener(XFeedAdListener callback) {
        feedListener = callback;
        return this;
    }
}
