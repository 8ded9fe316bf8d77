/*
 * Drives the cleaner screen end to end under Robolectric. setUp plants three kinds of junk files
 * on the emulated external storage, grants storage access, dates the last scan ten minutes back
 * and registers two fullscreen ad controllers with nothing cached. Scan and clean results reach
 * the page as main-looper messages, so most tests build the activity and then poll with runUntil
 * until a view condition holds. Helpers find adapter groups by class, sum the selected sizes and
 * flatten a view tree's text, which gives the expected numbers and labels. The tests cover
 * launching, the junk list and its selection, cleaning, back during a scan or a clean, and the
 * quick rescan path.
 */
package com.soltavex.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.ad.controller.CleanProcedure1AdControler;
import com.soltavex.ad.controller.CleanProcedure2AdControler;
import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.utils.StringUtils;
import com.soltavex.cleanmaster.view.trash.TrashApkGroup;
import com.soltavex.cleanmaster.view.trash.TrashCleanListAdapter;
import com.soltavex.cleanmaster.view.trash.TrashGroup;
import com.soltavex.cleanmaster.view.trash.TrashResidualGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import omni.cleaner.ad.AdControllerPool;

@RunWith(RobolectricTestRunner.class)
public class CleanerMainActivityTest {

    private Application app;
    /**
     * The planted files are kept so that tests can check which of them a clean removed and which
     * survived.
     */
    private File cache;
    private File residual;
    private File apk;

    /** Junk of three kinds on the emulated storage; storage granted; the last scan long ago; no ad ready. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the shadow application before any activity is built, so
        // permission checks made later by the activities pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // The sizes 4096, 8192 and 2048 differ so each group's total identifies its file. The
        // cache sits under this app's own package directory, the residual under a package that is
        // not installed, and the APK under Download.
        cache = TestFiles.write(root, "Android/data/" + app.getPackageName() + "/cache/junk.tmp", 4096);
        residual = TestFiles.write(root, "Android/data/com.gone.app/files/left.dat", 8192);
        apk = TestFiles.write(root, "Download/old.apk", 2048);
        // Ten minutes back, unlike the one minute the rescan test sets, so the activities in the
        // other tests produce a junk list rather than going straight to the result page.
        GlobalConfigsMgr.setLastScanTime(app, System.currentTimeMillis() - 10 * 60 * 1000);
        // Clean-step ad controllers with nothing cached, so no ad screen comes between the steps.
        AdControllerPool.addFullscreenController(10014L, new CleanProcedure1AdControler(app, 10014L));
        AdControllerPool.addFullscreenController(10015L, new CleanProcedure2AdControler(app, 10015L));
    }

    /**
     * Checks done up to 600 times. After each miss it advances the paused main looper's clock by
     * 50 ms, running whatever became due, and then sleeps 5 ms of wall time so work on other
     * threads gets time to post. The budget is 600 × 50 ms = 30 s of looper time, after which the
     * test fails with what names the awaited state.
     */
    private static void runUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        fail("never reached: " + what);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown. If the id is not in the
     * current layout, findViewById returns null and this throws NullPointerException.
     */
    private static boolean shows(CleanerMainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The scan counts as finished only when the list is visible and the bottom button is enabled
     * together. The list is returned so that callers can reach its adapter.
     */
    private static ExpandableListView scannedList(CleanerMainActivity activity) throws InterruptedException {
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list);
        final Button clean = (Button) activity.findViewById(R.id.bottom_button);
        runUntil("the junk list", () -> list.getVisibility() == View.VISIBLE && clean.isEnabled());
        return list;
    }

    /**
     * Matches by runtime class, so a subclass also matches, and the tests do not depend on group
     * order. The first match wins; if there is none, an AssertionError naming the class fails the
     * test.
     */
    private static int groupIndex(TrashCleanListAdapter adapter, Class<? extends TrashGroup> type) {
        for (int i = 0; i < adapter.getGroups().size(); i++) {
            if (type.isInstance(adapter.getGroups().get(i))) {
                return i;
            }
        }
        throw new AssertionError("no group " + type.getSimpleName());
    }

    /**
     * Sums in a long, so large totals do not overflow an int; an empty list gives 0.
     */
    private static long size(List<TrashItem> items) {
        long size = 0;
        for (TrashItem item : items) {
            size += item.size;
        }
        return size;
    }

