/*
 * Callback for a feed load: onAdLoaded delivers the ads as a list, and onError delivers an XError.
 */
package com.velnovex.ap.ad.feed;

import android.support.annotation.NonNull;

import com.velnovex.ap.ad.XError;
import com.velnovex.ap.annotation.Api;

import java.util.List;

@Api
public interface XFeedAdListener {
    void onAdLoaded(@NonNull List<XFeedAdData> list);

    void onError(XError error);
}
