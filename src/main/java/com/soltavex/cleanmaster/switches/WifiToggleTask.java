/*
 * Switches Wi-Fi on or off on a background thread, then on the UI thread refreshes the tracker
 * state and shows a toast. The caller must set context, tracker and enabled before execute, and
 * tracker.wifiManager must already be non-null.
 */
package com.soltavex.cleanmaster.switches;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.DCApp;

class WifiToggleTask extends AsyncTask<Void, Void, Void> {
    // these fields must be set by caller
    Context context;
    WifiStateTracker tracker;
    boolean enabled;

    @Override
    protected Void doInBackground(Void... params) {
        tracker.wifiManager.setWifiEnabled(this.enabled);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        tracker.refreshState(context);
        // The toast reflects the requested value, not the refreshed state.
        int msg = enabled ? R.string.switchwidget_wifi_on : R.string.switchwidget_wifi_off;
        DCApp.showToast(msg, Toast.LENGTH_SHORT);
    }

}
