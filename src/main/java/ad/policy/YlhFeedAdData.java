/*
 * Exposes a native ad through XFeedAdData and keeps slotId and placementId so that
 * YlhFeedInteractionListener can report show and click events per item. Title and description come
 * straight from the ad, and image URLs go through NativeAdImages.pickImageUrl.
 */
package ad.policy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.ad.feed.XFeedAdContainer;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public final class YlhFeedAdData implements XFeedAdData {
  private Context context;
  @NonNull
  private NativeUnifiedADData ylhAd;
  long slotId;
  String placementId;

  /**
   * context is the one later passed to bindAdToView, so it has to stay usable for as long as the
   * item is shown.
   */
  YlhFeedAdData(Context context, @NonNull NativeUnifiedADData ylhAd, long slotId,
    String placementId) {
    this.context = context;
    this.ylhAd = ylhAd;
    this.slotId = slotId;
    this.placementId = placementId;
  }

  @Override
  public final String getTitle() {
    return ylhAd.getTitle();
  }

  @Override
  public final void bindAdToView(@NonNull XFeedAdContainer container,
    @NonNull List<View> clickableViews, @NonNull XInteractionListener listener) {
    // The native ad is bound first and the event listener is installed afterwards. Shows and
    // clicks then report this item's slotId and placementId.
    ylhAd.bindAdToView(context, container, null, clickableViews);
    ylhAd.setNativeAdEventListener(new YlhFeedInteractionListener(this, listener));
  }

  @Override
  public final String getDesc() {
    return ylhAd.getDesc();
  }

  @Override
  public final String getIconUrl() {
    return NativeAdImages.pickImageUrl(ylhAd);
  }

  @Override
  public final String getImageUrl2() {
    // For pattern type 1 the second image is the ad's icon URL. For any other type it is the same
    // URL that getIconUrl returns.
    if (ylhAd.getAdPatternType() == 1) {
      return ylhAd.getIconUrl();
    }
    return NativeAdImages.pickImageUrl(ylhAd);
  }
}
