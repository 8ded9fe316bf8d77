/*
 * A NativeAdContainer subclass with the three standard view constructors. Feed ad views can
 * therefore be declared in XML or built in code, and then passed to XFeedAdData.bindAdToView as
 * the click target.
 */
package com.velnovex.ap.ad.feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.velnovex.ap.annotation.Api;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

@Api
public class XFeedAdContainer extends NativeAdContainer {

    public XFeedAdContainer(Context context) {
        super(context);
    }

    public XFeedAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XFeedAdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
