/*
 * Load callbacks: onLoaded for success and onLoadFailed with an XError.
 */
package com.velnovex.ap;

import com.velnovex.ap.ad.XError;
import com.velnovex.ap.annotation.Api;

/**
 * 广告加载回调，其他统一回调为@link{XInteractionListener}
 */
@Api
public interface XLoadListener {

    /**
     * Called when the ad has loaded.
     */
    void onLoaded();

    /**
     * 广告加载失败
     * @param error
     */
    void onLoadFailed(XError error);
}
