/*
 * Shows one feed ad as a card. The constructor inflates the card layout into this view and finds
 * its parts. bindData fills the texts, loads the pictures when the image loader is ready, and
 * registers the container and its clickable views with the ad data. A click then reports back
 * through the listener.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.sweetcandy.MakingSweetCandyHelper;
import com.lemon.sweetcandy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.ad.feed.XFeedAdContainer;
import com.velnovex.ap.ad.feed.XFeedAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad card: icon, title, text, picture and a call-to-action. A click on the ad leaves the lock
 * screen.
 */
public class SBCardView extends BaseCardView {
    private final XFeedAdContainer container;
    private final TextView titleView;
    private final TextView descView;
    private final ImageView iconView;
    private final ImageView imageView;
    private final TextView actionView;

    public SBCardView(Context context, XFeedAdData data) {
        super(context);
        // Passing this as the root attaches the inflated views directly to the card.
        inflate(context, R.layout.lock_screen_sb_card_view, this);
        container = findViewById(R.id.ls_sb_ad_container);
        titleView = findViewById(R.id.ls_sb_title);
        descView = findViewById(R.id.ls_sb_desc);
        iconView = findViewById(R.id.ls_sb_icon);
        imageView = findViewById(R.id.ls_sb_image);
        actionView = findViewById(R.id.ls_sb_action);
    }

    @Override
    public void bindData(XFeedAdData data) {
        titleView.setText(data.getTitle());
        // Title and text are set whether or not the pictures can load.
        descView.setText(data.getDesc());
        // Pictures load only once the app has set up the image loader; the placeholders stay
        // otherwise.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(data.getIconUrl(), iconView);
            // The large picture comes from the ad's second image URL.
            ImageLoader.getInstance().displayImage(data.getImageUrl2(), imageView);
        }
        // Only the call-to-action and the picture are registered as clickable; the title, text and
        // icon are not in this list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(actionView);
        clickViews.add(imageView);
        data.bindAdToView(container, clickViews, new XInteractionListener() {
            @Override
            public void onClick() {
                // An ad click sends the close-lock-screen broadcast through
                // MakingSweetCandyHelper.
                MakingSweetCandyHelper.sendCloseLockScreenBroadcast(getContext());
            }

            @Override
            public void onShow() {
            }
        });
    }
}
