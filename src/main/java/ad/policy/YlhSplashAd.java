/*
 * Renders a native ad as a splash screen with a skip countdown and reports the splash's end
 * through finish. createView builds the view, binds the clickable parts, registers this object for
 * ad events and posts the first tick to a main-looper handler. Each tick updates the skip label
 * and reposts itself one second later. A skip click, an app-ad click or the countdown running out
 * can each end the splash. If the count runs out while paused, the end is reported with false on
 * the next onResume.
 */
package ad.policy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovex.ap.R;
import com.velnovex.ap.XManager;
import com.velnovex.ap.ad.XSplashListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

final class YlhSplashAd extends SplashAdView implements Handler.Callback, NativeADEventListener {
    /**
     * Drives the skip label through 5, 4, 3, 2 and 1, one per tick; the tick that finds 0 ends the
     * splash instead of drawing.
     */
    private int countdown = 5;
    /**
     * Bound to the main looper, so ticks run on the UI thread and may update skipView.
     * SkipClickListener and onDestroy cancel ticks through this handler.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * finish reports onSplashVisible at most once, the end by an app ad click included.
     */
    private boolean finished = false;
    private boolean paused = false;
    /**
     * Set by the tick that finds the count at zero. onResume then ends the splash with false,
     * which is ignored if finish already ran.
     */
    private boolean waitingForResume = false;
    private Context context;
    private NativeUnifiedADData adData;
    private XSplashListener listener;
    private long slotId;
    private String placementId;
    private TextView skipView;

    YlhSplashAd(Context context, NativeUnifiedADData adData, XSplashListener listener,
                long slotId, String placementId) {
        this.context = context;
        this.adData = adData;
        this.listener = listener;
        this.slotId = slotId;
        this.placementId = placementId;
    }

    /**
     * timeOver goes straight to onSplashVisible: it is true from a skip click or a timer end while
     * running, and false from an end deferred to onResume or from an app-ad click.
     */
    final void finish(boolean timeOver) {
        if (finished) {
            return;
        }

        finished = true;
        listener.onSplashVisible(timeOver);
    }

    @Override
    public final View createView() {
        NativeAdContainer container = (NativeAdContainer) LayoutInflater.from(context)
                .inflate(R.layout.xad_ylh_splash_image, null);

        ImageView image = container.findViewById(R.id.image);
        XManager.ImageLoader imageLoader = XManager.getInstance().imageLoader;
        imageLoader.loadImage(NativeAdImages.pickImageUrl(adData), image);
        TextView title = container.findViewById(R.id.title);
        TextView desc = container.findViewById(R.id.desc);
        title.setText(adData.getTitle());
        desc.setText(adData.getDesc());
        skipView = container.findViewById(R.id.skip);
        skipView.setOnClickListener(new SkipClickListener(this));
        ImageView logo = container.findViewById(R.id.logo);
        imageLoader.loadImage(adData.getIconUrl(), logo);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(image);
        clickableViews.add(title);
        clickableViews.add(desc);
        clickableViews.add(logo);
        // image, title, desc and logo are registered as clickable. The skip label is not, because
        // it has its own listener.
        adData.bindAdToView(context, container, null, clickableViews);
        adData.setNativeAdEventListener(this);

        if (container != null) {
            // The first tick is queued with no delay, so the label shows the full count as soon as
            // the looper runs it.
            handler.sendEmptyMessage(1);
        }

        return container;
    }

    @Override
    public final void onPause() {
        // Pausing only sets the flag, and ticks keep counting. Only the end at zero waits for
        // onResume.
        paused = true;
    }

    @Override
    public final void onResume() {
        paused = false;
        // adData.resume runs on every resume, whether or not the splash has already ended.
        adData.resume();
        if (waitingForResume) {
            finish(false);
        }
    }

    @Override
    public final void onDestroy() {
        // Removing message 1 stops the tick chain, so no tick touches the view after the ad is
        // destroyed.
        handler.removeMessages(1);
        adData.destroy();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Returning without reposting stops the ticks. waitingForResume is set even when
                // finish runs immediately, and the later call from onResume is then ignored.
                if (countdown <= 0) {
                    waitingForResume = true;
                    if (!paused) {
                        finish(true);
                    }

                    return true;
                }

                Resources res = context.getResources();
                SpannableStringBuilder spannable = new SpannableStringBuilder(
                        res.getString(R.string.tt_full_screen_skip_tx));
                spannable.append(" ");
                // The color span covers only the number. For example, a four-character label plus
                // the space puts spanStart at 5, and appending 5 puts spanEnd at 6.
                int spanStart = spannable.length();
                spannable.append(Integer.toString(countdown));
                int spanEnd = spannable.length();
                spannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.skip_highlight)),
                        spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                skipView.setText(spannable);

                --countdown;
                // The tick is reposted after the decrement, so each label value stays for about
                // one second.
                handler.sendEmptyMessageDelayed(1, 1000);
                return true;
        }
        return false;
    }

    @Override
    public final void onADExposed() {
        listener.onShow();
        AdEventReporter.reportShow(slotId, placementId, "ylh");
    }

    @Override
    public final void onADClicked() {
        // The app listener hears of the click before the event is recorded, and both happen before
        // any finish.
        listener.onClick();
        AdEventReporter.reportClick(slotId, placementId, "ylh");

        // For app ads a click also ends the splash with false, through finish so the countdown
        // does not report it again.
        if (adData.isAppAd()) {
            finish(false);
        }
    }

    @Override
    public final void onADError(AdError adError) {
    }

    @Override
    public final void onADStatusChanged() {
    }
}
