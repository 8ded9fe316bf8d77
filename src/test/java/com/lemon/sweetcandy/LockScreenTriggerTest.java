/*
 * Checks what starts a lock page and what blocks one. Screen-off and charger broadcasts start the
 * news or the normal page according to the two switches. A page is also blocked when both switches
 * are off, when the show callback turns the news page down, or when another provider answers at
 * the partner authority. Further tests cover the setters, the provider's timestamps and the
 * remaining-charge estimate.
 */
package com.lemon.sweetcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTriggerTest extends LockTestSupport {

    /**
     * Idles the main looper so that queued broadcast receivers run, then takes the next started
     * activity and returns its class name, or null if nothing was started. Taking it consumes it,
     * so each call sees only what started since the call before.
     */
    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void appStartsTriggersScreenOffShowsNewsPlugInShowsNormal() {
        // DCApp started the triggers
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // With the default switches, screen-off starts the news page.
        assertEquals(ScreenLockContentContainer.class.getName(), nextStarted());

        // the settings screen's way of choosing the normal lock
        MakingManager manager = MakingManager.getInstance(app);
        manager.setNewsAdLockEnabled(false);
        manager.setNormalAdLockEnabled(true);
        // Plugging in at 51% starts the normal page once the switches choose it. The second
        // charging broadcast at 408 must start nothing.
        battery(app, 51, 1);
        assertEquals(SweetCandyContainer.class.getName(), nextStarted());
        // staying plugged in shows nothing more
        battery(app, 52, 1);
        assertNull(nextStarted());
    }

    @Test
    public void eachSwitchSetterWritesItsOwnFlag() {
        MakingManager manager = MakingManager.getInstance(app);
        // normal switch turned on (SettingActivity)
        manager.setNewsAdLockEnabled(false);
        // Each pair sets the other switch off first and then this one on, and the asserts show
        // that each setter changes only its own flag.
        manager.setNormalAdLockEnabled(true);
        assertEquals(true, manager.isNormalAdLockEnabled());
        assertEquals(false, manager.isNewsAdLockEnabled());
        // news switch turned on
        manager.setNormalAdLockEnabled(false);
        manager.setNewsAdLockEnabled(true);
        assertEquals(false, manager.isNormalAdLockEnabled());
        assertEquals(true, manager.isNewsAdLockEnabled());
    }

    @Test
    public void bothSwitchesOffOrProtectTimeLaunchNothing() {
        MakingManager manager = MakingManager.getInstance(app);
        manager.setNewsAdLockEnabled(false);
        MakingSweetCandyHelper.tryShowLockScreen(app);
        assertNull(nextStarted());

        manager.setNewsAdLockEnabled(true);
        // The news switch is on again, but the callback's isNewsShowEnabled returns false, and
        // that alone is enough to block the launch.
        manager.setLockShowConfigCallBack(new LockShowConfigCallBack() {
            @Override public boolean isAdShowEnabled() { return true; }
            @Override public boolean isNewsShowEnabled() { return false; }
            @Override public boolean isTriggerEnabled() { return true; }
        });
        MakingSweetCandyHelper.tryShowLockScreen(app);
        assertNull(nextStarted());
    }

    @Test
    public void partnerLockScreenTakesPrecedence() {
        // A provider registered at the partner authority answers the timestamp call, and
        // tryShowLockScreen then starts nothing.
        Robolectric.setupContentProvider(PartnerProvider.class, "com.dianxinos.dxbs.DuCandyCooProvider");
        MakingSweetCandyHelper.tryShowLockScreen(app);
        assertNull(nextStarted());
    }

    @Test
    public void providerServesTheStampsAndASwitchRenewsThem() {
        // The app's own provider lives at its package name plus ".DuCandyCooProvider" and answers
        // through ContentResolver.call with a method name.
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".DuCandyCooProvider");
        long first = app.getContentResolver().call(uri, "get_du_candy_time_stamp", null, null)
                .getLong("du_candy_time_stamp_key");
        // The stamp served is the one in MakingConfigs, and it is already positive without any
        // switch having been changed.
        assertEquals(MakingConfigs.getInstance(app).getCandyTimeStamp(), first);
        assertEquals(true, first > 0);

        MakingManager.getInstance(app).setNewsAdLockEnabled(true);
        Bundle last = app.getContentResolver().call(uri, "get_du_candy_last_time_stamp", null, null);
        // After a switch changes, the old stamp is served as the last stamp and the current one is
        // no smaller.
        assertEquals(first, last.getLong("du_candy_last_time_stamp_key"));
        long now = app.getContentResolver().call(uri, "get_du_candy_time_stamp", null, null)
                .getLong("du_candy_time_stamp_key");
        assertEquals(true, now >= first);
    }

    @Test
    public void remainingChargeTimeFollowsTheMeasuredRate() {
        MakingTimeHelper helper = MakingTimeHelper.getInstance(app);
        helper.updateChargingState(1, 50, 100, 1000L, false);
        // Level 50 at 1000 ms and level 51 at 61000 ms give 60000 ms for one level. From 51 to the
        // scale of 100 the result is 49 × 60 + 600 = 3540 seconds.
        helper.updateChargingState(1, 51, 100, 61000L, false);
        // 49 levels at 60 s each, plus the 600 s margin
        assertEquals(49 * 60 + 600, MakingSweetCandyHelper.getRemainingSeconds(app));
    }

    /**
     * Answers every call method with a time stamp of 1 under the time-stamp key. Its other
     * operations return null or 0.
     */
    public static class PartnerProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putLong("du_candy_time_stamp_key", 1L);
            return b;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
