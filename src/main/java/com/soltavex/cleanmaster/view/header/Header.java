/*
 * Wraps a container with the common header layout and keeps its back button, title and right
 * button. The header is inflated and added only when the container has no header_content view yet,
 * so building twice on the same container reuses the existing views instead of adding a second
 * bar.
 */
package com.soltavex.cleanmaster.view.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;

/**
 * A title bar: back button, title and an optional right button.
 */
public class Header {
    protected final ViewGroup container;
    protected final View content;
    protected final ImageView backButton;
    protected final TextView titleView;
    protected final ImageView rightButton;

    protected Header(ViewGroup container) {
        this.container = container;
        View existing = container.findViewById(R.id.header_content);
        if (existing == null) {
            // Inflated without a parent and then added with explicit match-parent width, since a
            // null parent drops the layout root's own layout params.
            existing = View.inflate(container.getContext(), R.layout.common_header, null);
            container.addView(existing, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        content = existing;
        backButton = content.findViewById(R.id.header_back);
        titleView = content.findViewById(R.id.header_title);
        rightButton = content.findViewById(R.id.header_right);
    }

    public Header setContentVisibility(int visibility) {
        content.setVisibility(visibility);
        return this;
    }

    public Header setBackButton(int drawableRes, final OnBackStackListener listener) {
        // A drawableRes of 0 keeps the icon already on the button.
        if (drawableRes != 0) {
            backButton.setImageResource(drawableRes);
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button is shown but a click does nothing.
                if (listener != null) {
                    listener.onBackKeyPressed();
                }
            }
        });
        return this;
    }
}
