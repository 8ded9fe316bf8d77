/*
 * Shows the about page: a title bar, the version name read from the package manager, and four
 * rows. onClick routes each row by view id: two bundled HTML pages open in OCWebActivity, a help
 * page opens in HelperActivity, and share opens a chooser built from the apps that accept plain
 * text.
 */
package com.soltavex.cleanmaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.base.SingleActivity;
import com.soltavex.cleanmaster.utils.SocialNetworkShareHelper;
import com.soltavex.cleanmaster.view.DXToast;
import com.soltavex.cleanmaster.view.OCWebActivity;
import com.soltavex.cleanmaster.view.header.HeadHelper;

import java.util.List;

/**
 * About screen: app name and version, the privacy statement, the user agreement, the help page
 * and share.
 */
public class AboutActivity extends SingleActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        HeadHelper.create(this, R.id.titlebar, R.string.opda_global_about, this).apply();
        // Starts empty, so the version text still formats if the lookup throws.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always there.
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        findViewById(R.id.about_privacy).setOnClickListener(this);
        findViewById(R.id.about_agreement).setOnClickListener(this);
        findViewById(R.id.about_help).setOnClickListener(this);
        findViewById(R.id.about_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.about_privacy) {
            // Local page loaded from the app's assets.
            OCWebActivity.start(this, "file:///android_asset/oc_privacy_statement.html");
        } else if (id == R.id.about_agreement) {
            OCWebActivity.start(this, "file:///android_asset/oc_user_agreement.html");
        } else if (id == R.id.about_help) {
            // The extra carries the help page's file name.
            startActivity(new Intent(this, HelperActivity.class).putExtra("user_experience", "user_experience.html"));
        } else if (id == R.id.about_share) {
            // Every activity that handles a plain-text ACTION_SEND; with none, a toast is shown
            // and no dialog opens.
            final List<ResolveInfo> targets = getPackageManager().queryIntentActivities(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
            if (targets.isEmpty()) {
                DXToast.makeText(this, getString(R.string.net_speed_map_share_no_app), Toast.LENGTH_SHORT).show();
                return;
            }
            // Labels keep the order of targets, so the dialog's which index maps straight back to
            // the ResolveInfo.
            CharSequence[] labels = new CharSequence[targets.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = targets.get(i).loadLabel(getPackageManager());
            }
            new AlertDialog.Builder(this).setTitle(R.string.about_share)
                    .setItems(labels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The picked ResolveInfo goes to SocialNetworkShareHelper; targets is
                            // final so this listener can read it.
                            SocialNetworkShareHelper.shareToApp(AboutActivity.this, null, targets.get(which), 0);
                        }
                    }).show();
        }
    }
}
