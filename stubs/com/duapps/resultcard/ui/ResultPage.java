// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.adbase.BaseCardView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Builds a result page into a container of the activity: a title card (title, subtitle) and below
 * it the cards added with addAdCard.
 * <pre>
 * ResultPage.with(activity).setContainerId(R.id.x).setStyle(new StyleBuilder()...build())
 *         .setMetaDataProvider(new MetaDataProvider("m_func", EntranceType.OUTER_FUNC)).show();
 * ResultPage.addAdCard(activity, card, "position");
 * </pre>
 */
public class ResultPage {

    // the page last shown in each activity, for addAdCard
    private static final Map<Activity, ResultPage> pages = new WeakHashMap<>();

    private final Activity activity;
    private int containerId;
    private Style style = new StyleBuilder().build();
    private MetaDataProvider metaData;
    private LinearLayout cardList;

    private ResultPage(Activity activity) {
        this.activity = activity;
    }

    public static ResultPage with(Activity activity) {
        return new ResultPage(activity);
    }

    public ResultPage setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public ResultPage setStyle(Style style) {
        this.style = style;
        return this;
    }

    public ResultPage setMetaDataProvider(MetaDataProvider metaData) {
        this.metaData = metaData;
        return this;
    }

    /**
     * Replaces the container's views with the page.
     */
    public void show() {
        ViewGroup container = activity.findViewById(containerId);
        container.removeAllViews();
        ScrollView scroll = new ScrollView(activity);
        cardList = new LinearLayout(activity);
        cardList.setOrientation(LinearLayout.VERTICAL);
        if (style.background != null) {
            scroll.setBackground(style.background);
        }
        int pad = dp(16);
        cardList.setPadding(pad, pad, pad, pad);
        cardList.addView(text(style.title, 22, Color.rgb(0x21, 0x21, 0x21)));
        cardList.addView(text(style.subtitle, 16, Color.rgb(0x61, 0x61, 0x61)));
        scroll.addView(cardList);
        container.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pages.put(activity, this);
    }

    /**
     * Adds the card below the cards of the page shown last in the activity; nothing happens when
     * no page is shown.
     */
    public static void addAdCard(Activity activity, BaseCardView card, String position) {
        ResultPage page = pages.get(activity);
        if (page == null || card == null) {
            return;
        }
        card.setTag(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = page.dp(12);
        page.cardList.addView(card, params);
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        return view;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    public static class Style {
        final String title;
        final String subtitle;
        final Bundle extras;
        final Drawable background;

        Style(StyleBuilder builder) {
            title = builder.title;
            subtitle = builder.subtitle;
            extras = builder.extras;
            background = builder.background;
        }
    }

    public static class StyleBuilder {
        private String title;
        private String subtitle;
        private Bundle extras;
        private Drawable background;

        public StyleBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public StyleBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public StyleBuilder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public StyleBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Style build() {
            return new Style(this);
        }
    }

    /**
     * Names the function the page reports for and the entrance that opened it.
     */
    public static class MetaDataProvider {
        final String funcKey;
        final EntranceType entrance;

        public MetaDataProvider(String funcKey, EntranceType entrance) {
            this.funcKey = funcKey;
            this.entrance = entrance;
        }
    }
}
