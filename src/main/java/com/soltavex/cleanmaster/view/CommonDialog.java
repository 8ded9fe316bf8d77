/*
 * Builds a title-less dialog from the common_dialog layout and looks up its icon, title, message,
 * body frame and two buttons once, in the constructor. Callers fill it through the setters:
 * setContentView puts a custom view into the body frame and hides the message, while setMessage
 * shows the message again. setupButton makes a button visible and wires its click either to the
 * given listener or to dismissing the dialog.
 */
package com.soltavex.cleanmaster.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;

/**
 * Dialog with icon, title, a message or custom body, and OK/Cancel buttons.
 */
public class CommonDialog extends Dialog {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout body;
    private final Button positiveButton;
    private final Button negativeButton;

    public CommonDialog(Context context) {
        super(context);
        // The window feature has to be requested before any content is set, so this must stay
        // ahead of super.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through super so the whole dialog layout becomes the window content; the override
        // below only places views inside the body frame.
        super.setContentView(R.layout.common_dialog);
        iconView = findViewById(R.id.common_dialog_icon);
        titleView = findViewById(R.id.common_dialog_title);
        messageView = findViewById(R.id.common_dialog_message);
        body = findViewById(R.id.common_dialog_body);
        positiveButton = findViewById(R.id.common_dialog_ok);
        negativeButton = findViewById(R.id.common_dialog_cancel);
    }

    /**
     * Puts the view in the body; title and buttons stay.
     */
    @Override
    public void setContentView(View view) {
        // Clearing first makes repeated calls replace the custom view instead of stacking several
        // views in the body.
        body.removeAllViews();
        body.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The message and the custom view take turns; a later setMessage shows the message again
        // but leaves the body view where it is.
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * textRes 0 keeps the default label; a null listener only dismisses.
     */
    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        setupButton(positiveButton, textRes, listener);
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        setupButton(negativeButton, textRes, listener);
    }

    private void setupButton(Button button, int textRes, final View.OnClickListener listener) {
        // A textRes of 0 leaves whatever label the layout gave the button.
        if (textRes != 0) {
            button.setText(textRes);
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless that listener dismisses it; with
                // none the click only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
