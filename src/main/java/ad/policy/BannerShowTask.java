/*
 * Runnable that takes a loaded banner's view with its dislike icon hidden and places it in a new,
 * horizontally centered FrameLayout sized by the banner's size. It stores the frame as the
 * banner's ad view, routes interaction callbacks to the owner listener and finally calls onLoaded.
 */
package ad.policy;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.velnovex.ap.ad.XBanner;

public final class BannerShowTask implements Runnable {
  final XBanner.CsjBannerListener owner;
  final TTBannerAd bannerAd;

  public BannerShowTask(XBanner.CsjBannerListener owner, TTBannerAd bannerAd) {
    this.owner = owner;
    this.bannerAd = bannerAd;
  }

  @Override
  public final void run() {
    ViewGroup origin = (ViewGroup) bannerAd.getBannerView();
    View hidden = XBanner.hideDislikeIcon(origin);
    FrameLayout container = new FrameLayout(XBanner.getContext(owner.banner));
    // IMAGE gives 300 by 250 dp, and any other size gives 320 by 50 dp. dpToPx converts both to
    // pixels for the layout params.
    int width = XBanner.getSize(owner.banner) == XBanner.Size.IMAGE ? 300 : 320;
    int height = XBanner.getSize(owner.banner) == XBanner.Size.IMAGE ? 250 : 50;
    container.addView(hidden, new FrameLayout.LayoutParams(
      XBanner.dpToPx(XBanner.getContext(owner.banner), width),
      XBanner.dpToPx(XBanner.getContext(owner.banner), height), Gravity.CENTER_HORIZONTAL));
    XBanner.setAdView(owner.banner, container);
    bannerAd.setBannerInteractionListener(owner);
    XBanner.getListener(owner.banner).onLoaded();
  }
}
