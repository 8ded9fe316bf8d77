/*
 * Runs the memory booster screen end to end on a faked system. setUp reports 4 GB of memory with 1
 * GB free and clears the last boost time. runApps installs each package and reports one process
 * for it. Each test drives the main fragment through scan, selection, boost, the result screen and
 * the back dialog. Work that finishes away from the main thread is awaited with idleUntil, and
 * fixed idleFor spans let timed animations end before their final state is read.
 */
package com.soltavex.boost.memorybooster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.boost.memorybooster.main.view.InstruPanelView;
import com.soltavex.boost.memorybooster.taskman.PhoneAccelerateHelper;
import com.soltavex.boost.memorybooster.taskman.ProcessItem;
import com.soltavex.boost.memorybooster.ui.HorizontalListView;
import com.soltavex.cleanmaster.FirstPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BoosterFlowTest {
    private Context context;
    private ActivityManager am;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB and 1L << 30 is 1 GiB, so 3 of 4 GiB are used, the 0.75 the gauge is
        // checked against.
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(info);
        // A zero last-boost time keeps the screen on the scan. recentBoostShowsFullyBoosted
        // overrides it with a recent time to reach the result screen directly.
        PhoneAccelerateHelper.saveLastBoostTime(0);
    }

    private void runApps(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            // Package i gets uid 10100+i and pid 200+i, so the second one is uid 10101 with pid
            // 201. The process uid matches the installed uid.
            install(packages[i], 10100 + i, false);
            ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
                    packages[i], 200 + i, new String[]{packages[i]});
            p.uid = 10100 + i;
            processes.add(p);
        }
        shadowOf(am).setProcesses(processes);
    }

    private void install(String pkg, int uid, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        // runApps always passes false, so every app it installs is third-party.
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(pi);
    }

    /** Runs the main looper until the condition holds; the presenter works on its own thread. */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds. Each sleeps 10 ms of real time so the other thread can progress,
        // then advances the main looper by 100 ms.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is called once more, so a timeout fails here instead of silently
        // continuing.
        assertTrue(condition.call());
    }

    private static void idleFor(long ms) {
        // Advances Robolectric's main-looper clock by ms, running every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private BoosterMainActivity start() {
        ActivityController<BoosterMainActivity> controller =
                Robolectric.buildActivity(BoosterMainActivity.class).setup();
        return controller.get();
    }

    private static BoostMainFragment mainFragment(BoosterMainActivity activity) {
        return (BoostMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fg_main);
    }

    @Test
    public void scanListsRunningAppsAndTapsChangeTheTotal() throws Exception {
        runApps("com.example.one", "com.example.two", "com.google.android.gms");
        final BoosterMainActivity activity = start();
        final HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.applist);
        final Button button = (Button) activity.findViewById(R.id.bottom_button);
        idleUntil(() -> mainFragment(activity).boostedMemory > 0);
        // whitelisted gms stays out
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, list.getChildCount());
        idleFor(4000);
        // After 4000 ms the entrance animation has finished, so the count shows both listed apps.
        assertEquals("2", ((TextView) activity.findViewById(R.id.ftv_app_nums)).getText().toString());
        // the gauge drained to used/total: 3 of 4 GB
        assertEquals(0.75f, ((InstruPanelView) activity.findViewById(R.id.instru_panel)).getInstrumentPercent(), 0.01f);
        // Each app lists as 1KB, so two selected apps total 2KB.
        assertEquals("Boost 2KB", button.getText().toString());

        View first = list.getChildAt(0);
        // Tapping an item deselects it: the total drops from 2KB to 1KB, and after the second tap
        // nothing is selected, so the button shows boosted_none.
        list.performItemClick(first, 0, 0);
        assertEquals("Boost 1KB", button.getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(context.getString(R.string.boosted_none), button.getText().toString());
    }

    @Test
    public void boostStopsSelectedAppsAndShowsResult() throws Exception {
        runApps("com.example.one", "com.example.two");
        final BoosterMainActivity activity = start();
        final HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.applist);
        idleUntil(() -> mainFragment(activity).boostedMemory > 0);
        idleFor(4000);
        // Deselecting the first app leaves only com.example.two to stop, which is why it is the
        // package killed at 449.
        list.performItemClick(list.getChildAt(0), 0, 0);

        activity.findViewById(R.id.bottom_button).performClick();
        // Boosting ends by swapping the main fragment for the result fragment.
        idleUntil(() -> activity.currentFragment instanceof BoostResultFragment);
        assertEquals("com.example.two", shadowOf(am).getBackgroundPackage());
        // The boost saves its time, so it must be within the last minute.
        assertTrue(System.currentTimeMillis() - PhoneAccelerateHelper.getLastBoostTime() < 60_000);
        idleFor(1000);
        TextView release = (TextView) activity.findViewById(R.id.tv_release);
        // Only the one selected app was stopped, so 1 KB is shown as released.
        assertEquals("1 KB\n" + context.getString(R.string.released), release.getText().toString());

        idleFor(3000);
        // After 3000 ms more, the group is only required to have some child.
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.group_parent)).getChildCount() > 0);
        activity.onBackPressed();
        // Back on the result screen opens FirstPageActivity and finishes this activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recentBoostShowsFullyBoosted() throws Exception {
        runApps("com.example.one");
        // A boost one minute ago counts as recent, so the activity skips the scan and goes
        // straight to the result fragment with fully_boosted.
        PhoneAccelerateHelper.saveLastBoostTime(System.currentTimeMillis() - 60_000);
        final BoosterMainActivity activity = start();
        idleUntil(() -> activity.currentFragment instanceof BoostResultFragment);
        idleFor(500);
        TextView release = (TextView) activity.findViewById(R.id.tv_release);
        assertEquals(context.getString(R.string.fully_boosted), release.getText().toString());
    }

    @Test
    public void backWhileBoostingAsksAndCancelShowsResult() throws Exception {
        runApps("com.example.one");
        final BoosterMainActivity activity = start();
        idleUntil(() -> mainFragment(activity).boostedMemory > 0);
        idleFor(4000);
        activity.findViewById(R.id.bottom_button).performClick();
        // The click starts boosting without any looper idle.
        assertTrue(mainFragment(activity).isBoosting());

        activity.onBackPressed();
        // Back during a boost keeps the activity and shows a confirm dialog instead.
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and moves to the result fragment.
        dialog.findViewById(R.id.booster_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.currentFragment instanceof BoostResultFragment);
    }
}
