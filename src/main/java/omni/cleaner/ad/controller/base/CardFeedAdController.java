package omni.cleaner.ad.controller.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeed;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.velnovex.ap.ad.feed.XFeedAdListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads one feed ad for a card slot and hands it to a waiting CardAdListener, or keeps it until
 * getAdData takes it.
 */
public abstract class CardFeedAdController {

    protected final Context context;
    protected final long adId;
    protected String tag;

    private XFeedAdData cachedAd;
    private boolean loading;
    private CardAdListener listener;

    public CardFeedAdController(Context context, long adId) {
        this.context = context;
        this.adId = adId;
        this.tag = getClass().getSimpleName();
    }

    /**
     * Starts one load unless one is running, an ad is cached, or the hooks refuse it.
     */
    public void loadAd() {
        if (loading || cachedAd != null || !isAdEnabled() || !canLoad()) {
            return;
        }
        loading = true;
        new XFeed(context, adId).setAdCount2(1).setFeedListener(new XFeedAdListener() {
            @Override
            public void onAdLoaded(@NonNull List<XFeedAdData> list) {
                loading = false;
                if (list.isEmpty()) {
                    onLoadError(XError.NO_AD);
                    return;
                }
                cachedAd = list.get(0);
                CardFeedAdController.this.onAdLoaded();
                deliver();
            }

            @Override
            public void onError(XError error) {
                loading = false;
                onLoadError(error);
            }
        }).loadPolicy();
    }

    /**
     * The listener gets the next ad once: the cached one at once, else the one this load brings.
     */
    public void loadAd(CardAdListener listener) {
        this.listener = listener;
        if (cachedAd != null) {
            deliver();
        } else {
            loadAd();
        }
    }

    private void deliver() {
        CardAdListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        l.onAdLoaded(getAdData());
        if (isPreloadEnabled()) {
            loadAd();
        }
    }

    /**
     * Takes the cached ad (null when there is none).
     */
    public XFeedAdData getAdData() {
        XFeedAdData ad = cachedAd;
        cachedAd = null;
        if (ad != null && isAutoReload()) {
            loadAd();
        }
        return ad;
    }

    public boolean hasAdCache() {
        return cachedAd != null;
    }

    public boolean canShowAd() {
        return hasAdCache();
    }

    public boolean isAdEnabled() {
        return true;
    }

    public boolean canLoad() {
        return true;
    }

    /**
     * Load the next ad as soon as the cached one is taken.
     */
    public boolean isAutoReload() {
        return false;
    }

    /**
     * Load the next ad right after one was handed to a listener.
     */
    public boolean isPreloadEnabled() {
        return false;
    }

    public void onAdLoaded() {
        Log.d(tag, "ad loaded: " + adId);
    }

    public void onLoadError(XError error) {
        Log.d(tag, "ad load failed: " + adId + " " + error);
        CardAdListener l = listener;
        listener = null;
        if (l != null) {
            l.onAdError(error);
        }
    }

    public void onAdShow() {
    }

    public void onAdClicked() {
    }

    public String getAdType() {
        return "ad_type_" + adId;
    }

    @Nullable
    public Map<? extends String, ? extends String> getReportParams() {
        return Collections.singletonMap("placement", getPlacement());
    }

    public String getPlacement() {
        return "";
    }

    public String getAdId() {
        return String.valueOf(adId);
    }

    /**
     * Drops the listener and the cached ad.
     */
    public void destroy() {
        listener = null;
        cachedAd = null;
    }

    public interface CardAdListener {
        void onAdLoaded(XFeedAdData data);

        void onAdError(XError error);
    }
}
