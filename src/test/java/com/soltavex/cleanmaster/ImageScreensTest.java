/*
 * Follows the photo-cleaning screens from the junk list's photos row to the bucket grid, then one
 * bucket's photo grid and a full-screen photo, and finally deletes every photo. setUp runs a quick
 * scan and waits on a latch that its listener releases. It then replaces the scan data's image
 * list with one bucket holding a 1200-byte file and a 40×30 PNG. The screens read that shared
 * list, so its contents after the deletion are checked directly. bucketIntent taps the only bucket
 * and returns the intent it starts.
 */
package com.soltavex.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.controller.ITrashScanListener;
import com.soltavex.cleanmaster.controller.TrashManager;
import com.soltavex.cleanmaster.model.TrashType;
import com.soltavex.cleanmaster.model.item.ImageTrashBucket;
import com.soltavex.cleanmaster.model.item.ImageTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.view.trash.TrashCleanListAdapter;
import com.soltavex.cleanmaster.view.trash.TrashGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {

    private File first;
    private File second;
    private List<TrashItem> buckets;

    /** A finished quick scan whose data holds one bucket of two photos on the emulated storage. */
    @Before
    public void setUp() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        TrashManager.getInstance().startScan(new ITrashScanListener() {
            @Override
            public void onScanProgress(String scannedPath, int progress, long currentTotalSize) {
            }

            @Override
            public void onTrashTypeCleaned(TrashType type, long cleanedSize) {
            }

            @Override
            public void onQuickScanComplete() {
                done.countDown();
            }
        }, false, false);
        // Idling the main looper delivers callbacks posted to it. The await then blocks for up to
        // 30 s for the quick-scan callback and fails the setup if it never arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.await(30, TimeUnit.SECONDS));

        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        first = TestFiles.write(dir, "a.jpg", 1200);
        second = TestFiles.png(dir, "b.png", 40, 30);
        // The bucket id "7" is what the bucket screen must pass on as the bucket_id extra.
        ImageTrashBucket bucket = new ImageTrashBucket("7", "Camera");
        bucket.add(new ImageTrashItem(first.getPath(), null, first.length()));
        bucket.add(new ImageTrashItem(second.getPath(), null, second.length()));
        // The list is cleared and refilled in place rather than replaced, so the same object the
        // screens change is the one later asserted empty.
        buckets = TrashManager.getInstance().getTrashHandler(true).getTrashesData().getTrashItems(TrashType.IMAGE_FILE);
        buckets.clear();
        buckets.add(bucket);
    }

    private static Intent bucketIntent(ImageBucketActivity from) {
        GridView grid = (GridView) from.findViewById(R.id.trash_result_view_gv);
        assertEquals(1, grid.getAdapter().getCount());
        // A shadow grid has no child views until populateItems lays them out; without this call,
        // getChildAt(0) would be null.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    // The start's graphics mode: there the platform decoder reads the file itself.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosRowOpensTheBucketsABucketItsPhotosAndAPhotoOpensFullScreen() {
        // A plain Activity hosts the adapter, so the photos row is tested apart from the cleaner
        // screen.
        Activity cleaner = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = new ExpandableListView(cleaner);
        // No groups are passed in, yet group 0 is expected to be a row that opens the bucket
        // screen. The first callback does nothing, and the second returns true for every call.
        TrashCleanListAdapter junkList = new TrashCleanListAdapter(cleaner, new ArrayList<TrashGroup>(),
                () -> { }, (parent, v, group, id) -> true, list);
        junkList.getGroupView(0, false, null, list).performClick();
        assertEquals(ImageBucketActivity.class.getName(),
                shadowOf(cleaner).getNextStartedActivity().getComponent().getClassName());

        ImageBucketActivity bucketsScreen = Robolectric.buildActivity(ImageBucketActivity.class).setup().get();
        Intent open = bucketIntent(bucketsScreen);
        assertEquals(ImageShowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("bucket_id"));

        ImageShowActivity photos = Robolectric.buildActivity(ImageShowActivity.class, open).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).populateItems();
        // Tapping the second photo's image must start a screen whose path extra is that PNG's
        // path.
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        Intent show = shadowOf(photos).getNextStartedActivity();
        assertEquals(second.getPath(), show.getStringExtra("path"));

        MediaShowActivity media = Robolectric.buildActivity(MediaShowActivity.class, show).setup().get();
        // The full-screen photo is the content view's first child. Its 40×30 bitmap matches the
        // PNG written in setUp, which shows the file itself was decoded.
        ImageView image = (ImageView) ((ViewGroup) media.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }

    @Test
    public void deletingEveryPhotoEmptiesTheBucketAndClosesBothScreens() throws Exception {
        ActivityController<ImageBucketActivity> bucketsScreen = Robolectric.buildActivity(ImageBucketActivity.class).setup();
        Intent open = bucketIntent(bucketsScreen.get());
        ImageShowActivity photos = Robolectric.buildActivity(ImageShowActivity.class, open).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.gridview);
        Button delete = (Button) photos.findViewById(R.id.bottom_button);
        TextView count = (TextView) photos.findViewById(R.id.count);
        // Delete starts disabled because nothing is selected yet.
        assertFalse(delete.isEnabled());

        shadowOf(grid).populateItems();
        // Checks photo 0, then photo 1 twice; the second tap unchecks it, so the count reads 1. A
        // third tap on photo 1 makes the count 2 and enables delete.
        grid.getChildAt(0).findViewById(R.id.check).performClick();
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        assertEquals(photos.getString(R.string.trash_image_selete, "1"), count.getText().toString());
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        assertEquals(photos.getString(R.string.trash_image_selete, "2"), count.getText().toString());
        assertTrue(delete.isEnabled());

        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_dialog_ok).performClick();

        // After the deletion is confirmed, the grid, the shared bucket list and the photo screen
        // are all expected to empty or close, and a success toast is shown.
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(buckets.isEmpty());
        assertTrue(photos.isFinishing());
        assertEquals(photos.getString(R.string.trash_delete_success), ShadowToast.getTextOfLatestToast());
        // The files may be removed after the screen updates, so this polls for up to 100 × 50 ms =
        // 5 s.
        for (int i = 0; i < 100 && (first.exists() || second.exists()); i++) {
            Thread.sleep(50);
        }
        assertFalse(first.exists());
        assertFalse(second.exists());

        // On resume, with the bucket list now empty, the bucket screen is expected to finish as
        // well.
        bucketsScreen.pause().resume();
        assertTrue(bucketsScreen.get().isFinishing());
    }
}
