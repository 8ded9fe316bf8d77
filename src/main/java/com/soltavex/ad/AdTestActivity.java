/*
 * Test activity that loads an unlock-cleaner fullscreen ad through one handler and shows it
 * through another, writing each listener callback into a text view. loadInterAd must run before
 * showInterAd; otherwise showing only clears the log and returns.
 */
package com.soltavex.ad;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.unlockcleaner.ad.UnlockCleanerAdControler;

import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

public class AdTestActivity extends Activity {

    private UnlockCleanerAdControler adController;
    private TextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        textView = findViewById(R.id.textView);
    }

    /**
     * A null argument clears the log; any other text is appended on a new line after the current
     * contents.
     */
    private void appendLog(String text) {
        if (text == null) {
            textView.setText("");
        } else {
            textView.setText(textView.getText() + "\n" + text);
        }
    }

    public void loadInterAd(View v) {
        // Each call builds a fresh controller for ad id 10018 and drops any earlier one, so a
        // later show uses only the latest load.
        adController = new UnlockCleanerAdControler(this, 10018);
        adController.loadAd();
    }

    public void showInterAd(View v) {
        // The log is cleared before each show attempt, so only this attempt's callbacks appear.
        appendLog(null);
        if (adController == null) {
            return;
        }
        adController.setAdListener(new FullscreenFeedAdController.FullscreenAdListener() {
            @Override
            public void onAdShow() {
                appendLog("onAdShow");
            }

            @Override
            public void onAdClicked() {
                appendLog("onAdClicked");
            }

            @Override
            public void onAdDismiss() {
                appendLog("onAdDismiss");
            }
        });

        adController.showAd(this);
    }
}
