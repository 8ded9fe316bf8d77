/*
 * Builds a full page with one feed ad when it is opened. createView inflates the layout, links the
 * close button to notifyDismiss, and starts loading through a CardFeedAdController. A loaded ad is
 * wrapped in an SBCardView that takes the place of the status text, while an error only changes
 * that text. onReset destroys the controller so the next opening starts a new load.
 */
package com.lemon.sweetcandy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.sweetcandy.ad.extra.SBCardView;
import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeedAdData;

import omni.cleaner.ad.controller.base.CardFeedAdController;

/**
 * Full page opened from the trigger region of the lock page: one feed ad with a close button.
 */
public class TriggerAdPager extends AbstractNextPager {
    /**
     * Ad slot id passed to the controller.
     */
    private static final long AD_ID = 10017L;
    private CardFeedAdController controller;

    public TriggerAdPager() {
    }

    @Override
    public View createView(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lock_screen_trigger_ad_pager, null, false);
        view.findViewById(R.id.trigger_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDismiss();
            }
        });
        final ViewGroup adContainer = view.findViewById(R.id.trigger_ad_container);
        final TextView stateText = view.findViewById(R.id.trigger_ad_state);
        // The empty braces create an anonymous subclass. The application context keeps the
        // controller from holding on to the activity.
        controller = new CardFeedAdController(activity.getApplicationContext(), AD_ID) {
        };
        controller.loadAd(new CardFeedAdController.CardAdListener() {
            @Override
            public void onAdLoaded(XFeedAdData data) {
                // The load can finish after the activity is closing, or deliver no data; in both
                // cases nothing is added.
                if (activity.isFinishing() || data == null) {
                    return;
                }
                SBCardView cardView = new SBCardView(activity, data);
                cardView.bindData(data);
                stateText.setVisibility(View.GONE);
                adContainer.addView(cardView);
            }

            @Override
            public void onAdError(XError error) {
                // The status text stays visible, since only a successful load hides it.
                stateText.setText(R.string.lock_screen_ad_load_failed);
            }
        });
        return view;
    }

    @Override
    protected void onReset() {
        // The null check lets reset run before createView or more than once; clearing the field
        // lets the next createView start fresh.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }
}
