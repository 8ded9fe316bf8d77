/*
 * Runnable that stores a TtSplashAd as the splash's holder and then calls onLoaded, so the
 * listener always finds the holder set. The ad is built from the splash's activity and listener,
 * its policy id as slot id, and the listener's code id.
 */
package ad.policy;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.velnovex.ap.ad.splash.XSplash;

public final class TtSplashShowTask implements Runnable {
  final XSplash.CsjListener owner;
  final TTSplashAd splashAd;

  public TtSplashShowTask(XSplash.CsjListener owner, TTSplashAd splashAd) {
    this.owner = owner;
    this.splashAd = splashAd;
  }

  @Override
  public final void run() {
    XSplash.setHolder(owner.splash,
      new TtSplashAd(XSplash.getActivity(owner.splash), splashAd,
        XSplash.getListener(owner.splash), XSplash.getPolicyId(owner.splash),
        XSplash.CsjListener.getCodeId(owner)));

    XSplash.getListener(owner.splash).onLoaded();
  }
}
