package omni.cleaner.ad.controller.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeed;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.velnovex.ap.ad.feed.XFeedAdListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import omni.cleaner.ad.AdControllerPool;
import omni.cleaner.ad.view.FullScreenAdActivity;

/**
 * Preloads one feed ad for a slot and shows it in FullScreenAdActivity. Subclasses override the
 * hooks (enabled, can load, can show, report values); the listener hears show, click and dismiss.
 */
public abstract class FullscreenFeedAdController implements XInteractionListener {

    protected final Context context;
    protected final long adId;
    protected String tag;

    private XFeedAdData cachedAd;
    private boolean loading;
    private boolean showing;
    private FullscreenAdListener listener;

    public FullscreenFeedAdController(Context context, long adId) {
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
                FullscreenFeedAdController.this.onAdLoaded();
            }

            @Override
            public void onError(XError error) {
                loading = false;
                onLoadError(error);
            }
        }).loadPolicy();
    }

    public boolean hasAdCache() {
        return cachedAd != null;
    }

    public boolean canShowAd() {
        return isAdEnabled() && hasAdCache();
    }

    public boolean isAdEnabled() {
        return true;
    }

    public boolean canLoad() {
        return true;
    }

    /**
     * Pools this controller and opens the ad screen for its slot.
     */
    public void showAd(Context c) {
        if (!canShowAd()) {
            return;
        }
        AdControllerPool.addFullscreenController(adId, this);
        showing = true;
        Intent intent = new Intent(c, FullScreenAdActivity.class);
        intent.putExtra("sid", adId);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    public void setAdListener(FullscreenAdListener listener) {
        this.listener = listener;
    }

    /**
     * The cached ad, taken by the ad screen; each ad is shown once.
     */
    public XFeedAdData getAdData() {
        XFeedAdData ad = cachedAd;
        cachedAd = null;
        return ad;
    }

    @Override
    public void onClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Ends a show: the listener hears the dismiss once, then is dropped.
     */
    public void destroy() {
        FullscreenAdListener l = listener;
        listener = null;
        if (showing) {
            showing = false;
            if (l != null) {
                l.onAdDismiss();
            }
        }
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

    public interface FullscreenAdListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}
