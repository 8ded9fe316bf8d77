/*
 * Base class for the cards here: each card captures the application context when built and keeps a
 * position that subclasses or callers set, while getView and destroy do nothing by default.
 */
package com.lemon.sweetcandy.notification.cards;

import android.content.Context;
import android.view.View;

import com.lemon.sweetcandy.MakingManager;

public abstract class AbsNotiCard implements INotiCard {
    protected int position;
    protected Context context;

    public AbsNotiCard() {
        context = MakingManager.getAppContext();
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Returns null unless a subclass overrides it; AdNotiCard is the only card here that supplies
     * a view.
     */
    public View getView() {
        return null;
    }

    @Override
    public void destroy() {
    }
}
