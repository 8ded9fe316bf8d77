/*
 * Singleton that owns three triggers and stands between them and one listener. Triggers build
 * cards and call showCard or notifyStateChanged, and the manager forwards these to the listener.
 * With no listener set, it keeps at most one card of type 2 and drops the rest. start, resume,
 * reset and stop reach every trigger in list order, and resume also replays the kept card.
 */
package com.lemon.sweetcandy.notification.cards;

import android.app.Activity;
import android.content.Context;

import com.lemon.sweetcandy.MakingManager;

import java.util.ArrayList;
import java.util.List;

public class NotiCardMgr {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NotiCardMgr instance;

    private OnNotiCardChangedListener listener;
    private Context context;
    private Activity activity;
    private List<INotiCardTrigger> triggers;
    /**
     * Latest card of type 2 that arrived while no listener was set; a newer one replaces it.
     */
    private INotiCard pendingCard;
    private int state;

    private NotiCardMgr(Context context) {
        triggers = new ArrayList<>();
        this.context = context;

        // List order sets the order in which start, load, reset and stop reach the triggers.
        triggers.add(new NotiGuideTrigger());
        triggers.add(new NotificationTrigger());
        triggers.add(new FuncNotiTrigger());
    }

    public static NotiCardMgr getInstance() {
        if (instance == null) {
            synchronized (NotiCardMgr.class) {
                if (instance == null) {
                    Context context = MakingManager.getAppContext();
                    instance = new NotiCardMgr(context);
                }
            }
        }
        return instance;
    }

    public void setListener(OnNotiCardChangedListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * The number of cards the lock screen lists now.
     */
    public void setCardCount(int count) {
        // Writes the same field as setState, so a count replaces any state value set before, and
        // getState then returns the count.
        this.state = count;
    }

    public void showCard(INotiCard card) {
        if (listener != null) {
            listener.onCardShown(card);
        } else if (card.getCardType() == 2) {
            pendingCard = card;
        }
    }

    public void notifyStateChanged(int type, Object data) {
        if (listener != null) {
            listener.onStateChanged(type, data);
        }
    }

    public void notifyState(int type) {
        if (listener != null) {
            listener.onStateChanged(type);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void start(Activity activity) {
        this.activity = activity;
        for (int i = 0; i < triggers.size(); i++) {
            INotiCardTrigger trigger = triggers.get(i);
            trigger.start();
        }
    }

    public void resume() {
        for (int i = 0; i < triggers.size(); i++) {
            INotiCardTrigger trigger = triggers.get(i);
            trigger.load();
        }

        // The field is cleared before showCard, so if the listener is still missing, showCard
        // stores the card again rather than losing it.
        if (pendingCard != null) {
            INotiCard card = pendingCard;
            pendingCard = null;
            showCard(card);
        }
    }

    public void reset() {
        // Type 4 matches AdNotiCard's card type; the listener hears it before any trigger resets,
        // and hears notifyState(2) after all of them have reset.
        int type = 4;
        notifyStateChanged(type, null);
        for (int i = 0; i < triggers.size(); i++) {
            INotiCardTrigger trigger = triggers.get(i);
            trigger.reset();
        }
        notifyState(2);
    }

    public void stop() {
        // Cleared first, so getActivity returns null to any card or trigger that acts during or
        // after stop.
        activity = null;
        for (int i = 0; i < triggers.size(); i++) {
            INotiCardTrigger trigger = triggers.get(i);
            trigger.stop();
        }

    }

    public interface OnNotiCardChangedListener {
        void onStateChanged(int type);

        void onStateChanged(int type, Object id);

        void onCardShown(INotiCard card);
    }
}
