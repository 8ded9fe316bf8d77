// Stand-in for the CSJ (Pangle) ad SDK loader interface and its load callbacks.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * The SDK's loader also declares reward-video loads; this one has none.
 */
public interface TTAdNative {

    void loadBannerAd(AdSlot slot, BannerAdListener listener);

    void loadFeedAd(AdSlot slot, FeedAdListener listener);

    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs);

    interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
