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
 * Loads one feed ad for a slot and keeps it until getAdData takes it. Subclasses override the
 * hooks (enabled, can load, report values) and say what happens with the ad.
 */
public abstract class FeedAdController {

    protected final Context context;
    protected final long adId;
    protected String tag;

    private XFeedAdData cachedAd;
    private boolean loading;

    public FeedAdController(Context context, long adId) {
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
        new XFeed(context, adId).setAdCount(1).setFeedListener(new XFeedAdListener() {
            @Override
            public void onAdLoaded(@NonNull List<XFeedAdData> list) {
                loading = false;
                if (list.isEmpty()) {
                    onLoadError(XError.NO_AD);
                    return;
                }
                cachedAd = list.get(0);
                FeedAdController.this.onAdLoaded();
                onAdCached();
            }

            @Override
            public void onError(XError error) {
                loading = false;
                onLoadError(error);
            }
        }).loadPolicy();
    }

    /**
     * Called after a load put an ad in the cache and onAdLoaded ran.
     */
    void onAdCached() {
    }

    /**
     * Takes the cached ad (null when there is none).
     */
    public XFeedAdData getAdData() {
        XFeedAdData ad = cachedAd;
        cachedAd = null;
        return ad;
    }

    void clearAdCache() {
        cachedAd = null;
    }

    public boolean hasAdCache() {
        return cachedAd != null;
    }

    public boolean isAdEnabled() {
        return true;
    }

    public boolean canLoad() {
        return true;
    }

    public void onAdLoaded() {
        Log.d(tag, "ad loaded: " + adId);
    }

    public void onLoadError(XError error) {
        Log.d(tag, "ad load failed: " + adId + " " + error);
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
}
