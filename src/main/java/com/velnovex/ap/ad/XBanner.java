/*
 * Loads one banner ad for a slot from either of two ad networks, "csj" or "ylh", and builds the
 * banner View for the host app. createPolicy gives the policy a BannerAdLoader, and the policy
 * calls loadCsj or loadYlh for a channel. That channel's listener then reports back with
 * policy.onChannelAd and a show task, or with policy.onChannelNoAd and an XError. The same
 * listeners pass show and click events to the XListener and to AdEventReporter. The loaders and
 * the static view builders read the context, size and listener stored on this instance, so
 * setListener must run before loading, because the callbacks call the listener without a null
 * check.
 */
package com.velnovex.ap.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.velnovex.ap.ILifeCircle;
import com.velnovex.ap.Loader;
import com.velnovex.ap.R;
import com.velnovex.ap.XListener;
import com.velnovex.ap.XManager;
import com.velnovex.ap.annotation.Api;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import ad.policy.AdChannel;
import ad.policy.AdEventReporter;
import ad.policy.AdLoader;
import ad.policy.AdLoaderBase;
import ad.policy.BannerNativeShowTask;
import ad.policy.BannerShowTask;
import ad.policy.ImageResourceReader;
import ad.policy.NativeAdImages;
import ad.policy.PolicyLog;
import ad.policy.SlotPolicy;

@Api
public class XBanner extends Loader implements ILifeCircle {

    /**
     * Used to create the network ad objects and to inflate the banner layouts; the protected
     * constructor leaves it null.
     */
    private Context context;
    /**
     * In loadCsj it picks the requested image size, and in buildImageBanner it decides whether the
     * large image is shown.
     */
    private Size size;
    private XListener listener;
    /**
     * Set only in onADLoaded, after the ad has passed the pattern-type check.
     */
    private NativeUnifiedADData nativeAd;
    /**
     * Stays null until setAdView stores a view; getView returns whatever was stored last.
     */
    private View adView;

    @Override
    public final AdLoader createPolicy() {
        // Each call returns a fresh loader, and that loader reads this banner's fields through the
        // inner class.
        return new BannerAdLoader();
    }

    /* constructor */

    protected XBanner() {
        // Passes a fixed slot id of 0; the public constructor takes the slot from its caller.
        super(0);
    }

    /**
     * slotId goes to Loader, while context and size are kept for the requests and for building
     * views.
     */
    public XBanner(Context context, long slotId, Size size) {
        super(slotId);
        this.context = context;
        this.size = size;
    }

    public void setListener(XListener listener) {
        this.listener = listener;
    }

    /**
     * The banner view, set once an ad has loaded.
     */
    public View getView() {
        return adView;
    }

    /**
     * Each method asks its network for exactly one ad and hands it a listener that carries the
     * channel's slot id as its event source.
     */
    final class BannerAdLoader extends AdLoaderBase {
        @Override
        public final void onLoadError(XError e) {
            listener.onLoadFailed(e);
        }

        @Override
        public final void loadCsj(@NonNull SlotPolicy p, @NonNull AdChannel channel, @NonNull TTAdManager mgr) {
            TTAdNative adNative = mgr.createAdNative(context);
            // For IMAGE it asks for a 600x500 image and for ICON a 640x100 one; the ad count is
            // fixed at 1.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(channel.slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(size == Size.IMAGE ? 600 : 640, size == Size.IMAGE ? 500 : 100)
                    .setAdCount(1)
                    .build();
            adNative.loadBannerAd(slot, new CsjBannerListener(channel.slotId));
        }

        @Override
        public final void loadYlh(@NonNull SlotPolicy p, @NonNull AdChannel channel, @NonNull String appId) {
            // loadData(1) asks for a single ad, and the result comes back to onADLoaded or to
            // onNoAD.
            NativeUnifiedAD ad = new NativeUnifiedAD(context, appId, channel.slotId, new YlhBannerListener(channel.slotId));
            ad.loadData(1);
        }
    }

    /**
     * One object is both the load callback and the interaction callback; its source is the channel
     * slot id sent with each show and click report.
     */
    public final class CsjBannerListener implements TTAdNative.BannerAdListener, TTBannerAd.AdInteractionListener {
        public final XBanner banner = XBanner.this;

        private String source;

        CsjBannerListener(String source) {
            this.source = source;
        }

        @Override
        public final void onError(int code, String message) {
            // Wraps the network's code and message into an XError and reports the "csj" channel as
            // having no ad.
            XError e = XError.of(code, message);
            policy.onChannelNoAd("csj", e);
        }

        @Override
        public final void onBannerAdLoad(TTBannerAd bannerAd) {
            // The count of 1 matches setAdCount(1), and the show task gets this listener so it can
            // reach the banner.
            policy.onChannelAd("csj", 1, new BannerShowTask(this, bannerAd));
        }

        @Override
        public final void onAdShow(View view, int type) {
            // Tells the listener first, then reports the show with the policy id, the slot source
            // and the channel name.
            listener.onShow();
            AdEventReporter.reportShow(policyId, source, "csj");
        }

        @Override
        public final void onAdClicked(View view, int type) {
            listener.onClick();
            AdEventReporter.reportClick(policyId, source, "csj");
        }
    }

    /**
     * Loads the ad and receives its events; the view builders attach this same instance to the ad,
     * so exposure and clicks come back here.
     */
    public final class YlhBannerListener implements NativeADUnifiedListener, NativeADEventListener {
        public final XBanner banner = XBanner.this;

        private String source;

        YlhBannerListener(String source) {
            this.source = source;
        }

