package ad.policy;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.velnovex.ap.R;
import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.ad.feed.XFeedAdContainer;
import com.velnovex.ap.ad.feed.XFeedAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes a feed ad through XFeedAdData. It carries slotId and placementId so show and click
 * events can be reported per item.
 */
public final class TtFeedAdData implements XFeedAdData {
  private TTFeedAd ttAd;
  long slotId;
  String placementId;

  TtFeedAdData(@NonNull TTFeedAd ttAd, long slotId, String placementId) {
    this.ttAd = ttAd;
    this.slotId = slotId;
    this.placementId = placementId;
  }

  @Override
  public final String getTitle() {
    return ttAd.getTitle();
  }

  @Override
  public final void bindAdToView(@NonNull XFeedAdContainer container,
    @NonNull List<View> clickableViews, @NonNull XInteractionListener listener) {
    // Inflating with the container as root adds the ad tag inside the container before the ad
    // registers it.
    LayoutInflater.from(container.getContext()).inflate(R.layout.xp_adtag, container);
    List<View> clickViews = new ArrayList<>();
    // The whole container is the only click view. Clickable views come from the caller
    // unchanged.
    clickViews.add(container);
    ttAd.registerViewForInteraction(container, clickViews, clickableViews,
      new TtFeedInteractionListener(this, listener));
  }

  @Override
  public final String getDesc() {
    return ttAd.getDescription();
  }

  @Override
  @NonNull
  public final String getIconUrl() {
    // Returns the first image's URL, or null when the image list is null or empty.
    List<TTImage> images = ttAd.getImageList();
    if (images != null && !images.isEmpty()) {
      return images.get(0).getImageUrl();
    }
    return null;
  }

  @Override
  @NonNull
  public final String getImageUrl2() {
    // Returns the icon's URL, or null when the ad has no icon.
    TTImage image = ttAd.getIcon();
    if (image != null) {
      return image.getImageUrl();
    }
    return null;
  }
}
