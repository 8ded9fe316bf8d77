/*
 * Adapts a loaded splash ad to SplashAdView and forwards its callbacks to the XSplashListener.
 * createView returns the ad's view and registers this object as its interaction listener, so click
 * and show callbacks, and their events tagged csj, arrive only after createView. A skip reports
 * onSplashVisible(true) and a time-over reports false.
 */
package ad.policy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.velnovex.ap.ad.XSplashListener;

final class TtSplashAd extends SplashAdView implements TTSplashAd.AdInteractionListener {
    private Context context;
    private TTSplashAd splashAd;
    private XSplashListener listener;
    private long slotId;
    private String placementId;

    TtSplashAd(@NonNull Context context, @NonNull TTSplashAd splashAd,
               XSplashListener listener, long slotId, String placementId) {
        this.context = context;
        this.splashAd = splashAd;
        this.listener = listener;
        this.slotId = slotId;
        this.placementId = placementId;
    }

    @Override
    public final View createView() {
        View view = splashAd.getSplashView();
        splashAd.setSplashInteractionListener(this);

        return view;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        listener.onClick();
        AdEventReporter.reportClick(slotId, placementId, "csj");
    }

    @Override
    public final void onAdSkip() {
        listener.onSplashVisible(true);
    }

    @Override
    public final void onAdTimeOver() {
        listener.onSplashVisible(false);
    }

    @Override
    public final void onAdShow(View view, int type) {
        listener.onShow();
        AdEventReporter.reportShow(slotId, placementId, "csj");
    }

    /**
     * Resume and destroy do nothing here. onPause is inherited from SplashAdView, which also does
     * nothing.
     */
    @Override
    public final void onResume() {
    }

    @Override
    public final void onDestroy() {
    }
}
