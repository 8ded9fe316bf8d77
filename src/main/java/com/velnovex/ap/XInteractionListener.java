package com.velnovex.ap;

import com.velnovex.ap.annotation.Api;

/**
 * 交互响应接口
 */
@Api
public interface XInteractionListener {

    /**
     * Interaction callbacks only. Load results arrive through XLoadListener.
     */
    void onClose();

    /**
     * 点击
     */
    void onClick2();
}
