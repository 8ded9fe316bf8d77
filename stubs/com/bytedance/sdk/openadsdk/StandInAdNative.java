// Stand-in for the CSJ (Pangle) ad loader: fills every request with plain ads built from the
// request (title from the code id, the requested count), delivered on the main looper after the
// load call has returned. A show is reported when the ad's view is attached to a window, a click
// when a registered view is clicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StandInAdNative implements TTAdNative {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final String IMAGE_URL = "drawable://" + com.cleaner.booster.master.R.drawable.sym_def_app_icon;

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        MAIN.post(() -> listener.onBannerAdLoad(new Banner(context, slot.codeId)));
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        // Never calls onError, unlike the CSJ SDK, which reports failed requests through it.
        MAIN.post(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new Feed(slot.codeId, i));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        // The timeout is ignored and onTimeout is never called, unlike the CSJ SDK, which gives up
        // on a splash load that takes longer than timeoutMs.
        MAIN.post(() -> listener.onSplashAdLoad(new Splash(context, slot.codeId)));
    }

    /** Runs the task once, when the view is (or becomes) attached to a window. */
    static void onAttached(final View view, final Runnable task) {
        if (view.isAttachedToWindow()) {
            MAIN.post(task);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(task);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static FrameLayout plainView(Context context, String text) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.LTGRAY);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText(text);
        root.addView(title);
        return root;
    }

    static final class Feed implements TTFeedAd {
        private final String codeId;
        private final int index;

        Feed(String codeId, int index) {
            this.codeId = codeId;
            this.index = index;
        }

        @Override
        public int getImageMode() {
            // A fixed value in this stub; the CSJ SDK gives each ad the mode of its served
            // creative.
            return 3;
        }

        @Override
        public String getTitle() {
            return "Ad " + codeId + " #" + (index + 1);
        }

        @Override
        public String getDescription() {
            return "Stand-in ad for code " + codeId;
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.singletonList(new TTImage(IMAGE_URL));
        }

        @Override
        public TTImage getIcon() {
            return new TTImage(IMAGE_URL);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               List<View> creativeViews, final AdInteractionListener listener) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(view, this));
            }
            for (View v : creativeViews) {
                v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
            }
            onAttached(container, () -> listener.onAdShow(this));
        }
    }

    /** A plain view that passes a click and, once attached, a show to the listener set. */
    abstract static class PlainAd<L> {
        final FrameLayout view;
        L listener;

        PlainAd(Context context, String codeId) {
            view = plainView(context, "Ad " + codeId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    clicked(listener, v);
                }
            });
            onAttached(view, () -> {
                if (listener != null) {
                    shown(listener);
                }
            });
        }

        abstract void clicked(L l, View v);

        abstract void shown(L l);
    }

    static final class Banner extends PlainAd<TTBannerAd.AdInteractionListener> implements TTBannerAd {

        Banner(Context context, String codeId) {
            super(context, codeId);
        }

        @Override
        void clicked(AdInteractionListener l, View v) {
            l.onAdClicked(v, 1);
        }

        @Override
        void shown(AdInteractionListener l) {
            l.onAdShow(view, 1);
        }

        @Override
        public View getBannerView() {
            return view;
        }

        @Override
        public void setBannerInteractionListener(AdInteractionListener l) {
            listener = l;
        }
    }

    /** Shows for 5 s after it is attached, then reports the time over. */
    static final class Splash extends PlainAd<TTSplashAd.AdInteractionListener> implements TTSplashAd {

        Splash(Context context, String codeId) {
            super(context, codeId);
        }

        @Override
        void clicked(AdInteractionListener l, View v) {
            l.onAdClicked(v, 1);
        }

        @Override
        void shown(AdInteractionListener l) {
            l.onAdShow(view, 1);
            MAIN.postDelayed(() -> listener.onAdTimeOver(), 5000);
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener l) {
            listener = l;
        }
    }
}