    /**
     * Collects every TextView's text depth first, each followed by a newline, so card contents can
     * be searched with contains. Views that are neither TextView nor ViewGroup add nothing, and a
     * TextView's own children are never visited.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void launchStartsTheCleanerOnItsOwnTaskAndBackStackPutsItOnTop() {
        // Called with the application context, so the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK; starting an activity from outside an activity requires it.
        CleanerMainActivity.launch(app, "source_main");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanerMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        CleanerMainActivity.launchWithBackStack(app, "source_main", FirstPageActivity.class, CleanerMainActivity.class);
        Intent one = shadowOf(app).getNextStartedActivity();
        Intent other = shadowOf(app).getNextStartedActivity();
        // The two started intents are told apart by class name rather than by order, so the test
        // holds whichever one comes first.
        Intent bottom = one.getComponent().getClassName().equals(FirstPageActivity.class.getName()) ? one : other;
        Intent top = bottom == one ? other : one;
        // The home screen at the bottom must carry both NEW_TASK and CLEAR_TASK, replacing the
        // task. The cleaner on top must carry neither, so it stacks above home inside that same
        // task.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(FirstPageActivity.class.getName(), bottom.getComponent().getClassName());
        assertEquals(task, bottom.getFlags() & task);
        assertEquals(CleanerMainActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(0, top.getFlags() & task);
    }

    @Test
    public void scanListsTheJunkByKindAndTheSelectionDrivesTheCleanButton() throws Exception {
        ActivityController<CleanerMainActivity> controller = Robolectric.buildActivity(CleanerMainActivity.class).setup();
        CleanerMainActivity activity = controller.get();
        Button clean = (Button) activity.findViewById(R.id.bottom_button);
        ExpandableListView list = scannedList(activity);

        TrashCleanListAdapter adapter = (TrashCleanListAdapter) list.getExpandableListAdapter();
        int residualGroup = groupIndex(adapter, TrashResidualGroup.class);
        // The residual group holds only the 8192-byte file left under the uninstalled package's
        // directory, and it starts expanded.
        assertEquals(8192, adapter.getGroups().get(residualGroup).getSize());
        assertTrue(list.isGroupExpanded(residualGroup));
        // This is the size selected by default before any click; the button label below is derived
        // from it.
        long selected = size(adapter.getSelectedItems());

        // A group view built here shares the adapter's data, so clicking its check deselects the
        // whole residual group. The label then shows selected − 8192; for example, if only the
        // three planted files were selected, that is 14336 − 8192 = 6144 bytes.
        View row = adapter.getGroupView(residualGroup, true, null, list);
        row.findViewById(R.id.group_check).performClick();
        assertEquals(activity.getString(R.string.trash_clean_oneshot, StringUtils.formatSize(selected - 8192)),
                clean.getText().toString());
        assertTrue(clean.isEnabled());

        // The APK row opens its details.
        int apkGroup = groupIndex(adapter, TrashApkGroup.class);
        // Clicking the flat position of the APK group's first child goes through the list's
        // child-click handling, which is expected to open a details dialog whose path line names
        // the planted APK.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(apkGroup, 0)), 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.trash_clean_path, apk.getPath()),
                ((TextView) details.findViewById(R.id.message_path)).getText().toString());

        // The scan posted the junk notification; opening the cleaner from it cancels it.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected after the scan.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's saved content intent is delivered to the same activity instance
        // through newIntent; afterwards the manager must hold no notifications.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void cleaningDeletesTheSelectionStoresTheTotalAndShowsTheResult() throws Exception {
        CleanerMainActivity activity = Robolectric.buildActivity(CleanerMainActivity.class).setup().get();
        ExpandableListView list = scannedList(activity);
        TrashCleanListAdapter adapter = (TrashCleanListAdapter) list.getExpandableListAdapter();
        // Deselects the APK group, so the clean should remove only the cache and residual files.
        adapter.getGroupView(groupIndex(adapter, TrashApkGroup.class), true, null, list)
                .findViewById(R.id.group_check).performClick();
        long selected = size(adapter.getSelectedItems());
        // The stored cleaned size is a running total, so the expected value is before + selected
        // rather than selected alone.
        long before = GlobalConfigsMgr.getCleanedSize(app);

        activity.findViewById(R.id.bottom_button).performClick();
        // The result page counts as shown when the card area is visible and the clean layout is
        // not. File deletion is polled on its own instead of being assumed from the page switch.
        runUntil("the result page", () -> shows(activity, R.id.card_area) && !shows(activity, R.id.trash_clean_layout));
        runUntil("the files deleted", () -> !cache.exists() && !residual.exists());
        // The deselected APK must survive the clean.
        assertTrue(apk.exists());
        assertEquals(before + selected, GlobalConfigsMgr.getCleanedSize(app));
        // splitSize returns the number and the unit as separate strings; the card is expected to
        // show them joined with nothing between.
        String[] cleaned = StringUtils.splitSize(selected);
        assertTrue(texts(activity.findViewById(R.id.card_area)).contains(cleaned[0] + cleaned[1]));
    }

    /**
     * Back pressed on a cleaner resumed with its scan just started (its results reach the page only
     * through the main looper, so it is still scanning); then the page is shown. Returns the dialog.
     */
    private static Dialog backWhileScanning(ActivityController<CleanerMainActivity> controller) {
        controller.create().start().resume().get().onBackPressed();
        controller.visible();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backStopsAScanAfterAskingAndThenLeavesForHome() throws Exception {
        ActivityController<CleanerMainActivity> controller = Robolectric.buildActivity(CleanerMainActivity.class);
        Dialog dialog = backWhileScanning(controller);
        CleanerMainActivity activity = controller.get();
        assertEquals(activity.getString(R.string.trash_scan_stopped_dialog_title),
                ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
        // OK confirms the stop.
        dialog.findViewById(R.id.common_dialog_ok).performClick();
        // What was found before the stop is listed; with nothing found the result page follows.
        runUntil("the partial results", () -> shows(activity, R.id.card_area) || shows(activity, R.id.list));
        // Stopping the scan must not leave the screen or start another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second back, with no scan running, opens the home screen and finishes the cleaner.
        activity.onBackPressed();
        assertEquals(FirstPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileCleaningAsksAboutTheCleanAndEndsItAtOnce() throws Exception {
        ActivityController<CleanerMainActivity> controller = Robolectric.buildActivity(CleanerMainActivity.class);
        Dialog dialog = backWhileScanning(controller);
        CleanerMainActivity activity = controller.get();
        // Cancel dismisses the prompt and lets the scan run to the end.
        dialog.findViewById(R.id.common_dialog_cancel).performClick();
        scannedList(activity);

        activity.findViewById(R.id.bottom_button).performClick();
        activity.onBackPressed();
        // assertSame shows that no second dialog was created: the prompt object from the scan is
        // reused, with its title changed to the clean one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.trash_clean_stopped_dialog_title),
                ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
        dialog.findViewById(R.id.common_dialog_ok).performClick();
        // Confirming ends the clean at once. The bottom button shows the finished label before any
        // looper time passes, and the result page follows later.
        assertEquals(activity.getString(R.string.trash_scan_finish),
                ((Button) activity.findViewById(R.id.bottom_button)).getText().toString());
        runUntil("the result page", () -> shows(activity, R.id.card_area));
    }

    @Test
    public void aRescanWithinTwoMinutesOnlyAnimatesThenOffersThePermissionGuideAndAbout() throws Exception {
        // Only one minute since the last scan, so this run is expected to animate package names
        // and go straight to the result page without a list.
        GlobalConfigsMgr.setLastScanTime(app, System.currentTimeMillis() - 60 * 1000);
        GlobalConfigsMgr.setShowPermissionGuide(app, true);
        CleanerMainActivity activity = Robolectric.buildActivity(CleanerMainActivity.class).setup().get();
        TextView path = (TextView) activity.findViewById(R.id.trash_scanning_content);
        // Formatting trash_scanning_path with an empty argument gives the prefix of every scanning
        // line, so startsWith matches whatever package name is shown.
        runUntil("the package names", () -> path.getText().toString().startsWith(
                activity.getString(R.string.trash_scanning_path, "")));
        runUntil("the result page", () -> shows(activity, R.id.card_area));
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());

        // The guide card asks for the missing permissions; once granted, the result card follows.
        activity.findViewById(R.id.permission_guild_btn).performClick();
        // Answers the activity's last permission request with every requested permission granted,
        // echoing back its own request code and permission names.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
        // After the grant, the guide button is removed from the hierarchy rather than just hidden.
        assertNull(activity.findViewById(R.id.permission_guild_btn));
        assertTrue(texts(activity.findViewById(R.id.card_area)).contains(activity.getString(R.string.scan_end_no_trash)));
        // The result card is found by its view tag, searched only within the card area.
        assertNotNull(activity.findViewById(R.id.card_area).findViewWithTag("position_page_main_clean_result"));

        activity.findViewById(R.id.header_right).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertNotNull(menu);
        ((ViewGroup) menu.getContentView().findViewById(R.id.quickaction_list)).getChildAt(0).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isShowing());
    }
}
