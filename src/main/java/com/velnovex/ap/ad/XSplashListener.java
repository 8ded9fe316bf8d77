/*
 * Extends XListener with a callback that reports whether the splash is visible.
 */
package com.velnovex.ap.ad;

import com.velnovex.ap.XListener;
import com.velnovex.ap.annotation.Api;

@Api
public interface XSplashListener extends XListener {

    void onSplashVisible(boolean visible);
}
