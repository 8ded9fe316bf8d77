// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard;

import com.velnovex.ap.ad.feed.XFeedAdData;

/**
 * The ad a result card shows.
 */
public class NativeAd {

    private final XFeedAdData feedAdData;

    public NativeAd(XFeedAdData feedAdData) {
        this.feedAdData = feedAdData;
    }

    public XFeedAdData getXFeedAdData() {
        return feedAdData;
    }
}
