/*
 * Lifecycle that NotiCardMgr drives on every trigger: start, then load on each resume, reset, and
 * stop.
 */
package com.lemon.sweetcandy.notification.cards;

public interface INotiCardTrigger {
    void start();

    void load();

    void reset();

    void stop();
}
