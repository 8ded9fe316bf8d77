/*
 * Pins down the cooler rules below the screens: the cool state right after a cool, how CpuTempMgr
 * reads thermal zones under the temporary sysfs root and falls back to the battery, how
 * StringUtils formats a temperature in Celsius or Fahrenheit, and the order of the ScanMgr
 * callbacks. zone() writes each thermal zone as a type file and a temp file under thermal/<name>,
 * inside the folder the support class points CpuTempMgr at.
 */
package com.soltavex.cooler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.soltavex.cooler.utils.GlobalConfig;
import com.soltavex.cooler.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CoolerRulesTest extends CoolerTestSupport {

    @Test
    public void coolStateIsFourOnlyWithinFiveMinutesOfTheLastCool() {
        long now = System.currentTimeMillis();
        // One minute ago gives state 4. Six minutes ago gives 1, and so does a time one minute in
        // the future, so a last-cool time ahead of the clock does not count as recent.
        GlobalConfig.setLastCoolTime(now - 60 * 1000L);
        assertEquals(4, CpuStatsMgr.getInstance().getCoolState());
        GlobalConfig.setLastCoolTime(now - 6 * 60 * 1000L);
        assertEquals(1, CpuStatsMgr.getInstance().getCoolState());
        GlobalConfig.setLastCoolTime(now + 60 * 1000L);
        assertEquals(1, CpuStatsMgr.getInstance().getCoolState());
    }

    @Test
    public void cpuZoneIsReadAndTheCodeClampedToTheResult() throws IOException {
        // Of the two zones, the result comes from cpu-thermal: its 52000 is read as 52 °C, not
        // from the 20000 in the battery-typed zone.
        zone("thermal_zone0", "battery", "20000");
        zone("thermal_zone1", "cpu-thermal", "52000");
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(52f, CpuTempMgr.getInstance().getCpuTemp(), 0f);
        // For the same 52 °C, the code is 370 with true and 520 with false, so the true variant
        // holds the code down.
        assertEquals(370, CpuStatsMgr.getInstance().getTempCode(true));
        assertEquals(520, CpuStatsMgr.getInstance().getTempCode(false));

        // Only the temp file of the cpu zone is rewritten, and updateCpuTemp must run again before
        // the codes change to 350 and 410.
        write(new File(sys.getRoot(), "thermal/thermal_zone1/temp"), "355");
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(350, CpuStatsMgr.getInstance().getTempCode(true));
        assertEquals(410, CpuStatsMgr.getInstance().getTempCode(false));
    }

    @Test
    public void batteryStandsInWhenNoSensorGivesARealReading() throws IOException {
        // The only sensor reads 150000, and it is not taken as a real reading, so with no battery
        // broadcast yet the temperature stays 0.
        zone("thermal_zone0", "x86_pkg_temp", "150000");
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(0f, CpuTempMgr.getInstance().getCpuTemp(), 0f);

        // Battery 336 tenths (33.6 °C) then gives 33, the whole degrees.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 336));
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(33f, CpuTempMgr.getInstance().getCpuTemp(), 0f);
    }

    @Test
    public void temperatureIsFormattedInTheChosenUnit() {
        // Input is in tenths of a degree, so 255 becomes "25.5" with the Celsius unit by default.
        assertArrayEquals(new String[]{"25.5", "°C"}, StringUtils.formatTemperature(255));
        // commit() writes the preference synchronously, so the next call already sees Fahrenheit:
        // 250 tenths is 25 °C, and 25 × 9/5 + 32 = 77.0 °F.
        context.getSharedPreferences("cpu_guard_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("temp_unit_celsius", false).commit();
        assertArrayEquals(new String[]{"77.0", "°F"}, StringUtils.formatTemperature(250));
    }

    @Test
    public void scanGivesTheTemperatureFirstThenTheInstalledRunningApps() throws Exception {
        zone("thermal_zone0", "tsens_tz_sensor0", "60");
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 400));
        // A running process (uid 10124) whose package was never installed, so the scan must leave
        // it out.
        ActivityManager.RunningAppProcessInfo uninstalled =
                new ActivityManager.RunningAppProcessInfo("com.example.gone", 4322, new String[]{"com.example.gone"});
        uninstalled.uid = 10124;
        shadowOf(activityManager()).setProcesses(Arrays.asList(
                installed("com.example.game", "Game", 10123, 4321), uninstalled));

        final List<Object> calls = new ArrayList<>();
        // The callbacks can arrive off the test thread, so both append to one list and the test
        // waits for two entries before it checks their order.
        ScanMgr.startScan(new ScanMgr.ScanCallBack() {
            @Override
            public void onTempChecked(boolean normal) {
                calls.add(normal);
            }

            @Override
            public void onAppsScanned(List<CpuStatsMgr.AppCpuData> result) {
                calls.add(result);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() == 2;
            }
        });
        // 60 °C and a 40 °C battery: both over their thresholds
        assertEquals(false, calls.get(0));
        List<?> apps = (List<?>) calls.get(1);
        assertEquals(1, apps.size());
        CpuStatsMgr.AppCpuData app = (CpuStatsMgr.AppCpuData) apps.get(0);
        assertEquals("com.example.game", app.appInfo.pkgName);
        assertEquals("Game", app.appInfo.getLabel());
        assertTrue(app.checked);
    }

    private void zone(String name, String type, String temp) throws IOException {
        File dir = new File(sys.getRoot(), "thermal/" + name);
        dir.mkdirs();
        write(new File(dir, "type"), type);
        write(new File(dir, "temp"), temp);
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter w = new FileWriter(file)) {
            w.write(text + "\n");
        }
    }
}
