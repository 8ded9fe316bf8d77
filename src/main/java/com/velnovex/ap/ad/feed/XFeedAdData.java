package com.velnovex.ap.ad.feed;

import android.support.annotation.NonNull;
import android.view.View;

import com.velnovex.ap.ILifeCircle;
import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.annotation.Api;

import java.util.List;

/**
 * 信息流广告数据类
 */
@Api
public interface XFeedAdData extends ILifeCircle {

    /**
     * 获取广告标题
     *
     * @return 广告标题
     */
    String getTitle();

    /**
     * 获取广告描述
     *
     * @return 广告描述
     */
    String getDesc();

    /**
     * 获取广告 Icon URL
     *
     * @return icon url
     */
    String getIconUrl();

    /**
     * 获取广告 Banner URL
     *
     * @return banner url
     */
    String getImageUrl2();

    /**
     * 广告信息交互区域
     *
     * @param clickTarget 点击触发区域
     * @param cvList      交互组件集合
     * @param l           事件回调
     */
    void bindAdToView(@NonNull XFeedAdContainer clickTarget, @NonNull List<View> cvList, @NonNull XInteractionListener l);

}
