/*
 * Runs one quick scan on its own thread, filling the inherited trashesData and reporting to the
 * listener; clean later deletes chosen items on a separate thread. scan goes through installed
 * packages, leftover package folders, APK files on shared storage, running processes and
 * MediaStore images in that order, and each step raises progress to a fixed mark. Every found item
 * passes through add, which stores it, adds junk sizes to foundSize and re-reports progress. The
 * volatile stopped flag is checked between items, so stopScan ends the scan early while keeping
 * what was found.
 */
package com.soltavex.cleanmaster.controller;

import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import com.soltavex.cleanmaster.model.TrashType;
import com.soltavex.cleanmaster.model.item.AppTrashItem;
import com.soltavex.cleanmaster.model.item.ImageTrashBucket;
import com.soltavex.cleanmaster.model.item.ImageTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.unlockcleaner.clean.AppTaskUtils;
import com.soltavex.unlockcleaner.clean.CleanUtils;
import com.soltavex.unlockcleaner.clean.PackageUtils;
import com.soltavex.unlockcleaner.clean.ProcessItem;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The quick scan: app cache folders and system cache of installed apps, leftovers of uninstalled
 * apps, APK files, running apps and MediaStore images. Progress runs 0..100 over these steps.
 */
public class TrashQuickHandler extends TrashHandler {
    /** Folders under Android/data/<pkg> that hold junk, with the description shown for them. */
    private static final String[][] APP_TRASH_DIRS = {
            {"cache", "cache"}, {"files/log", "logs"}, {"files/logs", "logs"},
            {"files/temp", "temp"}, {"files/tmp", "temp"}};
    /** Shared-storage folders with one folder per package. */
    private static final String[] PACKAGE_DIRS = {"Android/data", "Android/obb"};
    /**
     * The top-level entry has depth 0. Files up to depth 8 are checked, but a directory at depth 8
     * is not opened.
     */
    private static final int MAX_APK_DEPTH = 8;

    /**
     * Written from other threads by stopScan and read by the scan thread, hence volatile.
     */
    private volatile boolean stopped;
    private volatile boolean notifyOnStop = true;
    /**
     * progress and foundSize are touched only by the scan thread.
     */
    private int progress;
    private long foundSize;

    TrashQuickHandler(Context context, ITrashScanListener listener) {
        super(context, listener);
    }

