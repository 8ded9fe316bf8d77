/*
 * Drives the CPU cooler screens end to end under Robolectric: the scan screen CpuGuardActivity,
 * its cool-down button, and the finish screen CPUGuardFinishActivity. Each test starts after a
 * sticky battery broadcast of 305, which is in tenths of a degree. scanWithOneApp installs one
 * running package through the support class and waits until the scan has filled the list.
 * finishStatus reads the outcome from the "cpu_guard_temp_status" extra of the next started
 * activity. waitFor pumps the main looper while background threads finish.
 */
package com.soltavex.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.FirstPageActivity;
import com.soltavex.cooler.ui.CPUGuardFinishActivity;
import com.soltavex.cooler.ui.CpuGuardActivity;
import com.soltavex.cooler.utils.GlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CoolerFlowTest extends CoolerTestSupport {
    /**
     * Package of the single running app that the scan must list and that cool-down must stop.
     */
    private static final String GAME = "com.example.hotgame";

    @Before
    public void setUp() {
        // 305 tenths is 30.5 °C, and the scan test expects the screen to show 30.0, so the
        // fraction is dropped on the way.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305));
    }

    @Test
    public void scanShowsTemperatureAndCheckedRunningApps() throws Exception {
        final CpuGuardActivity activity = scanWithOneApp();
        ListView list = activity.findViewById(R.id.cpu_list);
        // The temperature text appears only after the background scan reports, so the test polls
        // it instead of reading it right after setup.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30.0".contentEquals(((TextView) activity.findViewById(R.id.cpu_temp)).getText());
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cpu_all_content).getVisibility());
        assertEquals("°C", ((TextView) activity.findViewById(R.id.cpu_temp_unit)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.cpu_guard_temp_text_bar)).getText().toString().contains("30.0°C"));
        // The scanned app starts out checked, which the cool-down test relies on when it unchecks
        // and rechecks it.
        assertTrue(((CpuStatsMgr.AppCpuData) list.getAdapter().getItem(0)).checked);
        assertEquals(GAME, ((CpuStatsMgr.AppCpuData) list.getAdapter().getItem(0)).appInfo.pkgName);
    }

    @Test
    public void noAppFoundOrARecentCoolGoesStraightToTheFinishPage() throws Exception {
        // No processes are set here, so the scan finds no app and the activity finishes itself
        // with status 34.
        final CpuGuardActivity activity = Robolectric.buildActivity(CpuGuardActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(34, finishStatus(shadowOf(activity).getNextStartedActivity()));

        // A cool one minute ago falls inside the five-minute window that CoolerRulesTest pins. The
        // second launch therefore finishes during setup with status 33, and no waiting is needed.
        GlobalConfig.setLastCoolTime(System.currentTimeMillis() - 60 * 1000L);
        CpuGuardActivity again = Robolectric.buildActivity(CpuGuardActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(33, finishStatus(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void coolDownStopsTheSelectedAppsAndOpensTheSnowPage() throws Exception {
        final CpuGuardActivity activity = scanWithOneApp();
        ListView list = activity.findViewById(R.id.cpu_list);
        View button = activity.findViewById(R.id.cpu_bottom_content);
        // getView builds a fresh row bound to item 0, so clicks on it change the same data that
        // the list shows.
        View row = list.getAdapter().getView(0, null, list);
        // Unchecking the only app leaves nothing to stop, so the button becomes disabled and its
        // alpha drops to 0.4.
        row.findViewById(R.id.cpu_checkbox).performClick();
        assertFalse(button.isEnabled());
        assertEquals(0.4f, button.getAlpha(), 0f);
        // A tap on the row container toggles the check back on, which enables the button again.
        row.findViewById(R.id.cpu_guard_list_item_container).performClick();
        assertTrue(button.isEnabled());

        // Taken before the click so the test can check that the stored last-cool time is at least
        // this value.
        long before = System.currentTimeMillis();
        button.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Status 35 marks a finished cool-down, which opens the finish page.
        assertEquals(35, finishStatus(shadowOf(activity).getNextStartedActivity()));
        assertTrue(GlobalConfig.getLastCoolTime() >= before);
        // The kill is recorded separately from the navigation, so the test waits until the shadow
        // ActivityManager has a background kill for GAME.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GAME.equals(shadowOf(activityManager()).getBackgroundPackage());
            }
        });
    }

    @Test
    public void finishPageShowsTheResultAfterSnowOrAtOnceAndBackGoesHome() throws Exception {
        // With status 35 and normal false, the cool-down view plays first and the result page
        // stays gone until it finishes.
        final CPUGuardFinishActivity snow = finishPage(35, false).get();
        final ViewGroup snowResult = snow.findViewById(R.id.bl_result_page);
        assertEquals(View.VISIBLE, snow.findViewById(R.id.cool_down_view).getVisibility());
        assertEquals(View.GONE, snowResult.getVisibility());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return snowResult.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(snowResult.getChildCount() > 0);
        assertEquals(View.VISIBLE, snow.findViewById(R.id.iv_back).getVisibility());

        // Status 34 with normal true shows a filled result page at once.
        CPUGuardFinishActivity nothing = finishPage(34, true).get();
        ViewGroup result = nothing.findViewById(R.id.bl_result_page);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(result.getChildCount() > 0);

        // Back opens FirstPageActivity and finishes the page.
        nothing.onBackPressed();
        Intent home = shadowOf(nothing).getNextStartedActivity();
        assertEquals(FirstPageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(nothing.isFinishing());
    }

    /**
     * Builds and sets up the finish page with the two extras it reads: the status code and whether
     * the temperature was normal.
     */
    private ActivityController<CPUGuardFinishActivity> finishPage(int status, boolean normal) {
        Intent intent = new Intent(context, CPUGuardFinishActivity.class)
                .putExtra("cpu_guard_temp_status", status)
                .putExtra("cpu_guard_is_normal", normal);
        return Robolectric.buildActivity(CPUGuardFinishActivity.class, intent).setup();
    }

    /**
     * Fails unless the intent exists and targets the finish page, then returns its status, or -1
     * when the extra is missing.
     */
    private static int finishStatus(Intent intent) {
        assertNotNull(intent);
        assertEquals(CPUGuardFinishActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("cpu_guard_temp_status", -1);
    }

    private CpuGuardActivity scanWithOneApp() throws Exception {
        // installed() registers the package as well as returning its process (uid 10123, pid
        // 4321), so the scan counts it as an installed app.
        shadowOf(activityManager()).setProcesses(Collections.singletonList(installed(GAME, "Hot Game", 10123, 4321)));
        CpuGuardActivity activity = Robolectric.buildActivity(CpuGuardActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.cpu_list);
        // The scan runs off the main thread, so the test waits until exactly one row has been
        // delivered.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        return activity;
    }
}
