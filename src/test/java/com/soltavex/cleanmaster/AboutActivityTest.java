/*
 * Walks the About screen's links. It checks the version text, and that the privacy statement and
 * user agreement both open OCWebActivity with different urls. It checks the help page, and a share
 * picker built from the apps that answer a plain-text send intent. Each click is verified through
 * the next intent the shadow activity recorded. Each click must therefore start exactly one
 * activity to keep that queue in step.
 */
package com.soltavex.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.view.OCWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionAndOpensStatementsHelpAndShare() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        activity.findViewById(R.id.about_privacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(OCWebActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy url is told apart from the agreement only by lacking the oc_user_agreement
        // marker.
        assertTrue(!privacy.getStringExtra("url").contains("oc_user_agreement"));
        activity.findViewById(R.id.about_agreement).performClick();
        assertTrue(shadow.getNextStartedActivity().getStringExtra("url").contains("oc_user_agreement"));

        activity.findViewById(R.id.about_help).performClick();
        Intent help = shadow.getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), help.getComponent().getClassName());
        // The help extra uses the literal key user_experience with the page file name as its
        // value.
        assertEquals("user_experience.html", help.getStringExtra("user_experience"));

        for (String app : new String[] {"Mail", "Chat"}) {
            ResolveInfo target = new ResolveInfo();
            target.nonLocalizedLabel = app;
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = "com.example." + app;
            target.activityInfo.name = "com.example.ShareActivity";
            // Mail and Chat both answer the same ACTION_SEND text/plain intent, registered in that
            // order.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        }
        activity.findViewById(R.id.about_share).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The picker keeps registration order, so Chat is item 1 and Mail item 0.
        assertEquals("Chat", picker.getItems()[1].toString());
        picker.clickOnItem(1);
        Intent share = shadow.getNextStartedActivity();
        // The share intent is aimed at the chosen app's package, com.example.Chat.
        assertEquals("com.example.Chat", share.getComponent().getPackageName());
        // The shared text must include the share url from SocialNetworkShareHelper.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(com.soltavex.cleanmaster.utils.SocialNetworkShareHelper.getShareUrl()));
    }
}
