/*
 * Builds a card list in code: a RecyclerView with a linear layout, 8 dp item spacing and the
 * adapter. It registers itself with the NotiCardMgr singleton on construction and again on each
 * onResume. The manager's callbacks change the adapter in three ways: a full refresh, removal of a
 * matching card, or addition of a shown card. The host must call onDestroy, which unregisters the
 * view and releases the adapter.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lemon.sweetcandy.notification.cards.INotiCard;
import com.lemon.sweetcandy.notification.cards.NotiCardMgr;
import com.lemon.sweetcandy.utils.UIUtils;

/**
 * Info area of the lock page: the card list. It is the card manager's listener, so the cards the
 * triggers show are listed here and the withdrawn ones removed.
 */
public class InfoAreaView extends FrameLayout implements NotiCardMgr.OnNotiCardChangedListener {
    private final UntouchableRecyclerView recyclerView;
    private final SweetCandyRecyclerViewAdapter adapter;

    public InfoAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new UntouchableRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SweetCandyRecyclerViewItemDecoration(UIUtils.dipToPx(context, 8)));
        adapter = new SweetCandyRecyclerViewAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        NotiCardMgr.getInstance().setListener(this);
    }

    public SweetCandyRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void onResume() {
        // Registers again on every resume, so the registration is restored after an onDestroy or a
        // setListener call made elsewhere.
        NotiCardMgr.getInstance().setListener(this);
    }

    public void onDestroy() {
        NotiCardMgr mgr = NotiCardMgr.getInstance();
        // Unregisters before releasing the adapter, so no callback reaches an adapter that has
        // already been released.
        mgr.setListener(null);
        adapter.release();
    }

    @Override
    public void onStateChanged(int type) {
        // The type is ignored, and the whole list rebinds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStateChanged(int type, Object id) {
        // Passes the type and id on, so the adapter removes the first card that matches.
        adapter.removeFirstCard(type, id);
    }

    @Override
    public void onCardShown(INotiCard card) {
        adapter.addCard(card);
    }
}
