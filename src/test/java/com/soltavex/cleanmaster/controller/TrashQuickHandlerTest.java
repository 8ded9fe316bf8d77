/*
 * Runs TrashQuickHandler scans over a device laid out in setUp and checks what a scan finds, how
 * it reports progress and completion, what stopping does and what a clean deletes. setUp installs
 * a package with cache, log and database files, leaves an obb folder for a package that is not
 * installed, writes an APK, feeds four image rows and a thumbnail through MediaProvider, and gives
 * the package system cache and one running process. Each test starts through TrashManager and
 * waits on a Listener that counts callbacks and opens a latch on completion.
 */
package com.soltavex.cleanmaster.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.soltavex.cleanmaster.TestFiles;
import com.soltavex.cleanmaster.model.TrashType;
import com.soltavex.cleanmaster.model.TrashesData;
import com.soltavex.cleanmaster.model.item.AppTrashItem;
import com.soltavex.cleanmaster.model.item.ImageTrashBucket;
import com.soltavex.cleanmaster.model.item.TrashItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrashQuickHandlerTest {
    /** Robolectric reports no private dirty pages, so each app counts the 1 KB floor. */
    private static final long MEMORY = 1024;
    private File root;
    private File cache;
    private File log;
    private File residual;
    private File apk;
    private File photo;
    /**
     * The fake media provider, kept so setUp can add rows and the clean test can read its
     * deletions.
     */
    private MediaProvider media;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        // An installed package labelled Game; its Android/data folder holds the cache and log that
        // should be found and keep.db that should not.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(game);

        cache = write("Android/data/com.example.game/cache/img/a.bin", 1000);
        log = write("Android/data/com.example.game/files/log/today.txt", 300);
        write("Android/data/com.example.game/files/keep.db", 50);
        // com.gone.app is never installed, so its obb folder is a leftover; the folder, not the
        // file, is kept for the checks.
        residual = write("Android/obb/com.gone.app/main.obb", 500).getParentFile();
        apk = write("Download/old/game.apk", 700);
        write("Download/notes.txt", 20);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.old";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.nonLocalizedLabel = "Old Game";
        // The archive info is registered for the APK's path, so reading it gives the label Old
        // Game and package com.example.old.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        // One running process for the installed package, pid 4242 and uid 10123, which the memory
        // scan should report.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4242, new String[]{"com.example.game"});
        process.uid = 10123;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(process));

        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        photo = write("DCIM/Camera/a.jpg", 2000);
        // Image rows: ids 1 and 3 in bucket 10, id 2 in bucket 20; row 4 names a file never
        // written, so its size goes in as 0 and the scan must drop it.
        media.image(1, photo, "10", "Camera");
        media.image(2, write("Pictures/Shots/b.png", 800), "20", "Shots");
        media.image(3, write("DCIM/Camera/c.jpg", 600), "10", "Camera");
        media.image(4, new File(root, "DCIM/Camera/gone.jpg"), "10", "Camera");
        // Thumbnail row linking image id 1 to a 40-byte file, which the clean should delete along
        // with the photo.
        media.thumbnails.addRow(new Object[]{"1", write("DCIM/.thumbnails/1.jpg", 40).getPath()});

        // 4096 bytes of cache reported for the installed package on the default storage volume for
        // this user.
        StorageStats stats = new StorageStats();
        stats.cacheBytes = 4096;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, game.packageName, Process.myUserHandle(), stats);
    }

    @Test
    public void scanFindsEachKindWithItsSizeAndCompletesOnce() throws Exception {
        Listener listener = new Listener();
        TrashQuickHandler handler = (TrashQuickHandler) TrashManager.getInstance().startScan(listener, false, false);
        // Nothing runs before the caller has the handler.
        assertEquals(0, listener.progressCalls);
        assertSame(handler, TrashManager.getInstance().getTrashHandler(true));
        // await idles the main looper before waiting, so callbacks posted there are delivered.
        listener.await();

        TrashesData data = handler.getTrashesData();
        List<TrashItem> appTrash = data.getTrashItems(TrashType.APP_TRASH_FILE);
        assertEquals(2, appTrash.size());
        // App trash is ordered cache then logs; the cache item is the cache folder two levels
        // above a.bin, sized 1000, and keep.db's 50 bytes are never counted.
        AppTrashItem cacheItem = (AppTrashItem) appTrash.get(0);
        assertEquals(cache.getParentFile().getParent(), cacheItem.filePath);
        assertEquals(1000, cacheItem.size);
        assertEquals("Game", cacheItem.appName);
        assertEquals("cache", cacheItem.cacheDesc);
        assertEquals(log.getParent(), appTrash.get(1).filePath);
        assertEquals("logs", ((AppTrashItem) appTrash.get(1)).cacheDesc);

        List<TrashItem> leftovers = data.getTrashItems(TrashType.UNINSTALLED_APP);
        assertEquals(1, leftovers.size());
        assertEquals(residual.getPath(), leftovers.get(0).filePath);
        assertEquals(500, leftovers.get(0).size);

        List<TrashItem> apks = data.getTrashItems(TrashType.APK_FILE);
        assertEquals(1, apks.size());
        assertEquals(apk.getPath(), apks.get(0).filePath);
        assertEquals("Old Game", ((AppTrashItem) apks.get(0)).appName);
        assertEquals("com.example.old", ((AppTrashItem) apks.get(0)).pkgName);

        // Images come by bucket, files that are gone left out, and count for no junk total.
        List<TrashItem> buckets = data.getTrashItems(TrashType.IMAGE_FILE);
        assertEquals(2, buckets.size());
        // Camera is bucket 10 with the photo (2000) and c.jpg (600): count 2 and size 2000 + 600 =
        // 2600; the missing gone.jpg adds neither.
        ImageTrashBucket camera = (ImageTrashBucket) buckets.get(0);
        assertEquals("10", camera.id);
        assertEquals("Camera", camera.name);
        assertEquals(2, camera.count);
        assertEquals(2600, camera.size);
        assertEquals(photo.getPath(), camera.items.get(0).path);
        // The thumbnail path comes from the thumbnails row for image id 1, and images start
        // unselected.
        assertEquals(new File(root, "DCIM/.thumbnails/1.jpg").getPath(), camera.items.get(0).thumbnailPath);
        assertFalse(camera.items.get(0).selected);
        assertEquals(800, buckets.get(1).size);

        List<TrashItem> sysCache = data.getTrashItems(TrashType.SYS_CACHE);
        assertEquals(1, sysCache.size());
        assertEquals(4096, sysCache.get(0).size);

        List<TrashItem> memory = data.getTrashItems(TrashType.APP_MEM);
        assertEquals(1, memory.size());
        assertEquals("Game", ((AppTrashItem) memory.get(0)).appName);
        assertEquals(MEMORY, memory.get(0).size);

        // 1000 + 300 + 500 + 700 + 4096 + 1024 = 7620; the 3400 bytes of images are left out, and
        // the last progress report must carry the same total at 100.
        long total = 1000 + 300 + 500 + 700 + 4096 + MEMORY;
        assertEquals(total, data.getTotalSize());
        assertEquals(100, listener.lastProgress);
        assertEquals(total, listener.lastSize);
        assertFalse(listener.progressWentBack);
        // The pause gives any late second completion time to arrive before the count is checked.
        Thread.sleep(50);
        assertEquals(1, listener.completions);
    }

    @Test
    public void stopEndsTheScanEarlyWithOneCompletion() throws Exception {
        // The listener blocks inside its first progress report, so the scan cannot move on until
        // the test has called stopScan.
        final CountDownLatch firstProgress = new CountDownLatch(1);
        final CountDownLatch resume = new CountDownLatch(1);
        Listener listener = new Listener() {
            @Override
            public void onScanProgress(String path, int progress, long size) {
                super.onScanProgress(path, progress, size);
                firstProgress.countDown();
                try {
                    resume.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        TrashQuickHandler handler = (TrashQuickHandler) TrashManager.getInstance().startScan(listener, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(firstProgress.await(5, TimeUnit.SECONDS));
        // Stopping while the scan is held, then releasing it: progress must stay below 100, no APK
        // may have been found, and completion must still come exactly once.
        handler.stopScan(true);
        resume.countDown();
        listener.await();

        assertTrue(listener.lastProgress < 100);
        assertTrue(handler.getTrashesData().getTrashItems(TrashType.APK_FILE).isEmpty());
        Thread.sleep(50);
        assertEquals(1, listener.completions);
    }

    @Test
    public void cleanDeletesOnlyTheSelectedItemsAndReportsEachType() throws Exception {
        Listener listener = new Listener();
        TrashQuickHandler handler = (TrashQuickHandler) TrashManager.getInstance().startScan(listener, false, false);
        listener.await();
        TrashesData data = handler.getTrashesData();

        // After a full scan the selection takes app trash, leftovers, memory and the whole Camera
        // bucket, leaving the APK and system cache out.
        List<TrashItem> selected = new ArrayList<TrashItem>(data.getTrashItems(TrashType.APP_TRASH_FILE));
        selected.addAll(data.getTrashItems(TrashType.UNINSTALLED_APP));
        selected.addAll(data.getTrashItems(TrashType.APP_MEM));
        ImageTrashBucket camera = (ImageTrashBucket) data.getTrashItems(TrashType.IMAGE_FILE).get(0);
        selected.add(camera);
        final CountDownLatch finished = new CountDownLatch(1);
        // The deletions run after clean returns; the latch waits for onCleanFinished.
        handler.clean(new ITrashCleanListener() {
            @Override
            public void onCleanFinished() {
                finished.countDown();
            }
        }, selected);
        // Flagged before clean returns: the APK and the system cache are left.
        assertFalse(data.isEmpty());
        // 700 + 4096 = 4796, the unselected APK and system cache.
        assertEquals(700 + 4096, data.getTotalSize());
        assertTrue(finished.await(5, TimeUnit.SECONDS));

        // The app-trash folders go while keep.db stays; the leftover folder and the Camera photo
        // go while the APK and the Shots image remain.
        assertFalse(cache.getParentFile().getParentFile().exists());
        assertFalse(log.getParentFile().exists());
        assertTrue(new File(root, "Android/data/com.example.game/files/keep.db").exists());
        assertFalse(residual.exists());
        assertTrue(apk.exists());
        assertFalse(photo.exists());
        assertFalse(new File(root, "DCIM/.thumbnails/1.jpg").exists());
        assertTrue(new File(root, "Pictures/Shots/b.png").exists());
        // Media deletions are recorded by their first argument, in call order: the photo, its
        // thumbnail, then c.jpg.
        assertEquals(Arrays.asList(photo.getPath(), new File(root, "DCIM/.thumbnails/1.jpg").getPath(),
                new File(root, "DCIM/Camera/c.jpg").getPath()), media.deleted);
        // The memory clean must call killBackgroundProcesses for the game package.
        assertEquals("com.example.game",
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).getBackgroundPackage());
        // One report per cleaned type: memory 1024, app trash 1000 + 300 = 1300, leftovers 500,
        // images 2600; none for the unselected APK or system cache.
        assertEquals(4, listener.cleaned.size());
        assertEquals(Long.valueOf(MEMORY), listener.cleaned.get(TrashType.APP_MEM));
        assertEquals(Long.valueOf(1300), listener.cleaned.get(TrashType.APP_TRASH_FILE));
        assertEquals(Long.valueOf(500), listener.cleaned.get(TrashType.UNINSTALLED_APP));
        assertEquals(Long.valueOf(2600), listener.cleaned.get(TrashType.IMAGE_FILE));

        data.removeCleanedItems();
        assertTrue(data.getTrashItems(TrashType.APP_TRASH_FILE).isEmpty());
        assertEquals(1, data.getTrashItems(TrashType.APK_FILE).size());
    }

    private File write(String path, int size) throws IOException {
        return TestFiles.write(root, path, size);
    }

    /** MediaStore's images and thumbnails, as the scan queries them. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Column names match the image fields the scan reads; each row holds id, path, byte
         * length, bucket id and bucket name.
         */
        final MatrixCursor images = new MatrixCursor(new String[]{"_id", "_data", "_size", "bucket_id", "bucket_display_name"});
        final MatrixCursor thumbnails = new MatrixCursor(new String[]{"image_id", "_data"});
        final List<String> deleted = new ArrayList<String>();

        /**
         * The size is the file's length at call time, so a file that does not exist goes in as 0.
         */
        void image(int id, File file, String bucketId, String bucketName) {
            images.addRow(new Object[]{id, file.getPath(), file.length(), bucketId, bucketName});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI whose path ends in thumbnails gets the thumbnail rows and every other query
            // gets the image rows; the same cursor object is returned each time.
            return uri.getPath().endsWith("thumbnails") ? thumbnails : images;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(args[0]);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Records scan and clean callbacks; the fields are volatile so values written from callbacks
     * are read fresh by the test thread.
     */
    private static class Listener implements ITrashScanListener {
        final CountDownLatch done = new CountDownLatch(1);
        final Map<TrashType, Long> cleaned = new EnumMap<TrashType, Long>(TrashType.class);
        volatile int progressCalls;
        /**
         * Starts at -1 so the first report, even 0, never counts as going back.
         */
        volatile int lastProgress = -1;
        volatile long lastSize;
        volatile boolean progressWentBack;
        volatile int completions;

        @Override
        public void onScanProgress(String path, int progress, long size) {
            progressCalls++;
            // Once any report is lower than the one before, the flag stays set.
            progressWentBack |= progress < lastProgress;
            lastProgress = progress;
            lastSize = size;
        }

        @Override
        public void onTrashTypeCleaned(TrashType type, long cleanedSize) {
            cleaned.put(type, cleanedSize);
        }

        @Override
        public void onQuickScanComplete() {
            completions++;
            // The latch opens on the first completion; later ones still raise the count that the
            // tests check.
            done.countDown();
        }

        void await() throws InterruptedException {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling first delivers callbacks queued on the main looper; the wait then allows ten
            // seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }
}
