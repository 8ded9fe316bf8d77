package omni.cleaner.ad.controller.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velnovex.ap.XInteractionListener;

import omni.cleaner.ad.AdControllerPool;
import omni.cleaner.ad.view.FullScreenAdActivity;

/**
 * Preloads one feed ad for a slot and shows it in FullScreenAdActivity. Subclasses override the
 * hooks (enabled, can load, can show, report values); the listener hears show, click and dismiss.
 */
public abstract class FullscreenFeedAdController extends FeedAdController
        implements XInteractionListener {

    private boolean showing;
    private FullscreenAdListener listener;

    public FullscreenFeedAdController(Context context, long adId) {
        super(context, adId);
    }

    public boolean canShowAd() {
        return isAdEnabled() && hasAdCache();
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

    public interface FullscreenAdListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}
