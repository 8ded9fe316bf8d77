/*
 * Stand-in for the download helper library (com.commom.util), which no registry serves: a small
 * working replacement over the system DownloadManager, keeping url -> download id in
 * DownloadPreference.
 */
package com.commom.util;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class DownloadUtils {

    public static class DownLoadInfo {
        final String localPath;

        DownLoadInfo(String localPath) {
            this.localPath = localPath;
        }

        public boolean isApkFileExists() {
            return localPath != null && new File(localPath).exists();
        }
    }

    /** Shared storage needs no permission for the download manager from API 29 on. */
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static String key(String url) {
        return "download_id_" + url;
    }

    /** The download manager's row of the url's download, or null if there is none. */
    private static Cursor query(Context context, String url) {
        String id = DownloadPreference.getString(context, key(url));
        if (id == null) {
            return null;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(Long.parseLong(id)));
        if (c != null && !c.moveToFirst()) {
            c.close();
            return null;
        }
        return c;
    }

    private static int status(Context context, String url) {
        try (Cursor c = query(context, url)) {
            return c == null ? 0 : c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        }
    }

    public static boolean isDownloaded(Context context, String url) {
        return status(context, url) == DownloadManager.STATUS_SUCCESSFUL;
    }

    public static boolean isDownloading(Context context, String url) {
        int status = status(context, url);
        return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED;
    }

    public static DownLoadInfo getDownloadInfo(Context context, String url) {
        try (Cursor c = query(context, url)) {
            if (c == null) {
                return null;
            }
            String uri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            return new DownLoadInfo(uri == null ? null : Uri.parse(uri).getPath());
        }
    }

    public static void installApk(Context context, DownLoadInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(info.localPath)),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void removeDownload(Context context, String url) {
        String id = DownloadPreference.getString(context, key(url));
        if (id != null) {
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).remove(Long.parseLong(id));
            DownloadPreference.prefs(context).edit().remove(key(url)).apply();
        }
    }

    public static void startDownload(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                        Uri.parse(url).getLastPathSegment());
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        DownloadPreference.putString(context, key(url), String.valueOf(id));
    }
}
