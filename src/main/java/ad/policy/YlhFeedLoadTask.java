/*
 * Runnable that wraps each loaded native ad, except pattern type 2, in a YlhFeedAdData carrying
 * the feed's context, the policy id and the listener's source. It hands the resulting list, which
 * may be empty, to the feed listener in a single onAdLoaded call.
 */
package ad.policy;

import com.velnovex.ap.ad.feed.XFeed;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

public final class YlhFeedLoadTask implements Runnable {
    final XFeed.YlhFeedListener owner;
    final List<NativeUnifiedADData> ads;

    public YlhFeedLoadTask(XFeed.YlhFeedListener owner, List<NativeUnifiedADData> ads) {
        this.owner = owner;
        this.ads = ads;
    }

    @Override
    public final void run() {
        List<XFeedAdData> data = new ArrayList<>();
        for (NativeUnifiedADData ylhAd : ads) {
            if (ylhAd.getAdPatternType() != 2) {
                data.add(new YlhFeedAdData(XFeed.getContext(owner.feed), ylhAd,
                        XFeed.getPolicyId(owner.feed), XFeed.YlhFeedListener.getSource(owner)));
            }
        }

        XFeed.getFeedListener(owner.feed).onAdLoaded(data);
    }
}
