/*
 * Themed dialog with a title, an OK button and a cancel button, and a setter for each that makes
 * that element visible. A null text keeps the layout's text, and a null listener leaves no
 * handler, so that button does nothing and does not dismiss the dialog. Touching outside cancels
 * the dialog.
 */
package com.soltavex.unlockcleaner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltavex.unlockcleaner.R;

public class CommonDialog extends Dialog {
    TextView titleView;
    private TextView okButton;
    private TextView cancelButton;
    private View styleContainer;
    private Context dialogContext;

    public CommonDialog(Context context) {
        super(context, R.style.MyTheme_CustomDialog1);
        setContentView(R.layout.outer_game_common_dialog_privacy);
        styleContainer = findViewById(R.id.style1);
        okButton = findViewById(R.id.ok_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        titleView = findViewById(R.id.title);
        dialogContext = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * This overrides Dialog.setTitle(int) and writes into the layout's title view instead of the
     * window title.
     */
    public void setTitle(int resid) {
        titleView.setText(getContext().getString(resid));
        titleView.setVisibility(View.VISIBLE);
    }

    public void setOkButton(CharSequence text, View.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        if (text != null) {
            okButton.setText(text);
        }
        if (listener != null) {
            okButton.setOnClickListener(listener);
        }
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        if (text != null) {
            cancelButton.setText(text);
        }
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        }
    }
}
