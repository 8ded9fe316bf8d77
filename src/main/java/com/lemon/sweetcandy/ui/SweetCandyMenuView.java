package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.sweetcandy.R;

/**
 * Drop-down menu of the lock screen: item 1 is feedback, item 2 the settings. It starts hidden;
 * picking an item closes it.
 */
public class SweetCandyMenuView extends LinearLayout implements View.OnClickListener {
    private OnMenuItemClickListener listener;

    public SweetCandyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lock_screen_menu_view, this);
        findViewById(R.id.lock_screen_menu_feedback).setOnClickListener(this);
        findViewById(R.id.lock_screen_menu_settings).setOnClickListener(this);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The page under the menu; a tap on it closes the menu.
     */
    public void setMainView(View mainView) {
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        listener.onMenuItemClick(v.getId() == R.id.lock_screen_menu_feedback ? 1 : 2);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int item);
    }
}
