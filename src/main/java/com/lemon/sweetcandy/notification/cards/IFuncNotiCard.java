/*
 * Contract for a function card that FuncNotiCard wraps for display and FuncNotiTrigger loads.
 */
package com.lemon.sweetcandy.notification.cards;

public interface IFuncNotiCard {
    void onClick();
    int getId();
    CharSequence getTitle();
    CharSequence getContent();
    int getIconRes();
    void load();
}
