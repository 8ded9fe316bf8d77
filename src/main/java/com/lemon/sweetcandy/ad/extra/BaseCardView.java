package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.widget.FrameLayout;

import com.velnovex.ap.ad.feed.XFeedAdData;

/**
 * A feed ad shown as a lock-screen card.
 */
public abstract class BaseCardView extends FrameLayout {

    public BaseCardView(Context context) {
        super(context);
    }

    public abstract void bindData(XFeedAdData data);
}
