package omni.cleaner.ad.controller.base;

import android.content.Context;

import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeedAdData;

/**
 * Loads one feed ad for a card slot and hands it to a waiting CardAdListener, or keeps it until
 * getAdData takes it.
 */
public abstract class CardFeedAdController extends FeedAdController {

    private CardAdListener listener;

    public CardFeedAdController(Context context, long adId) {
        super(context, adId);
    }

    @Override
    void onAdCached() {
        deliver();
    }

    /**
     * The listener gets the next ad once: the cached one at once, else the one this load brings.
     */
    public void loadAd(CardAdListener listener) {
        this.listener = listener;
        if (hasAdCache()) {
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
    @Override
    public XFeedAdData getAdData() {
        XFeedAdData ad = super.getAdData();
        if (ad != null && isAutoReload()) {
            loadAd();
        }
        return ad;
    }

    public boolean canShowAd() {
        return hasAdCache();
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

    @Override
    public void onLoadError(XError error) {
        super.onLoadError(error);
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

    public String getAdId() {
        return String.valueOf(adId);
    }

    /**
     * Drops the listener and the cached ad.
     */
    public void destroy() {
        listener = null;
        clearAdCache();
    }

    public interface CardAdListener {
        void onAdLoaded(XFeedAdData data);

        void onAdError(XError error);
    }
}
