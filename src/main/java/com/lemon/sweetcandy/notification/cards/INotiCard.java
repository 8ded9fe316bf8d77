/*
 * Contract shared by every card here; NotiCardMgr reads getCardType to decide whether a card shown
 * while no listener is set is kept for later.
 */
package com.lemon.sweetcandy.notification.cards;

import android.graphics.drawable.Drawable;

public interface INotiCard {
    void setPosition(int priority);

    int getPosition();

    void destroy();

    int getCardType();

    // 获取跟唯一标识有关的数据
    Object getData();

    CharSequence getTitle();

    CharSequence getContent();

    Drawable getIcon();

    void onClick();

    void onShow();

    void onClose();
}
