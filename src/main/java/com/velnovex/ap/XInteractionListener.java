package com.velnovex.ap;

import com.velnovex.ap.annotation.Api;

/**
 * 交互响应接口
 */
@Api
public interface XInteractionListener {

    /**
     * 点击. Interaction callbacks only; load results arrive through XLoadListener.
     */
    void onClick();

    /**
     * 展示
     */
    void onShow();
}
