// Stand-in for the YLH (Tencent GDT) native ad loader: fills every request with plain ads built
// from the request (title from the position id, the requested count), delivered on the main looper
// after loadData has returned. An exposure is reported when the bound container is attached to a
// window, a click when a clickable view is clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String IMAGE_URL = "drawable://" + com.cleaner.booster.master.R.drawable.sym_def_app_icon;

    private final String posId;
    private final NativeADUnifiedListener listener;

    /**
     * Context and appId are ignored here, whereas the SDK uses them to request ads from its
     * server.
     */
    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Even a count below 1 yields one ad, and onNoAD is never called, while the SDK reports failed
     * or empty requests through onNoAD.
     */
    public void loadData(final int count) {
        MAIN.post(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new Data(posId, i));
            }
            listener.onADLoaded(ads);
        });
    }

    static final class Data implements NativeUnifiedADData {
        private final String posId;
        private final int index;
        private NativeADEventListener eventListener;
        private boolean destroyed;

        Data(String posId, int index) {
            this.posId = posId;
            this.index = index;
        }

        @Override
        public String getTitle() {
            return "Ad " + posId + " #" + (index + 1);
        }

        @Override
        public String getDesc() {
            return "Stand-in ad for position " + posId;
        }

        @Override
        public String getIconUrl() {
            return IMAGE_URL;
        }

        @Override
        public String getImgUrl() {
            return IMAGE_URL;
        }

        @Override
        public List<String> getImgList() {
            return Collections.singletonList(IMAGE_URL);
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container,
                                 FrameLayout.LayoutParams params, List<View> clickViews) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (eventListener != null && !destroyed) {
                        eventListener.onADClicked();
                    }
                });
            }
            Runnable expose = () -> {
                if (eventListener != null && !destroyed) {
                    eventListener.onADExposed();
                }
            };
            if (container.isAttachedToWindow()) {
                MAIN.post(expose);
                return;
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    MAIN.post(expose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        /**
         * Only exposure and click events reach this listener; onADError and onADStatusChanged are
         * never called.
         */
        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void resume() {
        }

        /**
         * Only silences the callbacks of this ad.
         */
        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
