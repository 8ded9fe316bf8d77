/*
 * Binds a Header to the title bar container found by id in an activity and sets its title. Both
 * resource-id factories resolve the string and end in the String variant, which adds a back button
 * only when a listener is given. The setters return this so calls can be chained, and apply makes
 * the container visible.
 */
package com.soltavex.cleanmaster.view.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cleaner.booster.master.R;

/**
 * Fills the title bar container of an activity.
 */
public class HeadHelper extends Header {

    private HeadHelper(ViewGroup container) {
        super(container);
    }

    public static HeadHelper create(Activity activity, int titlebarId, int titleRes) {
        return create(activity, titlebarId, activity.getString(titleRes), null);
    }

    public static HeadHelper create(Activity activity, int titlebarId, int titleRes, OnBackStackListener listener) {
        return create(activity, titlebarId, activity.getString(titleRes), listener);
    }

    public static HeadHelper create(Activity activity, int titlebarId, String title, OnBackStackListener listener) {
        // The activity's content has to be set already, because the container is looked up by id
        // here.
        HeadHelper helper = new HeadHelper(activity.findViewById(titlebarId));
        helper.titleView.setText(title);
        if (listener != null) {
            // A drawableRes of 0 keeps the back icon the header layout supplies.
            helper.setBackButton(0, listener);
        }
        return helper;
    }

    public HeadHelper setDefaultStyle() {
        container.setBackgroundResource(R.color.header_background);
        return this;
    }

    public HeadHelper setRightButton(int drawableRes, View.OnClickListener listener) {
        rightButton.setImageResource(drawableRes);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(listener);
        return this;
    }

    public HeadHelper apply() {
        container.setVisibility(View.VISIBLE);
        return this;
    }
}