    @Override
    void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
                // A normal end always notifies; a stop notifies only if stopScan asked for it.
                if (!stopped || notifyOnStop) {
                    listener.onQuickScanComplete();
                }
            }
        }, "trash-quick-scan").start();
    }

    /**
     * Ends the scan at the next item. With notify, onQuickScanComplete still comes (once) and the
     * data found so far stays.
     */
    public void stopScan(boolean notify) {
        // Written before stopped: the scan thread reads stopped first, and the volatile ordering
        // then guarantees it sees this notify value.
        notifyOnStop = notify;
        stopped = true;
    }

    private void scan() {
        PackageManager pm = context.getPackageManager();
        File root = Environment.getExternalStorageDirectory();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // Every installed package enters this set before the leftover step runs, so a folder
        // counts as a leftover only when no installed package has its name. A stop skips the later
        // steps entirely.
        Set<String> installed = new HashSet<String>();
        for (int i = 0, n = packages.size(); i < n && !stopped; i++) {
            PackageInfo info = packages.get(i);
            installed.add(info.packageName);
            scanApp(pm, root, info);
            // This step covers the first half of the range: with 200 packages, the 100th gives
            // 50*100/200 = 25. An empty list skips the loop, so n is never 0 in the division.
            report(info.packageName, 50 * (i + 1) / n);
        }
        for (int i = 0; i < PACKAGE_DIRS.length && !stopped; i++) {
            scanResidual(new File(root, PACKAGE_DIRS[i]), installed);
            // The two folders take progress to 55 and then 60.
            report(null, 50 + 10 * (i + 1) / PACKAGE_DIRS.length);
        }
        File[] tops = root.listFiles();
        // A null listing, e.g. from unreadable storage, counts as zero entries and skips the loop.
        for (int i = 0, n = tops != null ? tops.length : 0; i < n && !stopped; i++) {
            // Android/ holds app data and leftovers, scanned above.
            if (!tops[i].getName().equals("Android")) {
                scanApks(pm, tops[i], 0);
            }
            // Reported for every top entry, skipped or not, so the step ends at exactly 80; with
            // 10 entries, the first gives 60+20*1/10 = 62.
            report(null, 60 + 20 * (i + 1) / n);
        }
        // Memory is checked only when not stopped, and progress jumps from 80 to 90.
        if (!stopped) {
            scanMemory(pm);
            report(null, 90);
        }
        if (!stopped) {
            try {
                scanImages();
            } catch (SecurityException e) {
                // older systems refuse MediaStore without the storage permission
            }
            report(null, 100);
        }
    }

    private void report(String path, int percent) {
        // Math.max keeps progress from going backwards, as the listener contract requires, even
        // though add re-reports the current value.
        progress = Math.max(progress, percent);
        listener.onScanProgress(path, progress, foundSize);
    }

    private void add(TrashItem item, String path) {
        trashesData.addTrashItem(item);
        // Every item is stored, but only types marked isJunk count toward the total shown during
        // the scan.
        if (item.trashType.isJunk) {
            foundSize += item.size;
        }
        report(path, progress);
    }

    private void scanApp(PackageManager pm, File root, PackageInfo info) {
        String pkg = info.packageName;
        // Falls back to the package name as the label when there is no ApplicationInfo.
        String appName = info.applicationInfo != null ? info.applicationInfo.loadLabel(pm).toString() : pkg;
        File dataDir = new File(root, "Android/data/" + pkg);
        for (String[] dir : APP_TRASH_DIRS) {
            File folder = new File(dataDir, dir[0]);
            // A missing folder has no listing, so it sizes to 0 and adds no item.
            long size = sizeOf(folder);
            if (size > 0) {
                AppTrashItem item = new AppTrashItem(TrashType.APP_TRASH_FILE, pkg, appName, folder.getPath(), size);
                // Two paths can share a description, e.g. both files/log and files/logs are shown
                // as logs.
                item.cacheDesc = dir[1];
                add(item, folder.getPath());
            }
        }
        // The internal cache is readable through StorageStatsManager (O and later, with usage
        // access); without it the system cache is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                long cache = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle()).getCacheBytes();
                if (cache > 0) {
                    // No file path: this cache is measured on the default volume, and the package
                    // name is what gets reported.
                    add(new AppTrashItem(TrashType.SYS_CACHE, pkg, appName, null, cache), pkg);
                }
            } catch (Exception e) {
                // no usage access, or the package went away
            }
        }
    }

    private void scanResidual(File parent, Set<String> installed) {
        File[] dirs = parent.listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (stopped) {
                return;
            }
            String name = dir.getName();
            // A leftover is a non-empty directory whose name contains a dot, as package names do,
            // and matches no installed package.
            if (dir.isDirectory() && name.contains(".") && !installed.contains(name)) {
                long size = sizeOf(dir);
                if (size > 0) {
                    add(new AppTrashItem(TrashType.UNINSTALLED_APP, name, name, dir.getPath(), size), dir.getPath());
                }
            }
        }
    }

    private void scanApks(PackageManager pm, File file, int depth) {
        if (stopped) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Recursion stops at MAX_APK_DEPTH and at unreadable directories, whose listing is
            // null.
            if (children != null && depth < MAX_APK_DEPTH) {
                for (File child : children) {
                    scanApks(pm, child, depth + 1);
                }
            }
        } else if (file.getName().toLowerCase().endsWith(".apk") && file.length() > 0) {
            String path = file.getPath();
            String pkg = null;
            String appName = file.getName();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo ai = info.applicationInfo;
                // getPackageArchiveInfo leaves these paths unset; pointing them at the archive
                // lets loadLabel read the label from the APK itself. If parsing fails, pkg stays
                // null and the file name serves as the label.
                ai.sourceDir = path;
                ai.publicSourceDir = path;
                pkg = info.packageName;
                appName = ai.loadLabel(pm).toString();
            }
            add(new AppTrashItem(TrashType.APK_FILE, pkg, appName, path, file.length()), path);
        }
    }

    /** Running apps that may be stopped, as the unlock cleaner finds them, with their memory. */
    private void scanMemory(PackageManager pm) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The white list is set up before the running tasks are listed, and each process's
        // memorySize is read only after CleanUtils.updateMemory has run on it.
        AppTaskUtils.initWhiteList(context);
        for (ProcessItem process : AppTaskUtils.getRunningTasks(context, am, new HashMap<String, ProcessItem>(), false)) {
            if (stopped) {
                return;
            }
            CleanUtils.updateMemory(am, process);
            String appName = null;
            try {
                appName = pm.getApplicationInfo(process.packageName, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // a process without a package of its own: its name stands
            }
            // appName stays null when the package lookup fails.
            add(new AppTrashItem(TrashType.APP_MEM, process.packageName, appName, null, process.memorySize), process.packageName);
        }
    }

    /** One bucket per MediaStore bucket, newest images first. */
    private void scanImages() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        // Thumbnails are read first into a map from image id to thumbnail path, so each image row
        // can pick up its thumbnail by _ID.
        Cursor c = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                thumbnails.put(c.getString(0), c.getString(1));
            }
            c.close();
        }
        c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Without a cursor no images are added, and the thumbnails from the first query are
        // dropped.
        if (c == null) {
            return;
        }
        // LinkedHashMap keeps buckets in first-seen order; since rows come newest first, the first
        // bucket is the one holding the newest image.
        Map<String, ImageTrashBucket> buckets = new LinkedHashMap<String, ImageTrashBucket>();
        while (c.moveToNext() && !stopped) {
            String path = c.getString(1);
            // MediaStore can list files that no longer exist; such rows are skipped, as are rows
            // with a null path.
            if (path == null || !new File(path).isFile()) {
                continue;
            }
            String bucketId = c.getString(3);
            ImageTrashBucket bucket = buckets.get(bucketId);
            if (bucket == null) {
                bucket = new ImageTrashBucket(bucketId, c.getString(4));
                // The bucket's folder is taken from its first, and so newest, image.
                bucket.filePath = new File(path).getParent();
                buckets.put(bucketId, bucket);
            }
            bucket.add(new ImageTrashItem(path, thumbnails.get(c.getString(0)), c.getLong(2)));
        }
        c.close();
        // Buckets are added only after the cursor is done, so a stop mid-way still adds the
        // buckets filled so far. Each bucket goes in as one item carrying its images.
        for (ImageTrashBucket bucket : buckets.values()) {
            add(bucket, bucket.filePath);
        }
    }

    /**
     * Marks the items cleaned at once, then on a worker thread deletes their files, clears caches,
     * kills processes and removes images, reporting each type and then onCleanFinished.
     */
    public void clean(final ITrashCleanListener cleanListener, List<TrashItem> items) {
        // EnumMap iterates in TrashType declaration order, so types are cleaned and reported in
        // that order, each once.
        final Map<TrashType, List<TrashItem>> byType = new EnumMap<TrashType, List<TrashItem>>(TrashType.class);
        for (TrashItem item : items) {
            // Marked on the caller's thread before the worker starts, so the caller sees the items
            // as cleaned at once, although deletion happens later.
            item.cleaned = true;
            List<TrashItem> list = byType.get(item.trashType);
            if (list == null) {
                list = new ArrayList<TrashItem>();
                byType.put(item.trashType, list);
            }
            list.add(item);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<TrashType, List<TrashItem>> entry : byType.entrySet()) {
                    // Sizes are summed before cleanType runs, so the reported bytes are the
                    // scanned sizes, not measured space freed.
                    long bytes = 0;
                    for (TrashItem item : entry.getValue()) {
                        bytes += item.size;
                    }
                    cleanType(entry.getKey(), entry.getValue());
                    // Per-type results go to the scan listener given at construction; only the
                    // final signal goes to cleanListener.
                    listener.onTrashTypeCleaned(entry.getKey(), bytes);
                }
                cleanListener.onCleanFinished();
            }
        }, "trash-clean").start();
    }

    private void cleanType(TrashType type, List<TrashItem> items) {
        switch (type) {
            case SYS_CACHE:
                // Other apps' caches can only be trimmed all at once (hidden freeStorageAndNotify,
                // best effort); this app's own cache is emptied directly.
                try {
                    PackageManager pm = context.getPackageManager();
                    Class<?> observer = Class.forName("android.content.pm.IPackageDataObserver");
                    // Long.MAX_VALUE asks the system to free as much cache as it can; null means
                    // no completion callback.
                    pm.getClass().getMethod("freeStorageAndNotify", long.class, observer).invoke(pm, Long.MAX_VALUE, null);
                } catch (Throwable e) {
                    // not allowed on this system
                }
                for (TrashItem item : items) {
                    if (context.getPackageName().equals(((AppTrashItem) item).pkgName)) {
                        // deleteChildren keeps the cache directory itself and removes only its
                        // contents.
                        deleteChildren(context.getCacheDir());
                    }
                }
                break;
            case APP_MEM:
                for (TrashItem item : items) {
                    PackageUtils.killBackgroundApp(context, ((AppTrashItem) item).pkgName);
                }
                break;
            case IMAGE_FILE:
                // Buckets are flattened to their images, so a selected bucket cleans every image
                // in it.
                List<TrashItem> images = new ArrayList<TrashItem>();
                for (TrashItem item : items) {
                    if (item instanceof ImageTrashBucket) {
                        images.addAll(((ImageTrashBucket) item).items);
                    } else {
                        images.add(item);
                    }
                }
                // MediaStore rows are removed before the files, matched by the image and thumbnail
                // paths.
                MediaHelper.getInstance(context.getContentResolver()).deleteFromMediaStore(images);
                for (TrashItem image : images) {
                    String thumbnail = ((ImageTrashItem) image).thumbnailPath;
                    new File(((ImageTrashItem) image).path).delete();
                    if (thumbnail != null) {
                        new File(thumbnail).delete();
                    }
                }
                break;
            default:
                // Only file-based types reach here; SYS_CACHE and APP_MEM items are created with a
                // null path, which is why they have their own cases.
                for (TrashItem item : items) {
                    delete(new File(item.filePath));
                }
        }
    }

    /**
     * Recursively sums file lengths, and a missing path or unreadable directory counts as 0. For
     * example, a folder holding files of 3 and 5 bytes plus an empty subfolder gives 8.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Contents go first, since File.delete removes a directory only when it is empty.
        deleteChildren(file);
        file.delete();
    }

    /**
     * Failures are silent: a file that cannot be deleted is skipped, and its parent directory then
     * stays.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }
}
