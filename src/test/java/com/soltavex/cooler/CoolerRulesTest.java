package com.soltavex.cooler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.soltavex.cooler.utils.GlobalConfig;
import com.soltavex.cooler.utils.StringUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CoolerRulesTest {
    @Rule
    public TemporaryFolder sys = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CpuTempMgr.getInstance().sysClassDir = sys.getRoot();
    }

    @Test
    public void coolStateIsFourOnlyWithinFiveMinutesOfTheLastCool() {
        long now = System.currentTimeMillis();
        GlobalConfig.setLastCoolTime(now - 60 * 1000L);
        assertEquals(4, CpuStatsMgr.getInstance().getCoolState());
        GlobalConfig.setLastCoolTime(now - 6 * 60 * 1000L);
        assertEquals(1, CpuStatsMgr.getInstance().getCoolState());
        GlobalConfig.setLastCoolTime(now + 60 * 1000L);
        assertEquals(1, CpuStatsMgr.getInstance().getCoolState());
    }

    @Test
    public void cpuZoneIsReadAndTheCodeClampedToTheResult() throws IOException {
        zone("thermal_zone0", "battery", "20000");
        zone("thermal_zone1", "cpu-thermal", "52000");
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(52f, CpuTempMgr.getInstance().getCpuTemp(), 0f);
        assertEquals(370, CpuStatsMgr.getInstance().getTempCode(true));
        assertEquals(520, CpuStatsMgr.getInstance().getTempCode(false));

        write(new File(sys.getRoot(), "thermal/thermal_zone1/temp"), "355");
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(350, CpuStatsMgr.getInstance().getTempCode(true));
        assertEquals(410, CpuStatsMgr.getInstance().getTempCode(false));
    }

    @Test
    public void batteryStandsInWhenNoSensorGivesARealReading() throws IOException {
        zone("thermal_zone0", "x86_pkg_temp", "150000");
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(0f, CpuTempMgr.getInstance().getCpuTemp(), 0f);

        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 336));
        CpuTempMgr.getInstance().updateCpuTemp();
        assertEquals(33f, CpuTempMgr.getInstance().getCpuTemp(), 0f);
    }

    @Test
    public void temperatureIsFormattedInTheChosenUnit() {
        assertArrayEquals(new String[]{"25.5", "°C"}, StringUtils.formatTemperature(255));
        context.getSharedPreferences("cpu_guard_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("temp_unit_celsius", false).commit();
        assertArrayEquals(new String[]{"77.0", "°F"}, StringUtils.formatTemperature(250));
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
