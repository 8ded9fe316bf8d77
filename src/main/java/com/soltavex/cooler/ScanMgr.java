/*
 * Runs a cooler scan on a new background thread: it refreshes and reads the CPU temperature,
 * compares it and the battery temperature against stored normal thresholds, and reports the result
 * through ScanCallBack. It then builds one AppCpuData per running process whose package resolves
 * to an AppInfo and reports that list. Both results are handed to DCApp.post, the temperature
 * result first, and a null callback simply skips delivery.
 */
package com.soltavex.cooler;

import com.soltavex.boost.memorybooster.taskman.PhoneAccelerateHelper;
import com.soltavex.boost.memorybooster.taskman.ProcessItem;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cooler.utils.AppInfo;
import com.soltavex.cooler.utils.AppManager;
import com.soltavex.cooler.utils.MobileInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanMgr {

    public static void startScan(ScanCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The temperature must be refreshed before it is read, so getCpuTemp reflects this
                // scan.
                CpuTempMgr.getInstance().updateCpuTemp();
                int temp = (int) CpuTempMgr.getInstance().getCpuTemp();
                int battery = MobileInfo.getBatteryTemp();

                int normalTemp = CpuDataMgr.getInstance().getNormalTemp();
                int normalBattery = CpuDataMgr.getInstance().getNormalBattery();

                // Either reading below its threshold is enough: CPU 45 against normal 42 with
                // battery 30 against normal 35 is still acceptable because the battery is below.
                final boolean acceptable = temp < normalTemp || battery < normalBattery;
                DCApp.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onTempChecked(acceptable);
                        }
                    }
                });

                // App collection starts only after the temperature result has been posted, so that
                // callback is queued ahead of onAppsScanned.
                final List<CpuStatsMgr.AppCpuData> cpuDatas = collectAppCpuData();
                DCApp.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onAppsScanned(cpuDatas);
                        }
                    }
                });
            }
        }).start();
    }

    public static List<CpuStatsMgr.AppCpuData> collectAppCpuData() {
        List<CpuStatsMgr.AppCpuData> result = new ArrayList<>();

        List<ProcessItem> list = PhoneAccelerateHelper.getRunningProcesses(false, (byte)1);
        // A null or empty process list yields an empty, non-null result.
        if (list == null || list.size() == 0) {
            return result;
        }
        for (ProcessItem process : list) {
            AppInfo info = AppManager.getAppInfo(process.packageName);
            if (null != info) {
                CpuStatsMgr.AppCpuData data = new CpuStatsMgr.AppCpuData();
                data.appInfo = info;
                // Rows start checked so every found app is selected by default; percent and grade
                // stay at 0 here.
                data.checked = true;
                result.add(data);
            }
        }
        return result;
    }

    public interface ScanCallBack {
        void onTempChecked(boolean normal);

        void onAppsScanned(List<CpuStatsMgr.AppCpuData> result);
    }
}
