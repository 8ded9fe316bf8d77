/*
 * Title-less dialog whose layout supplies a title, a message and two buttons. The constructor
 * looks them up once, and the setters replace their text and click handlers. setTitle(int) writes
 * into the layout's own title view, because the window title bar is removed.
 */
package com.soltavex.boost.memorybooster.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cleaner.booster.master.R;

/**
 * Asks whether to stop a running boost: a title, a message and two buttons.
 */
public class BoosterCancelDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button continueButton;

    public BoosterCancelDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.booster_cancel_dialog);
        titleView = findViewById(R.id.booster_dialog_title);
        contentView = findViewById(R.id.booster_dialog_content);
        cancelButton = findViewById(R.id.booster_dialog_cancel);
        continueButton = findViewById(R.id.booster_dialog_continue);
    }

    public void setCancelButton(int textRes, View.OnClickListener listener) {
        cancelButton.setText(textRes);
        // Replaces any earlier listener. The dialog closes on this click only if the listener
        // dismisses it.
        cancelButton.setOnClickListener(listener);
    }

    public void setContinueButton(int textRes, View.OnClickListener listener) {
        continueButton.setText(textRes);
        continueButton.setOnClickListener(listener);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