        @Override
        public final void onADLoaded(List<NativeUnifiedADData> list) {
            // A null or empty result counts as NO_AD.
            if (list == null || list.isEmpty()) {
                policy.onChannelNoAd("ylh", XError.NO_AD);
                return;
            }
            // Only the first entry is used, since only one ad was requested.
            NativeUnifiedADData ad = list.get(0);
            int adPatternType = ad.getAdPatternType();
            // Only pattern types 1 and 4 are accepted. A type of 2, for example, is logged and
            // reported as no-ad with code 600006, and nativeAd keeps its earlier value.
            if (adPatternType != 4 && adPatternType != 1) {
                PolicyLog.log("XBanner", "Unsupported AdPattern except [1, 4] but found " + adPatternType);
                policy.onChannelNoAd("ylh", XError.ofCode(600006));
                return;
            }
            nativeAd = ad;
            policy.onChannelAd("ylh", 1, new BannerNativeShowTask(this, ad));
        }

        @Override
        public final void onNoAD(AdError error) {
            policy.onChannelNoAd("ylh", XError.fromAdError(error));
        }

        @Override
        public final void onADExposed() {
            listener.onShow();
            AdEventReporter.reportShow(policyId, source, "ylh");
        }

        @Override
        public final void onADClicked() {
            listener.onClick();
            AdEventReporter.reportClick(policyId, source, "ylh");
        }

        @Override
        public final void onADError(AdError adError) {
        }

        @Override
        public final void onADStatusChanged() {
        }
        /* building views */

        public static NativeAdContainer buildImageBanner(YlhBannerListener listener, NativeUnifiedADData ad) {
            // Inflates the image layout without a parent. The large image is shown and loaded only
            // when the size is IMAGE; otherwise it is hidden but still added to the clickable
            // views along with title, description and icon.
            NativeAdContainer container = (NativeAdContainer) LayoutInflater.from(getContext(listener.getOuter()))
                    .inflate(R.layout.xad_image_banner_view, null);
            XManager.ImageLoader imageLoader = XManager.getInstance().imageLoader;

            // image
            ImageView img = container.findViewById(R.id.iv_native_image);
            if (getSize(listener.getOuter()) == Size.IMAGE) {
                img.setVisibility(View.VISIBLE);

                String url = NativeAdImages.pickImageUrl(ad);
                imageLoader.loadImage(url, img);
            } else {
                img.setVisibility(View.GONE);
            }

            // desc
            TextView title = container.findViewById(R.id.tv_native_ad_title);
            TextView desc = container.findViewById(R.id.tv_native_ad_desc);

            title.setText(ad.getTitle());
            desc.setText(ad.getDesc());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(img);
            clickableViews.add(title);
            clickableViews.add(desc);

            // icon
            ImageView icon = container.findViewById(R.id.iv_native_icon);
            imageLoader.loadImage(ad.getIconUrl(), icon);
            clickableViews.add(icon);

            // bind and go
            ad.bindAdToView(getContext(listener.getOuter()), container, null, clickableViews);
            // Sends this ad's exposure and click events to the listener that loaded it, which
            // passes them on to XListener and AdEventReporter.
            ad.setNativeAdEventListener(listener);
            return container;
        }

        public static NativeAdContainer buildIconBanner(YlhBannerListener listener, NativeUnifiedADData ad) {
            // Same as buildImageBanner but with the icon layout and no large image, so only title,
            // description and icon are clickable.
            NativeAdContainer container = (NativeAdContainer) LayoutInflater.from(getContext(listener.getOuter()))
                    .inflate(R.layout.xad_icon_banner_view, null);
            XManager.ImageLoader imageLoader = XManager.getInstance().imageLoader;

            // desc
            TextView title = container.findViewById(R.id.tv_native_ad_title);
            TextView desc = container.findViewById(R.id.tv_native_ad_desc);

            title.setText(ad.getTitle());
            desc.setText(ad.getDesc());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(desc);

            // icon
            ImageView icon = container.findViewById(R.id.iv_native_icon);
            imageLoader.loadImage(ad.getIconUrl(), icon);
            clickableViews.add(icon);

            // bind and go
            ad.bindAdToView(getContext(listener.getOuter()), container, null, clickableViews);
            ad.setNativeAdEventListener(listener);
            return container;
        }

        /**
         * Lets the static builders reach the enclosing banner's context and size.
         */
        private XBanner getOuter() {
            return XBanner.this;
        }
    }

    /* utilities */

    public static int dpToPx(Context context, float dpValue) {
        // Multiplies by density and adds 0.5 before truncating, which rounds positive results.
        // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static View hideDislikeIcon(ViewGroup viewGroup) {
        // Checks only direct children, not nested views. Any ImageView whose resource is
        // tt_dislike_icon becomes INVISIBLE and keeps its layout space; the same group is
        // returned.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ImageView) {
                ImageView image = (ImageView) child;
                if (ImageResourceReader.getResourceId(image) == R.drawable.tt_dislike_icon) {
                    child.setVisibility(View.INVISIBLE);
                }
            }
        }
        return viewGroup;
    }

    /* getter && setter */

    public static Context getContext(XBanner p) {
        return p.context;
    }

    public static Size getSize(XBanner p) {
        return p.size;
    }

    public static XListener getListener(XBanner p) {
        return p.listener;
    }

    /**
     * Stores the view on the banner and returns it, so a caller can assign and use it in one
     * expression.
     */
    public static View setAdView(XBanner parent, View ad) {
        parent.adView = ad;
        return ad;
    }

    /* nested class */

    @Api
    public enum Size {

        ICON,

        IMAGE
    }
}
