/*
 * Builds a dialog with a title, a body area and a two-button panel, sized to nine tenths of the
 * display width and cancelled by touching outside. Both buttons dismiss the dialog by default, and
 * dismiss then notifies an optional DialogDismissListener. Subclasses can hide the title or button
 * panel or replace the body with a custom view before show, which turns the divider on only when
 * both buttons are visible. Key presses go first to an optional KeyListener, and the search key is
 * always swallowed.
 */
package com.soltavex.cooler.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.utils.UiUtils;

/**
 * 带有title，body，按键栏，橙色分割线的对话框
 *
 */
public class CommonDialog extends Dialog {
    protected Context context;
    private boolean dismissOnClick = true;
    private KeyListener keyListener;
    private DialogDismissListener dismissListener;

    public CommonDialog(Context context) {
        // The layout must be set before setupLayout, since it looks up views that come from this
        // layout.
        super(context, R.style.My_Intelligence_Dialog);
        setContentView(R.layout.rate_common_dialog);
        this.context = context;
        setupLayout(false);
    }

    private void setupLayout(boolean largePadding) {
        View view = findViewById(R.id.common_dialog_blank_area);
        if (largePadding) {
            // Full-screen branch: the window fills the screen and the width and blank-area
            // adjustments below are skipped.
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            setCanceledOnTouchOutside(true);
            UiUtils.adjustBlankArea(view, context);

            LinearLayout widthLayout = findViewById(R.id.common_dialog_width);
            // The width comes from the display: on a 1080-pixel-wide screen the dialog content is
            // 972 pixels wide.
            int dialogWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
            widthLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Default handlers only dismiss; subclasses that need other button actions must replace
        // these listeners.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int title) {
        // Only the title view changes; the window title from the base Dialog is not set.
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for the search key stops it from reaching the dialog; every other key
        // goes through normal dispatch.
        return (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) || super.dispatchKeyEvent(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismiss() {
        // The listener is called after the dialog is dismissed, so it sees the dialog already
        // closed.
        super.dismiss();
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != keyListener) {
            // The key listener is told about every key but cannot change the return value.
            keyListener.onKey(keyCode, event);
        }
        // Back is reported as handled only when backKeyConsumed is true; otherwise the base class
        // decides, which normally cancels the dialog on back.
        return keyCode == KeyEvent.KEYCODE_BACK && backKeyConsumed || super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏标题文字. 不显示背景的橙色详情显示块
     */
    public void hideTitle() {
        findViewById(R.id.title).setVisibility(View.GONE);
        // Resource 0 clears the background, so the title's coloured block disappears together with
        // the text.
        findViewById(R.id.common_bkg).setBackgroundResource(0);
    }

    /**
     * 隐藏按键栏
     */
    protected void hideButtonPanel() {
        findViewById(R.id.button_panel).setVisibility(View.GONE);
    }

    /**
     * 显示自定义内容
     */
    protected void setCustomBody(View customView) {
        ViewGroup container = findViewById(R.id.dialog_none_scroll_body);
        // The scrolling body and its side padding are hidden so only the fixed container shows;
        // each call adds another child and keeps the earlier ones.
        findViewById(R.id.dialog_body).setVisibility(View.GONE);
        findViewById(R.id.dialog_body_padding_left_right).setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        container.addView(customView);
    }

    private boolean backKeyConsumed;

    @Override
    public void show() {
        View rightButton = findViewById(R.id.right_btn);
        View leftButton = findViewById(R.id.left_btn);
        if (rightButton != null && leftButton != null) {
            // The divider is shown only when both buttons are visible, so a single button has no
            // separator.
            if (rightButton.getVisibility() == View.VISIBLE
                    && leftButton.getVisibility() == View.VISIBLE) {
                findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            }
        }
        super.show();
    }

    public interface DialogDismissListener {
        public void onDismiss();
    }

    public interface KeyListener {
        void onKey(int keyCode, KeyEvent event);
    }

    /**
     * The dialog field must be set before a click, because onClick dismisses through it.
     */
    class CloseListener implements View.OnClickListener {
        CommonDialog dialog;

        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    class ExternalListener implements View.OnClickListener {

        CommonDialog dialog;

        public void onClick(View v) {
            // The dialog is dismissed first when dismissOnClick is true, then the wrapped listener
            // runs; dialog and delegate must both be set before a click.
            if (dialog.dismissOnClick)
                dialog.dismiss();
            delegate.onClick(v);
        }

        private View.OnClickListener delegate;

    }
}
