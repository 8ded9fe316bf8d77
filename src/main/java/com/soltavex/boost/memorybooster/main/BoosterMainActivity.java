/*
 * Hosts the memory boost screen. Static start helpers launch it, optionally beneath other
 * activities, and record a "show" event with the caller's source. onCreate initializes the
 * procedure ad and puts a BoostMainFragment in the fg_main container. Back, or a return from
 * request code 0, asks that fragment whether a boost is running, then either shows the cancel
 * dialog or leaves for FirstPageActivity.
 */
package com.soltavex.boost.memorybooster.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.cleaner.booster.master.R;
import com.soltavex.ad.controller.CleanProcedure1AdControler;
import com.soltavex.boost.memorybooster.main.view.BoosterCancelDialog;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.FirstPageActivity;
import com.soltavex.cleanmaster.base.SingleActivity;

import java.util.HashMap;

import omni.cleaner.ad.AdStatsReportHelper;

public class BoosterMainActivity extends SingleActivity {
    private BoostMainFragment mainFragment = null;
    public Fragment currentFragment;
    private BoosterCancelDialog cancelDialog;

    public static void start(@NonNull Context context, @NonNull String source) {
        Intent intent = new Intent(context, BoosterMainActivity.class);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        reportShow(source);
    }

    /**
     * Launches every class in chain at once; the last one ends up on top with the others beneath
     * it in order. For chain (FirstPageActivity, BoosterMainActivity), Back from the booster would
     * reach FirstPageActivity. A null or empty chain starts nothing and reports nothing.
     */
    public static void startWithChain(@NonNull Context context, @NonNull String source, Class<?>... chain) {
        if (chain == null || chain.length == 0) {
            return;
        }
        Intent[] intents = new Intent[chain.length];
        for (int i = 0; i < chain.length; i++) {
            Intent intent = new Intent(context, chain[i]);
            // Only the first intent gets task flags: from a non-Activity context it opens a new
            // task and clears whatever that task held, so the chain becomes the whole back stack.
            if (i == 0 && !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intents[i] = intent;
        }
        context.startActivities(intents);
        reportShow(source);
    }

    /**
     * Each launch is reported under the fixed memory accelerator position, tagged with the
     * caller's source.
     */
    private static void reportShow(String source) {
        HashMap<String, String> infocMap = new HashMap<>();
        infocMap.put("action", "show");
        infocMap.put("source", source);
        infocMap.put("position", "position_page_memory_accelerator");
        AdStatsReportHelper.getInstance(DCApp.getInstance()).report("function_report", infocMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is set.
        showCleanAd();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booster_activity_main);
        mainFragment = new BoostMainFragment();
        // A new BoostMainFragment replaces whatever is in fg_main on every creation, including a
        // recreated activity, and mainFragment always points to this new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fg_main, mainFragment).commit();
        currentFragment = mainFragment;
    }

    private void showCleanAd() {
        CleanProcedure1AdControler cleanProcedureAdControler = CleanProcedure1AdControler
                .getInstance();
        if (cleanProcedureAdControler.isAdEnabled()) {
            // The listener is cleared before init, so no callback set by an earlier screen stays
            // attached.
            cleanProcedureAdControler.setAdListener(null);
            cleanProcedureAdControler.init(this, "position_memory");
        }
    }

    @Override
    public void onBackPressed() {
        // While boosting, Back asks whether to stop. Otherwise it never pops to the previous
        // activity; it always opens FirstPageActivity and closes this one.
        if (mainFragment.isBoosting()) {
            showCancelDialog();
            return;
        }
        Intent intent = new Intent(this, FirstPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the request with code 0 while a boost is still running brings up the same
        // stop prompt as Back.
        if (requestCode == 0 && mainFragment.isBoosting()) {
            showCancelDialog();
        }
    }

    /**
     * Does nothing when the dialog was never created.
     */
    public void dismissCancelDialog() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
    }

    private void showCancelDialog() {
        // The dialog is built once and reused; its button listeners refer to mainFragment, while
        // title, content and centered gravity are set again on each show. Cancel ends the boost by
        // showing the result fragment; Continue just closes the dialog.
        if (cancelDialog == null) {
            cancelDialog = new BoosterCancelDialog(this);
            cancelDialog.setCancelButton(R.string.booster_cancel_dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    mainFragment.showResultFragment();
                }
            });
            cancelDialog.setContinueButton(R.string.booster_cancel_dialog_continue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.setTitle(R.string.booster_cancel_dialog_title);
        cancelDialog.setContent(getString(R.string.booster_cancel_dialog_content));
        cancelDialog.getWindow().setGravity(Gravity.CENTER);
        cancelDialog.show();
    }

}
