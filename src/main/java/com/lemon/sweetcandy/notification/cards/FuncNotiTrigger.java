/*
 * Trigger whose load asks every function card listed by MakingManager to load itself; start, reset
 * and stop do nothing.
 */
package com.lemon.sweetcandy.notification.cards;

import com.lemon.sweetcandy.MakingManager;
import com.lemon.sweetcandy.utils.ThreadPool;

import java.util.List;

public class FuncNotiTrigger extends AbsNotiTrigger {
    @Override
    public void load() {
        // The loop runs on a pool thread, so load returns to NotiCardMgr.resume before any card
        // has finished loading, and each card's load runs off the caller's thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<IFuncNotiCard> funcCards = MakingManager.getInstance(context).getFuncNotiCards();
                for (int size = funcCards.size(), i = 0; i < size; i++) {
                    IFuncNotiCard funcNotiCard = funcCards.get(i);
                    funcNotiCard.load();
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void stop() {

    }
}
