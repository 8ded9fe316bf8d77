/*
 * Wraps an ad view that is already built as a card of type 4 at position 1. It exposes only that
 * view through getView, with no title, content, icon or data, so whatever renders this card has to
 * use the view.
 */
package com.lemon.sweetcandy.notification.cards;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lemon.sweetcandy.ad.extra.BaseCardView;
import com.lemon.sweetcandy.utils.LogHelper;

public class AdNotiCard extends AbsNotiCard {
    private BaseCardView cardView;

    public AdNotiCard(BaseCardView adView) {
        cardView = adView;
        position = 1;
    }


    @Override
    public View getView() {
        return cardView;
    }

    /**
     * Only drops the reference to the view and logs which case occurred; the view itself is not
     * torn down here. A second call finds the field null and takes the error-logging branch.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (cardView != null) {
            if(LogHelper.DEBUG){
                LogHelper.log("AdNotiCard","ad destroy when get a ad success");
            }
            cardView = null;
        }else{
            if(LogHelper.DEBUG){
                LogHelper.error("AdNotiCard"," ad destroy, error occurs because adView is null");
            }
        }
    }

    @Override
    public int getCardType() {
        return 4;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public CharSequence getContent() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
