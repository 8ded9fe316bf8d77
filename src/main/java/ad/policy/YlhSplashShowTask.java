/*
 * Runnable that wraps the loaded native ad in a YlhSplashAd, using the splash's activity,
 * listener, policy id and the listener's code id. It stores the wrapper as the splash's holder
 * before calling onLoaded, so the holder already exists when the listener is told.
 */
package ad.policy;

import com.velnovex.ap.ad.splash.XSplash;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class YlhSplashShowTask implements Runnable {
    final XSplash.YlhListener owner;
    final NativeUnifiedADData ylhAd;

    public YlhSplashShowTask(XSplash.YlhListener owner, NativeUnifiedADData ylhAd) {
        this.owner = owner;
        this.ylhAd = ylhAd;
    }

    @Override
    public final void run() {
        XSplash.setHolder(owner.splash,
                new YlhSplashAd(XSplash.getActivity(owner.splash), ylhAd,
                        XSplash.getListener(owner.splash), XSplash.getPolicyId(owner.splash),
                        XSplash.YlhListener.getCodeId(owner)));

        XSplash.getListener(owner.splash).onLoaded();
    }
}
