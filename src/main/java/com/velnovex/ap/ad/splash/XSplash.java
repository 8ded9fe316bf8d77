/*
 * Loads a splash ad under a slot policy over two channels: "csj" through TTAdNative.loadSplashAd
 * and "ylh" through NativeUnifiedAD. Each createPolicy call resets the view holder and returns a
 * fresh SplashLoadHandler. The channel listeners pass results to the shared policy object as
 * onChannelAd with a show task or onChannelNoAd with an XError. Lifecycle calls and getView
 * forward to the holder, which stays the empty placeholder until setHolder installs a real one;
 * the static accessors expose the activity, listener and policy id.
 */
package com.velnovex.ap.ad.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.velnovex.ap.ILifeCircle;
import com.velnovex.ap.Loader;
import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.XSplashListener;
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
import ad.policy.SplashAdView;
import ad.policy.TtSplashShowTask;
import ad.policy.YlhSplashShowTask;

/**
 * 开屏广告
 */
@Api
public class XSplash extends Loader implements ILifeCircle {
    /**
     * A single placeholder shared by all instances, so pause, resume, destroy and getView always
     * have a holder to call.
     */
    private static final SplashAdView emptyHolder = new SplashAdView();
    private Activity activity;
    private SplashAdView holder = emptyHolder;
    private XSplashListener listener;

    public XSplash(Activity activity, long policyId) {
        super(policyId);
        this.activity = activity;
    }

    // 供展示任务访问内部状态
    public static SplashAdView setHolder(XSplash splash, SplashAdView holder) {
        splash.holder = holder;
        return holder;
    }

    public static Activity getActivity(XSplash splash) {
        return splash.activity;
    }

    public static XSplashListener getListener(XSplash splash) {
        return splash.listener;
    }

    public static long getPolicyId(XSplash splash) {
        // Returns the same value as policyIdOf.
        return splash.policyId;
    }

    public static long policyIdOf(XSplash splash) {
        return splash.policyId;
    }

    @Override
    public final AdLoader createPolicy() {
        // Dropping back to the placeholder on each new policy keeps a view from an earlier load
        // from being reused.
        holder = emptyHolder;

        return new SplashLoadHandler();
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(XSplashListener listener) {
        this.listener = listener;
    }

    public void pause() {
        holder.onPause();
    }

    public void resume() {
        holder.onResume();
    }

    public void destroy() {
        holder.onDestroy();
    }

    public View getView() {
        return holder.createView();
    }

    final class SplashLoadHandler extends AdLoaderBase {

        @Override
        public final void onLoadError(XError error) {
            // The listener is called without a null check, so setListener must come before any
            // load that can fail.
            listener.onLoadFailed(error);
        }

        @Override
        public final void loadCsj(@NonNull SlotPolicy slot, @NonNull AdChannel channel, @NonNull TTAdManager mgr) {
            TTAdNative adNative = mgr.createAdNative(activity);
            // The slot id comes from the channel, images are requested at 1080 by 1920, and
            // slot.waitTime is narrowed to int to serve as the load timeout.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(channel.slotId)   // 广告位ID
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            adNative.loadSplashAd(adSlot, new CsjListener(channel.slotId), (int) slot.waitTime);
        }

        @Override
        public final void loadYlh(@NonNull SlotPolicy slot, @NonNull AdChannel channel, @NonNull String appId) {
            NativeUnifiedAD ad = new NativeUnifiedAD(activity, appId, channel.slotId, new YlhListener(channel.slotId));
            // Requests a single ad; onADLoaded uses only the first entry.
            ad.loadData(1);
        }
    }

    public final class YlhListener implements NativeADUnifiedListener {
        public final XSplash splash = XSplash.this;
        private String codeId;

        YlhListener(String slotId) {
            this.codeId = slotId;
        }

        public static String getCodeId(YlhListener listener) {
            return listener.codeId;
        }

        @Override
        public final void onADLoaded(List<NativeUnifiedADData> list) {
            PolicyLog.log("XSplash", "YLH:onADLoaded: " + (list == null ? 0 : list.size()));
            // A null or empty list is reported to the policy as no ad for "ylh".
            if (list == null || list.size() == 0) {
                policy.onChannelNoAd("ylh", XError.NO_AD);
                return;
            }

            NativeUnifiedADData ad = list.get(0);
            // Only pattern types 1 and 4 are accepted; any other type is reported as no ad with
            // code 600006.
            switch (ad.getAdPatternType()) {
                case 4:
                case 1:
                    break;
                default:
                    PolicyLog.log("XSplash", "Unsupported AdPattern except [1, 4] but found " + ad.getAdPatternType());
                    policy.onChannelNoAd("ylh", XError.ofCode(600006));
                    return;
            }

            policy.onChannelAd("ylh", 1, new YlhSplashShowTask(this, ad));
        }

        @Override
        public final void onNoAD(AdError error) {
            // The channel error is converted to an XError so the policy sees both channels'
            // failures in one form.
            XError err = XError.fromAdError(error);
            PolicyLog.log("XSplash", "YLH:onNoAD: " + err);

            policy.onChannelNoAd("ylh", err);
        }
    }

    public final class CsjListener implements TTAdNative.SplashAdListener {
        public final XSplash splash = XSplash.this;
        private String codeId;

        CsjListener(String slotId) {
            this.codeId = slotId;
        }

        public static String getCodeId(CsjListener listener) {
            return listener.codeId;
        }

        @Override
        public final void onError(int code, String message) {
            XError err = XError.of(code, message);
            PolicyLog.log("XSplash", "CSJ:onError: " + err);

            policy.onChannelNoAd("csj", err);
        }

        @Override
        public final void onTimeout() {
            // A timeout goes through onError with code 600002, so the policy gets it as an
            // ordinary channel failure.
            onError(600002, "timeout");
        }

        @Override
        public final void onSplashAdLoad(TTSplashAd ttSplashAd) {
            PolicyLog.log("XSplash", "CSJ:onADLoaded");

            // The loaded splash is wrapped in a show task that also receives this listener.
            policy.onChannelAd("csj", 1, new TtSplashShowTask(this, ttSplashAd));
        }
    }
}
