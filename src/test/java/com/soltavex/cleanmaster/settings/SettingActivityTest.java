/*
 * Drives the two lock-screen switches of SettingActivity and checks the MakingManager state, the
 * switch icons and the events written to the stats file. Turning one lock on turns the other off,
 * a second click on an enabled switch turns it off, and each change is expected in the file as an
 * event name and a JSON value separated by a tab.
 */
package com.soltavex.cleanmaster.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.cleaner.booster.master.R;
import com.lemon.sweetcandy.LockTestSupport;
import com.lemon.sweetcandy.MakingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void theTwoLockSwitchesAreExclusiveIconsFollowAndTheyAreReported() throws Exception {
        // A fresh process: no lock page has bound the stats; earlier events are written out first.
        LockTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The file is deleted before the activity starts so the text read at the end holds only
        // this test's events.
        File sink = new File(app.getFilesDir(), dgb.io.a.FILE_NAME);
        dgb.io.a.a(app);
        sink.delete();
        // setup() takes the activity through create, start and resume so its switches are laid out
        // and clickable.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MakingManager manager = MakingManager.getInstance(activity);
        ImageView normal = (ImageView) activity.findViewById(R.id.setting_switch);
        ImageView news = (ImageView) activity.findViewById(R.id.tv_newslock_switch);

        // The news lock screen is on by default.
        assertTrue(manager.isNewsAdLockEnabled());
        normal.performClick();
        assertTrue(manager.isNormalAdLockEnabled());
        assertFalse(manager.isNewsAdLockEnabled());
        // getCreatedFromResId gives the drawable resource each icon was built from: open for the
        // normal switch, closed for news.
        assertEquals(R.drawable.lock_screen_setting_switch_open, shadowOf(normal.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.lock_screen_setting_switch_close, shadowOf(news.getDrawable()).getCreatedFromResId());

        news.performClick();
        assertTrue(manager.isNewsAdLockEnabled());
        assertFalse(manager.isNormalAdLockEnabled());
        // A second click on the enabled news switch leaves both locks off.
        news.performClick();
        assertFalse(manager.isNewsAdLockEnabled());
        assertFalse(manager.isNormalAdLockEnabled());
        assertEquals(R.drawable.lock_screen_setting_switch_close, shadowOf(news.getDrawable()).getCreatedFromResId());
        dgb.io.a.a(app);
        String stats = new String(Files.readAllBytes(sink.toPath()), "UTF-8");
        assertTrue(stats.contains("lock_enabled\t{\"value\":\"normal_ad\"}"));
        assertTrue(stats.contains("lock_disabled\t{\"value\":\"news_ad\"}"));
    }
}
