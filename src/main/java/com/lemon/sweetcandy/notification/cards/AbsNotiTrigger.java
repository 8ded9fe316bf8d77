/*
 * Base class for card triggers; its constructor stores the application context, so subclass
 * constructors can already use the inherited field.
 */
package com.lemon.sweetcandy.notification.cards;

import android.content.Context;

import com.lemon.sweetcandy.MakingManager;

public abstract class AbsNotiTrigger implements INotiCardTrigger {
    protected Context context;

    public AbsNotiTrigger() {
        context = MakingManager.getAppContext();
    }
}
