/*
 * Settings panel with a back button and a single toggle that flips the Csfu flag stored through
 * SharedPrefsUtil. The toggle image is read back from preferences when the panel inflates and
 * after each tap, so it follows the stored value rather than any local state. Hosts attach their
 * own back handler, and padding and background can be set from outside.
 */
package com.soltavex.unlockcleaner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltavex.unlockcleaner.R;
import com.soltavex.unlockcleaner.util.SharedPrefsUtil;

public class CleanerSettingView extends FrameLayout {
    private View rootView;
    private ImageView backButton;

    public CleanerSettingView(Context context) {
        this(context, null);
    }

    public CleanerSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanerSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as parent attaches the layout and returns the parent itself, so
        // rootView is this FrameLayout, and the padding and background setters act on it.
        rootView = inflate(getContext(), R.layout.outer_game_cleaner_setting, this);
        backButton = findViewById(R.id.setting_back);
        final ImageView switchBtn = findViewById(R.id.cleaner_switch);
        updateSwitchImage(switchBtn);
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag, writes its negation, then redraws the image from the
                // newly stored value.
                SharedPrefsUtil.getInstance(getContext()).setCsfu(!SharedPrefsUtil.getInstance(getContext()).isCsfuActive());
                updateSwitchImage(switchBtn);
            }
        });
    }

    private void updateSwitchImage(final ImageView switchBtn) {
        if (SharedPrefsUtil.getInstance(getContext()).isCsfuActive()) {
            switchBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.outer_game_saver_setting_switch_open));
        } else {
            switchBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.outer_game_saver_setting_switch_close));
        }
    }

    /**
     * backButton is filled by initViews in the constructor, so this can be called any time after
     * construction.
     */
    public void setBackOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    public void setViewBackground(Drawable background) {
        rootView.setBackgroundDrawable(background);
    }
}
