/*
 * Shows a full-screen hint that names this app, and closes on a tap anywhere on its root view.
 * start can be called from any context; only a context that is not an activity gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.soltavex.cleanmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cleaner.booster.master.R;

/**
 * A translucent hint over the settings screen just opened: which switch to turn on for this
 * app. Any tap closes it.
 */
public class PermissionGuideActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        // Starting an activity from a service or application context fails unless the intent asks
        // for a new task; from an activity, the screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_guide_activity);
        TextView text = findViewById(R.id.permission_guide_text);
        text.setText(getString(R.string.permission_guide_text, getString(R.string.app_name)));
        findViewById(R.id.permission_guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
