/*
 * Shows notification cards in a RecyclerView and keeps a running total of their heights, which it
 * reports through OnItemsHeightChangeListener. Each card's type is also its view type: 4 gets the
 * ad layout, while 1, 2 and 3 share the normal card layout and 3 is styled as a guide. Each card
 * also carries a state read through getPosition. addCard and insertCardAtTop refuse state 0, and
 * binding a state 1 card adds its height and clears the state to 0. Swipes from
 * SweetCandyDrawerView reach the cards through each holder's OnDragListener. A RecyclerView must
 * be attached before cards are added, and nothing may be called after release.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.sweetcandy.MakingConfigs;
import com.lemon.sweetcandy.R;
import com.lemon.sweetcandy.notification.cards.AdNotiCard;
import com.lemon.sweetcandy.notification.cards.INotiCard;
import com.lemon.sweetcandy.notification.cards.NotiCardMgr;
import com.lemon.sweetcandy.notification.cards.NotiGuideCard;
import com.lemon.sweetcandy.utils.CommonUtils;
import com.lemon.sweetcandy.utils.LogHelper;
import com.lemon.sweetcandy.utils.UIUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SweetCandyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SweetCandyRecyclerViewAdapter";
    /**
     * Read once in the constructor; when set, the drag labels stay in place instead of following
     * the finger.
     */
    private boolean reduceMotion;
    private Context context;
    private List<INotiCard> cards;
    private RecyclerView recyclerView;
    /**
     * Only the latest ad slide-in animator is kept, so cancelAnimation can stop only that one.
     */
    private ValueAnimator animator;
    /**
     * Measured again on every ad bind; each ad card in the list counts this one value.
     */
    private int adCardHeight;
    /**
     * Shared by types 1, 2 and 3; removal and recalculation count this value once for each non-ad
     * card.
     */
    private int normalCardHeight;
    /**
     * Sum of the per-type heights of the cards counted so far; the removal paths clamp it at 0.
     */
    private int cardsHeight;
    private OnItemsHeightChangeListener heightListener;
    private MakingConfigs makingConfigs;

    public SweetCandyRecyclerViewAdapter(Context context) {
        this.context = context;
        cards = new LinkedList<>();
        reduceMotion = CommonUtils.shouldReduceMotion();
        makingConfigs = MakingConfigs.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 4 gets the ad layout; every other type, including the guide type 3, uses the
        // normal card layout and holder.
        if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.lock_screen_ad_view, parent, false);
            return new AdCardViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.lock_screen_card_view, parent, false);
            return new NormalCardViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 1:
            case 2:
                final NormalCardViewHolder normalHolder = (NormalCardViewHolder) holder;
                final INotiCard card = cards.get(position);
                // Holders are recycled across types 1, 2 and 3, so the single-line title is set
                // again here after a guide card may have made it two lines.
                normalHolder.titleView.setSingleLine();
                setHtmlText(normalHolder.titleView, card.getTitle());
                setHtmlText(normalHolder.messageView, card.getContent());
                normalHolder.iconView.setImageDrawable(card.getIcon());
                // The guide branch below shares this value, so whichever of the two binds first
                // sets it and it is not measured again.
                if (normalCardHeight <= 0) {
                    normalCardHeight = UIUtils.measureHeight(normalHolder.itemView);
                }
                normalHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        card.onClick();
                    }
                });
                // Replaced on every bind so a recycled holder acts on its current card; the
                // holder's drawer forwards onDismiss here as onDragAccepted and onOpen as
                // onDragOpened.
                normalHolder.dragListener = new OnDragListener() {
                    @Override
                    public void onDragAccepted() {
                        // Removal is skipped while no RecyclerView is attached or while it is
                        // computing a layout.
                        if (recyclerView == null || recyclerView.isComputingLayout())
                            return;
                        // getAdapterPosition gives -1 once the holder is being removed, and
                        // removeCard ignores that, so a second dismiss does nothing.
                        removeCard(normalHolder.getAdapterPosition());
                    }

                    @Override
                    public void onDragOpened() {
                        card.onClick();
                    }
                };
                // Only a card still in state 1 adds its height when bound. Its state drops to 0
                // then, so binding it again adds nothing.
                if (card.getPosition() == 1) {
                    card.setPosition(0);
                    cardsHeight += normalCardHeight;
                    notifyHeightChanged();
                }
                // Type 1 cards get the close button, which only removes the card; type 2 cards get
                // the arrow, which runs the card's onClick.
                bindCardButton(card.getCardType() == 1 ? 2 : 3, normalHolder, card);
                break;
            case 3:
                final NormalCardViewHolder guideHolder = (NormalCardViewHolder) holder;
                final NotiGuideCard guideCard = (NotiGuideCard) cards.get(position);
                setHtmlText(guideHolder.titleView, guideCard.getTitle());
                guideHolder.titleView.setSingleLine(false);
                guideHolder.titleView.setMaxLines(2);
                guideHolder.titleView.setLineSpacing(context.getResources().getDimensionPixelOffset(R.dimen.lock_screen_noti_card_line_spacing), 1);
                guideHolder.iconView.setImageDrawable(guideCard.getIcon());
                guideHolder.messageView.setVisibility(View.GONE);
                if (normalCardHeight <= 0) {
                    normalCardHeight = UIUtils.measureHeight(guideHolder.itemView);
                }

                guideHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideCard.onClick();
                    }
                });
                guideHolder.dragListener = new OnDragListener() {
                    @Override
                    public void onDragAccepted() {
                        if (recyclerView == null || recyclerView.isComputingLayout())
                            return;
                        removeCard(guideHolder.getAdapterPosition());
                    }

                    @Override
                    public void onDragOpened() {
                        guideCard.onClick();
                    }
                };
                if (guideCard.getPosition() == 1) {
                    guideCard.setPosition(0);
                    cardsHeight += normalCardHeight;
                    notifyHeightChanged();
                }
                // The guide's arrow both removes the card and runs its onClick, because
                // bindCardButton checks for type 3.
                bindCardButton(3, guideHolder, guideCard);
                break;
            case 4:
                final AdCardViewHolder adHolder = (AdCardViewHolder) holder;

                final AdNotiCard adCard = (AdNotiCard) cards.get(position);
                // The ad view belongs to the card and is reused across binds. A View can have only
                // one parent, so it is detached from the holder it was last shown in before being
                // added here.
                final View adView = adCard.getView();
                FrameLayout parent = (FrameLayout) adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adHolder.drawerView.removeAllViews();
                adHolder.drawerView.addView(adView);
                // Measured with the ad view in place, so the latest ad bind sets the height used
                // for every ad card.
                adCardHeight = UIUtils.measureHeight(adHolder.itemView);
                adHolder.dragListener = new OnDragListener() {
                    @Override
                    public void onDragAccepted() {
                        // Slide modes 4 and 5 ignore the dismiss, mode 3 keeps the card and opens
                        // the ad by clicking its view, and any other mode, such as 1, removes the
                        // card.
                        int slideMode = CommonUtils.getAdSlideMode(context);
                        if (slideMode != 4 && slideMode != 5) {
                            if (slideMode == 3) {
                                adView.setTag(R.id.tag_key_open_method, "opsld");
                                adView.performClick();
                            } else {
                                if (recyclerView == null || recyclerView.isComputingLayout())
                                    return;
                                removeCard(adHolder.getAdapterPosition());
                            }

                        }
                    }

                    @Override
                    public void onDragOpened() {
                        // Opening by drag clicks the ad only in slide modes 3 and 0; in other
                        // modes the drawer opens with no action.
                        int slideMode = CommonUtils.getAdSlideMode(context);
                        if (slideMode == 3 || slideMode == 0) {
                            adView.setTag(R.id.tag_key_open_method, "opsld");
                            adView.performClick();
                        }
                    }
                };
                // A state 1 or 2 ad slides in once and is cleared to 0, so later rebinds show it
                // without animating.
                int state = adCard.getPosition();
                if (state == 1 || state == 2) {
                    adCard.setPosition(0);
                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adHolder.drawerView.getLayoutParams();
                    // The value runs from 0 to adCardHeight and the bottom margin is that value
                    // minus the height, so the drawer slides from fully below into place. Example
                    // with a height of 300: value 0 gives margin -300, 150 gives -150 and 300
                    // gives 0.
                    animator = ValueAnimator.ofInt(0, adCardHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int height = (Integer) animation.getAnimatedValue();
                            params.bottomMargin = height - adCardHeight;
                            adHolder.drawerView.requestLayout();
                        }
                    });

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // A card still in state 2 here replaced a matching listed card through
                            // toggleCard, whose removal left that card's height in cardsHeight, so
                            // the height is not added a second time.
                            if (state == 2)
                                return;
                            // Added only when the animation ends, so the listener sees the ad's
                            // height once it is fully shown.
                            cardsHeight += adCardHeight;
                            notifyHeightChanged();
                        }
                    });
                    animator.setDuration(200L);
                    animator.start();
                }

            default:
                break;
        }
    }

    /**
     * Null or empty text leaves whatever the view already shows, which can be a recycled card's
     * text. A String is parsed as HTML, while other CharSequences, such as already styled text,
     * are set unchanged.
     */
    private void setHtmlText(TextView textView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (text instanceof String) {
                textView.setText(Html.fromHtml((String) text));
            } else {
                textView.setText(text);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scrolling on add and remove and for the isComputingLayout checks in the drag
        // and button handlers.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the card type doubles as the view type, onCreateViewHolder and onBindViewHolder
        // switch on the same values.
        return cards.get(position).getCardType();
    }

    /**
     * Returns false for null or state 0. A state 2 card first goes through toggleCard and is then
     * still appended. A state 1 ad card is refused when the last card is an ad too. recyclerView
     * must already be set, because it is used here without a check.
     */
    public boolean addCard(INotiCard card) {
        if (card != null) {
            int state = card.getPosition();
            if (state == 0) {
                return false;
            }
            if (state == 2) {
                toggleCard(card);
            } else if (state == 1) {
                int size = cards.size();
                // Only the last card is compared, so an ad placed earlier in the list does not
                // block another.
                if (card.getCardType() == 4 && size > 0 && cards.get(size - 1).getCardType() == 4) {
                    LogHelper.logDebug(TAG, "The AD card is added two times");
                    return false;
                }
            }
            cancelAnimation();
            cards.add(card);
            // A listed card is told it is shown; the guide card counts its shows there.
            card.onShow();
            // The new card is appended at the end and the list then scrolls to it.
            notifyItemInserted(cards.size() - 1);
            recyclerView.scrollToPosition(cards.size() - 1);
            // NotiCardMgr is kept in step with the list size on each add and delete.
            NotiCardMgr.getInstance().setCardCount(getItemCount());
            return true;
        }
        return false;
    }

    /**
     * Works like addCard but puts the card first and scrolls there. It has no duplicate-ad check,
     * calls no onShow and leaves the count in NotiCardMgr unchanged; recyclerView must already be
     * attached.
     */
    public boolean insertCardAtTop(INotiCard card) {
        if (card != null) {
            int state = card.getPosition();
            if (state == 0) {
                return false;
            }
            if (state == 2) {
                toggleCard(card);
            }
            cancelAnimation();
            cards.add(0, card);
            notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
            return true;
        }
        return false;
    }

    /**
     * Out-of-range positions, including -1 from a holder already being removed, are ignored. The
     * card's type picks which height is subtracted. Example: three normal cards at 120 give 360,
     * and removing one gives 240; a total below one card's height drops to 0.
     */
    public void removeCard(final int position) {
        if (position >= cards.size() || position < 0)
            return;
        if (cards.get(position).getCardType() == 4) {
            cardsHeight -= adCardHeight;
        } else {
            cardsHeight -= normalCardHeight;
        }

        if (cardsHeight < 0) {
            cardsHeight = 0;
        }

        // The height is subtracted before this line because the card is gone from the list
        // afterwards.
        deleteCardAt(position);
        notifyHeightChanged();
    }

    /**
     * Leaves cardsHeight alone, so callers adjust it. Scrolling happens while the card is still
     * listed, then onClose runs before destroy.
     */
    private void deleteCardAt(final int position) {
        if (position >= cards.size() || position < 0)
            return;
        scrollToNextCard();
        cards.get(position).onClose();
        cards.get(position).destroy();
        cards.remove(position);
        notifyItemRemoved(position);
        NotiCardMgr.getInstance().setCardCount(getItemCount());
    }

    /**
     * A null cardId matches the first card of the type whatever its data; the card removed this
     * way also has its height subtracted.
     */
    public void removeFirstCard(int cardType, Object cardId) {
        int position = indexOfCard(cardType, cardId);
        if (position != -1) {
            removeCard(position);
        }
    }

    /**
     * Removal goes through the iterator, so the loop doesn't throw
     * ConcurrentModificationException. Each removed card subtracts the height for its type, and
     * the total, clamped at 0, is reported.
     */
    public void removeCardsOfType(int cardType) {
        if (cards == null || cards.size() <= 0)
            return;
        Iterator<INotiCard> iterator = cards.iterator();
        int height = cardType == 4 ? adCardHeight : normalCardHeight;
        while (iterator.hasNext()) {
            INotiCard card = iterator.next();
            if (card.getCardType() == cardType) {
                card.onClose();
                card.destroy();
                iterator.remove();
                cardsHeight -= height;
            }
        }
        if (cardsHeight < 0) {
            cardsHeight = 0;
        }
        notifyDataSetChanged();
        notifyHeightChanged();
    }

    /**
     * Scans from the top and returns the first card of the type whose data equals cardId, or -1 if
     * none does; a null cardId matches the first card of the type.
     */
    private int indexOfCard(int cardType, Object cardId) {
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            if (cards.get(i).getCardType() == cardType && (cardId == null || cards.get(i).getData().equals(cardId)))
                return i;
        }
        return -1;
    }

    /**
     * A card matching by type and data is deleted without changing cardsHeight, and the new card
     * keeps state 2 so its bind adds no height; with no match the new card becomes state 1 and is
     * counted like a fresh card.
     */
    private void toggleCard(final INotiCard card) {
        int position = indexOfCard(card.getCardType(), card.getData());
        if (position == -1) {
            card.setPosition(1);
        } else {
            deleteCardAt(position);
        }
    }

    /**
     * Requires a LinearLayoutManager. Example: with 5 cards and the first visible at 2 it
     * smooth-scrolls to 3; with the first visible at 4 it does nothing, and -1 means nothing is
     * visible.
     */
    private void scrollToNextCard() {
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItem == -1) {
            return;
        }
        int next = firstVisibleItem + 1;
        if (next < getItemCount()) {
            recyclerView.smoothScrollToPosition(next);
        }
    }

    /**
     * Afterwards cards is null, so the adapter must not be used again. Cards get destroy here but
     * not onClose.
     */
    public void release() {
        heightListener = null;
        context = null;
        recyclerView = null;
        cancelAnimation();
        if (cards != null) {
            for (INotiCard card : cards) {
                card.destroy();
            }
            cards.clear();
            cards = null;
        }
    }

    public void setHeightChangeListener(OnItemsHeightChangeListener listener) {
        heightListener = listener;
    }

    /**
     * The listener always gets the whole total, not the change.
     */
    public void notifyHeightChanged() {
        if (heightListener != null) {
            heightListener.onHeightChanged(cardsHeight);
        }
    }

    /**
     * The field is cleared even when the animator has already finished, so the next ad bind
     * creates a fresh one.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
    }

    /**
     * An out-of-range position returns 0, the same state as a card already bound.
     */
    public int getCardState(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position).getPosition() : 0;
    }

    public void setCardState(int position, int state) {
        if (position >= 0 && position < cards.size()) {
            cards.get(position).setPosition(state);
        }
    }

    public void refreshHeights() {
        recalculateHeights();
    }

    /**
     * Rebuilds the total from scratch using the current per-type heights. Example: one ad of 300
     * and two normal cards of 120 give 540. With no cards, or before any card height was measured,
     * it returns early and cardsHeight keeps its old value.
     */
    public void recalculateHeights() {
        if (cards.size() <= 0 || (normalCardHeight <= 0 && adCardHeight <= 0))
            return;
        cardsHeight = 0;
        for (INotiCard card : cards) {
            if (card.getCardType() == 4) {
                cardsHeight += adCardHeight;
            } else {
                cardsHeight += normalCardHeight;
            }
        }
        notifyHeightChanged();
    }

    // Button styles: 1 hidden, 2 close button, 3 arrow button
    private void bindCardButton(int buttonStyle, final NormalCardViewHolder holder, final INotiCard card) {
        ImageView button = holder.actionButton;
        switch (buttonStyle) {
            case 1:
                button.setVisibility(View.GONE);
                break;
            case 3:
                button.setBackgroundResource(R.drawable.lock_screen_card_view_arrow);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a guide card is removed by the arrow; other cards stay listed and
                        // just run their onClick.
                        if (card.getCardType() == 3) {
                            if (recyclerView != null && !recyclerView.isComputingLayout()) {
                                removeCard(holder.getAdapterPosition());
                            }
                        }
                        card.onClick();
                    }
                });
                break;
            case 2:
                button.setBackgroundResource(R.drawable.lock_screen_card_view_close);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button removes the card without calling its onClick.
                        if (recyclerView != null && !recyclerView.isComputingLayout()) {
                            removeCard(holder.getAdapterPosition());
                        }
                    }
                });
                break;
            default:
                LogHelper.logDebug(TAG, "Error card view button style");
                break;
        }
    }

    /**
     * Holder for card types 1, 2 and 3. Its drawer forwards dismiss and open to dragListener,
     * which each bind replaces, and during a drag it shows the close label for positive dx and the
     * open label for negative dx.
     */
    public class NormalCardViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView messageView;
        private ImageView iconView;
        private TextView openLabel;
        private TextView closeLabel;
        private SweetCandyDrawerView drawerView;
        private ImageView actionButton;
        private View container;
        private OnDragListener dragListener;

        public NormalCardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.lscv_title);
            messageView = itemView.findViewById(R.id.lscv_msg);
            iconView = itemView.findViewById(R.id.lscv_icon);
            openLabel = itemView.findViewById(R.id.ls_ad_open);
            closeLabel = itemView.findViewById(R.id.ls_ad_close);

            openLabel.setVisibility(View.GONE);
            closeLabel.setVisibility(View.GONE);

            actionButton = itemView.findViewById(R.id.lscv_btn);
            container = itemView.findViewById(R.id.ls_card_container);
            drawerView = itemView.findViewById(R.id.ls_card_drag_view);
            drawerView.setListener(new SweetCandyDrawerView.DragResultListener() {
                @Override
                public void onDismiss() {
                    if (dragListener != null)
                        dragListener.onDragAccepted();
                }

                @Override
                public void onOpen() {
                    if (dragListener != null)
                        dragListener.onDragOpened();
                }

                @Override
                public void onDragProgress(float dx) {
                    // Example without reduced motion: dx 40 shows the close label shifted by 40,
                    // and dx -40 shows the open label shifted by 40.
                    if (dx > 0) {
                        openLabel.setVisibility(View.GONE);
                        closeLabel.setVisibility(View.VISIBLE);
                        if (!reduceMotion) {
                            ViewHelper.setTranslationX(closeLabel, dx);
                        }
                    } else {
                        openLabel.setVisibility(View.VISIBLE);
                        closeLabel.setVisibility(View.GONE);
                        if (!reduceMotion) {
                            ViewHelper.setTranslationX(openLabel, -dx);
                        }
                    }
                }

                @Override
                public void onDragReset() {
                    // When the drag snaps back both labels are hidden again.
                    openLabel.setVisibility(View.GONE);
                    closeLabel.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Holder for type 4; drawerView holds the ad view added at bind, and its bottom margin is what
     * the slide-in animation changes. Drag handling matches NormalCardViewHolder.
     */
    public class AdCardViewHolder extends RecyclerView.ViewHolder {
        private SweetCandyDrawerView drawerView;
        private TextView openLabel;
        private TextView closeLabel;
        private OnDragListener dragListener;

        public AdCardViewHolder(View itemView) {
            super(itemView);
            drawerView = itemView.findViewById(R.id.ls_ad_view);
            openLabel = itemView.findViewById(R.id.ls_ad_open);
            closeLabel = itemView.findViewById(R.id.ls_ad_close);
            openLabel.setVisibility(View.GONE);
            closeLabel.setVisibility(View.GONE);
            drawerView.setListener(new SweetCandyDrawerView.DragResultListener() {
                @Override
                public void onDismiss() {
                    if (dragListener != null)
                        dragListener.onDragAccepted();
                }

                @Override
                public void onOpen() {
                    if (dragListener != null)
                        dragListener.onDragOpened();
                }

                @Override
                public void onDragProgress(float dx) {
                    if (dx > 0) {
                        openLabel.setVisibility(View.GONE);
                        closeLabel.setVisibility(View.VISIBLE);
                        if (!reduceMotion) {
                            ViewHelper.setTranslationX(closeLabel, dx);
                        }
                    } else {
                        openLabel.setVisibility(View.VISIBLE);
                        closeLabel.setVisibility(View.GONE);
                        if (!reduceMotion) {
                            ViewHelper.setTranslationX(openLabel, -dx);
                        }
                    }
                }

                @Override
                public void onDragReset() {
                    openLabel.setVisibility(View.GONE);
                    closeLabel.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called from notifyHeightChanged at bind, after an ad slides in, on removal and on
     * recalculation.
     */
    public interface OnItemsHeightChangeListener {
        void onHeightChanged(int height);
    }

    /**
     * onDragAccepted follows a drawer dismiss and onDragOpened a drawer open.
     */
    interface OnDragListener {
        void onDragAccepted();

        void onDragOpened();
    }
}
