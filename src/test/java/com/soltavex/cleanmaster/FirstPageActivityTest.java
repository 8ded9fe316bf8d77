/*
 * Tests the home screen reached through the package's launcher intent. launch checks that this
 * intent names FirstPageActivity and builds the activity from it. stats calls dgb.io.a.a and then
 * returns the text of the file named by its FILE_NAME constant under the files directory, so tests
 * can look for recorded position names. The tests cover the title bar, the feature tiles, the ad
 * box's download, launch and offline branches, and the settings quick menu with its guard against
 * taps just after a dismissal.
 */
package com.soltavex.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;

import com.cleaner.booster.master.R;
import com.soltavex.boost.memorybooster.main.BoosterMainActivity;
import com.soltavex.cleanmaster.settings.SettingActivity;
import com.soltavex.cooler.ui.CpuGuardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private FirstPageActivity launch() {
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER entry, so this fails if
        // another activity is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FirstPageActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(FirstPageActivity.class, launch).setup().get();
    }

    private String stats() throws Exception {
        dgb.io.a.a(app);
        File file = new File(app.getFilesDir(), dgb.io.a.FILE_NAME);
        // A missing file reads as an empty string, so later contains checks fail instead of
        // throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void launcherRunsUnderDCAppAndReportsTheHomePage() throws Exception {
        assertTrue(app instanceof DCApp);
        // the screen's own title bar is the only one
        assertNull(launch().getActionBar());
        assertTrue(stats().contains("position_page_main"));
    }

    @Test
    public void featureTilesOpenTheirScreensFinishAndAreReported() throws Exception {
        // R.id.bar is expected to open the cleaner just as the clean tile does. Each tile gets a
        // fresh activity because each click finishes the screen.
        int[] ids = {R.id.mainpage_clean, R.id.bar, R.id.mainpage_boost, R.id.mainpage_cooler};
        Class<?>[] screens = {CleanerMainActivity.class, CleanerMainActivity.class,
                BoosterMainActivity.class, CpuGuardActivity.class};
        for (int i = 0; i < ids.length; i++) {
            FirstPageActivity activity = launch();
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        // The file is read once, after all four clicks, and must hold the position names recorded
        // by those clicks.
        String stats = stats();
        assertTrue(stats.contains("position_button_memory_accelerator"));
        assertTrue(stats.contains("position_button_cpu_cooler"));
    }

    @Test
    public void adBoxLaunchesTheInstalledAppElseDownloadsElseToastsOffline() {
        FirstPageActivity activity = launch();
        activity.findViewById(R.id.mainpage_ad).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first tap, with a network present, enqueues exactly one download and shows a toast.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        // A second tap while it downloads starts nothing new (the shadow leaves the status at 0).
        long id = Long.parseLong(app.getSharedPreferences("download_prefs", 0)
                .getString("download_id_https://apk.example/apks/own/lezhuan-2853.apk", null));
        // the package is fetched over TLS only
        assertEquals("https", shadowOf(shadowOf(dm).getRequest(id)).getUri().getScheme());
        // Marking the request as running is the state the second tap must see to skip a new
        // enqueue.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        activity.findViewById(R.id.mainpage_ad).performClick();
        assertEquals(1, shadowOf(dm).getRequestCount());

        // Installs a package that has a launcher activity, so the package manager can resolve a
        // launch intent for it; the next tap must start that activity instead of downloading.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.keyboard.lezhuan";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.keyboard.lezhuan", "com.keyboard.lezhuan.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main.getComponent());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main.getComponent(),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        activity.findViewById(R.id.mainpage_ad).performClick();
        assertEquals("com.keyboard.lezhuan", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; with the package installed, the tap is still
        // expected to show the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.mainpage_ad).performClick();
        assertEquals(app.getString(R.string.ds_ad_nonetwork_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickMenuShowsOnceAndIgnoresTapsRightAfterItsDismiss() throws Exception {
        FirstPageActivity activity = launch();
        activity.findViewById(R.id.mg_settings).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // A second tap while the menu shows must not create a new popup.
        activity.findViewById(R.id.mg_settings).performClick();
        assertTrue(menu == shadowOf(app).getLatestPopupWindow());

        android.view.ViewGroup items = (android.view.ViewGroup) menu.getContentView().findViewById(R.id.quickaction_list);
        // The first item opens settings and dismisses the menu.
        items.getChildAt(0).performClick();
        assertFalse(menu.isShowing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A tap right after the dismissal is ignored, so the latest popup is still the old one.
        activity.findViewById(R.id.mg_settings).performClick();
        assertTrue(menu == shadowOf(app).getLatestPopupWindow());
        // The 350 ms are counted on the wall clock.
        Thread.sleep(400);
        activity.findViewById(R.id.mg_settings).performClick();
        PopupWindow second = shadowOf(app).getLatestPopupWindow();
        // After 400 ms, past the 350 ms guard, a tap shows a new popup; its second item opens the
        // About screen.
        assertTrue(second != menu && second.isShowing());
        ((android.view.ViewGroup) second.getContentView().findViewById(R.id.quickaction_list)).getChildAt(1).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
