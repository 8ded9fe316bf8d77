/*
 * Runnable that builds the banner view for a loaded native ad and then tells the banner's listener
 * it has loaded. IMAGE banners get the image layout and every other size gets the icon layout. The
 * view is set before onLoaded, so the listener already finds it in place.
 */
package ad.policy;

import com.velnovex.ap.ad.XBanner;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class BannerNativeShowTask implements Runnable {
    final XBanner.YlhBannerListener owner;
    final NativeUnifiedADData nativeAd;

    public BannerNativeShowTask(XBanner.YlhBannerListener owner, NativeUnifiedADData nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void run() {
        if (XBanner.getSize(owner.banner) == XBanner.Size.IMAGE) {
            XBanner.setAdView(owner.banner, XBanner.YlhBannerListener.buildImageBanner(owner, nativeAd));
        } else {
            XBanner.setAdView(owner.banner, XBanner.YlhBannerListener.buildIconBanner(owner, nativeAd));
        }

        XBanner.getListener(owner.banner).onLoaded();
    }
}
