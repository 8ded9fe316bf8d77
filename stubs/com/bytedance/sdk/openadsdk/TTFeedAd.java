// Stand-in for the CSJ (Pangle) feed ad interface.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    int getImageMode();
}
