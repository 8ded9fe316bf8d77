/*
 * Runnable that wraps each loaded feed ad, except those with image mode 5 or 15, in a TtFeedAdData
 * tagged with the feed's policy id and the listener's source. It passes the list to the feed
 * listener in one call, and the list is empty if every ad is filtered out.
 */
package ad.policy;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velnovex.ap.ad.feed.XFeed;
import com.velnovex.ap.ad.feed.XFeedAdData;

import java.util.ArrayList;
import java.util.List;

public final class TtFeedLoadTask implements Runnable {
  final XFeed.CsjFeedListener owner;
  final List<TTFeedAd> ads;

  public TtFeedLoadTask(XFeed.CsjFeedListener owner, List<TTFeedAd> ads) {
    this.owner = owner;
    this.ads = ads;
  }

  @Override
  public final void run() {
    List<XFeedAdData> data = new ArrayList<>();
    for (TTFeedAd feedAd : ads) {
      if (feedAd.getImageMode() != 5 &&
        feedAd.getImageMode() != 15) {
        data.add(new TtFeedAdData(feedAd, XFeed.getPolicyId(owner.feed),
          XFeed.CsjFeedListener.getSource(owner)));
      }
    }

    XFeed.getFeedListener(owner.feed).onAdLoaded(data);
  }
}
