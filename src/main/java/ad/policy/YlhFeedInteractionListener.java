/*
 * Forwards a bound native feed ad's exposure and click callbacks to the app's listener first, then
 * records a show or click event tagged ylh with the item's slotId and placementId. Errors and
 * status changes are ignored.
 */
package ad.policy;

import com.velnovex.ap.XInteractionListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

final class YlhFeedInteractionListener implements NativeADEventListener {
    final YlhFeedAdData adData;
    final XInteractionListener listener;

    YlhFeedInteractionListener(YlhFeedAdData adData, XInteractionListener listener) {
        this.adData = adData;
        this.listener = listener;
    }

    @Override
    public final void onADExposed() {
        listener.onShow();
        AdEventReporter.reportShow(adData.slotId, adData.placementId, "ylh");
    }

    @Override
    public final void onADClicked() {
        listener.onClick();
        AdEventReporter.reportClick(adData.slotId, adData.placementId, "ylh");
    }

    @Override
    public final void onADError(AdError adError) {
    }

    @Override
    public final void onADStatusChanged() {
    }
}
