/*
 * Launches and fills a small message window: show packs the text and type into the intent, and
 * onCreate reads them back, picks a title by type and closes on the OK button.
 */
package com.soltavex.cleanmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cleaner.booster.master.R;

/**
 * Small dialog window shown from outside any screen. Types: 1 tip, 2 warning, 3 battery dropping
 * fast.
 */
public class TipDialogActivity extends Activity {
    public static final String EXTRA_MSG = "extra_msg";
    public static final String EXTRA_TYPE = "extra_type";

    public static final int TYPE_TIP = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_BATTERY_DROP = 3;

    public static void show(Context context, String msg, int type) {
        Intent intent = new Intent(context, TipDialogActivity.class);
        // Always set, since show may be called from services or receivers that have no task of
        // their own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        // A missing or unknown type falls through to the tip title.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_TIP);
        String msg = getIntent().getStringExtra(EXTRA_MSG);

        int titleRes;
        if (type == TYPE_BATTERY_DROP) {
            titleRes = R.string.tip_dialog_battery_title;
            // Only the battery type has a fallback text; the other types show an empty message
            // when msg is null or empty.
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.tip_dialog_battery_message);
            }
        } else if (type == TYPE_WARNING) {
            titleRes = R.string.tip_dialog_warning_title;
        } else {
            titleRes = R.string.tip_dialog_tip_title;
        }
        ((TextView) findViewById(R.id.tip_dialog_title)).setText(titleRes);
        ((TextView) findViewById(R.id.tip_dialog_message)).setText(msg);
        findViewById(R.id.tip_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
