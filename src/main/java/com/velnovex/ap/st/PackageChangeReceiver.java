/*
 * Turns package install, update and uninstall broadcasts into one deferred stats event each, named
 * by the package in the intent's data URI. It reads the static StatsLogger.instance on each
 * broadcast, so events are recorded only once that logger is set.
 */
package com.velnovex.ap.st;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import ad.policy.StatsLogger;

/**
 * Records package add/replace/remove as a stats event. Does nothing before the ad layer is
 * initialised.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StatsLogger logger = StatsLogger.instance;
        Uri data = intent.getData();
        String action = intent.getAction();
        // Without a logger, a data URI or an action, the broadcast is dropped and nothing is
        // recorded.
        if (logger == null || data == null || action == null) {
            return;
        }
        String act;
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                act = "add";
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                act = "replace";
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                act = "remove";
                break;
            // Any other action is dropped here.
            default:
                return;
        }
        try {
            JSONObject point = new JSONObject();
            point.put("key", "pkg");
            point.put("act", act);
            // For the URI package:com.example.game the scheme-specific part is com.example.game.
            point.put("pkg", data.getSchemeSpecificPart());
            point.put("ts", System.currentTimeMillis());
            // Any exception while building or recording the event is swallowed.
            logger.recordEventDeferred(point);
        } catch (Exception ignored) {
        }
    }
}
