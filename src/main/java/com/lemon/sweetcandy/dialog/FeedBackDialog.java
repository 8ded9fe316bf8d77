/*
 * Shows a feedback form over the lock screen with a message field, an email field prefilled from
 * CommonUtils.getEmail, and cancel and send buttons. The constructor inflates the layout, adjusts
 * the window and keeps the application context, then initViews wires up the listeners. A
 * TextWatcher keeps the send button disabled and grey until the message has non-blank text, and
 * the email field swaps its hint on focus. Sending builds the text on a background thread and
 * hands it to FeedbackSender. Meanwhile the UI thread hides the keyboard, shows a success toast
 * and dismisses the dialog without waiting for the result.
 */
package com.lemon.sweetcandy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.sweetcandy.R;
import com.lemon.sweetcandy.utils.CommonUtils;

import dgb.io.FeedbackSender;

/**
 * 意见反馈对话框.
 */
public class FeedBackDialog extends Dialog implements View.OnClickListener {
    private final String tag = "FeedBackDialog";
    private Context context;
    private TextView titleView;
    private EditText contentEdit;
    private EditText emailEdit;
    private TextView cancelButton;
    private TextView okButton;

    private InputMethodManager inputMethodManager;

    public FeedBackDialog(Context context) {
        super(context, R.style.LockScreenDialogStyle);
        setContentView(R.layout.lock_screen_feed_back_dialog);
        // The application context, not the one passed in, is what the send thread, the toast and
        // the resource lookups use.
        this.context = context.getApplicationContext();
        setCanceledOnTouchOutside(true);
        // Asks for full screen width by editing the window's layout attributes in place.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_SHOW_WHEN_LOCKED lets the dialog appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();

    }

    private void initViews() {
        titleView = findViewById(R.id.app_lock_feed_back_title);
        contentEdit = findViewById(R.id.app_lock_feed_back_content);
        emailEdit = findViewById(R.id.app_lock_feed_back_email);
        cancelButton = findViewById(R.id.app_lock_feed_back_cancle);
        okButton = findViewById(R.id.app_lock_feed_back_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Starts disabled because the message is empty. Only the TextWatcher below changes this
        // state afterwards.
        okButton.setEnabled(false);
        titleView.setText(R.string.lock_screen_menu_feed_back);
        final String emailHint = context.getResources().getString(R.string.lock_screen_feed_back_email);
        // A null email leaves the field empty so its hint can show.
        String email = CommonUtils.getEmail(getContext());
        if (email != null) {
            emailEdit.setText(email);
        }
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while the field has focus and restored when focus leaves.
                EditText edit = (EditText) v;
                if (!hasFocus) {
                    edit.setHint(emailHint);
                } else {
                    edit.setHint("");
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, whitespace-only text such as "   " keeps the button
                // disabled and grey.
                String text = s.toString().trim();
                if (text.length() > 0) {
                    okButton.setEnabled(true);
                    okButton.setBackgroundResource(R.drawable.lockscreen_dialog_btn_selecter);
                    okButton.setTextColor(context.getResources().getColor(R.color.lock_screen_dialog_title_color));
                } else {
                    okButton.setEnabled(false);
                    okButton.setBackgroundResource(R.drawable.lockscreen_dialog_grey_btn);
                    okButton.setTextColor(context.getResources().getColor(R.color.lock_screen_dialog_btn_text_color));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Hides the keyboard through the message field's window token before dismissing.
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            dismiss();
        } else if (v == okButton) {
            final String content = contentEdit.getText().toString();
            final String email = emailEdit.getText().toString();
            // Checks the untrimmed text. The button is only enabled when the trimmed text is
            // non-empty, so this always passes on a real click.
            if (!TextUtils.isEmpty(content)) {
                //feedback

                new Thread(new Runnable() {
                    public void run() {


                        try {
                            String pkgName = context.getPackageName();
                            // Example: content "hi" and email "x" give the message "hi,
                            // email:x,lockscreen".
                            StringBuffer sb = new StringBuffer(content);
                            sb.append(", email:").append(email);
                            sb.append(",lockscreen");

                            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
                            String versionName = pi.versionName + "_" + pi.versionCode;
                            FeedbackSender.sendFeedback(context, sb.toString());
                        } catch (Exception e) {

                        }
                    }
                }).start();
                // These steps run at once on the UI thread, while the send thread may still be
                // working.
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                // The toast is shown regardless of how the background send turns out.
                Toast.makeText(context, context.getString(R.string.lock_screen_send_success), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }
}
