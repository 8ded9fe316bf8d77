package ad.policy;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.velnovex.ap.XInteractionListener;

/**
 * Forwards interaction callbacks to the app listener and records matching events under rc "csj".
 */
final class TtFeedInteractionListener implements TTNativeAd.AdInteractionListener {
  final TtFeedAdData adData;
  final XInteractionListener listener;

  TtFeedInteractionListener(TtFeedAdData adData, XInteractionListener listener) {
    this.adData = adData;
    this.listener = listener;
  }

  @Override
  public final void onAdClicked(View view, TTNativeAd ad) {
    // Both click callbacks do the same work: listener.onClick, then a click event.
    listener.onClick();
    AdEventReporter.reportClick(adData.slotId, adData.placementId, "csj");
  }

  @Override
  public final void onAdCreativeClick(View view, TTNativeAd ad) {
    listener.onClick();
    AdEventReporter.reportClick(adData.slotId, adData.placementId, "csj");
  }

  @Override
  public final void onAdShow(TTNativeAd ad) {
    // A show calls listener.onShow and then records a show event.
    listener.onShow();
    AdEventReporter.reportShow(adData.slotId, adData.placementId, "csj");
  }
}
