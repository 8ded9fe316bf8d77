/*
 * Adapts an IFuncNotiCard to the card interface as type 2: the id, title and content come straight
 * from the wrapped card, and a click runs the wrapped card's action, then broadcasts that the lock
 * screen should close.
 */
package com.lemon.sweetcandy.notification.cards;

import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.MakingSweetCandyHelper;

public class FuncNotiCard extends AbsNotiCard {
    private IFuncNotiCard funcCard;

    public FuncNotiCard(IFuncNotiCard funcCard) {
        this.funcCard = funcCard;
    }

    @Override
    public Object getData() {
        return funcCard.getId();
    }

    @Override
    public CharSequence getTitle() {
        return funcCard.getTitle();
    }

    @Override
    public CharSequence getContent() {
        return funcCard.getContent();
    }

    @Override
    public Drawable getIcon() {
        // Resolves the wrapped card's resource id against the application context on every call,
        // so getIconRes must return a drawable resource id.
        return context.getResources().getDrawable(funcCard.getIconRes());
    }

    @Override
    public void onClick() {
        funcCard.onClick();
        MakingSweetCandyHelper.sendCloseLockScreenBroadcast(context);
    }

    @Override
    public int getCardType() {
        return 2;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
