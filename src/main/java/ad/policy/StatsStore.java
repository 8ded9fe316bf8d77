/*
 * Queues stats events in SQLite and uploads them in batches from its own background HandlerThread.
 * saveEvent inserts on an AdExecutors pool thread and asks for an upload five seconds later; the
 * handler also triggers an upload at start and then every hour. A batch is deleted only after the
 * server answers 200, so a failed upload is retried on a later pass.
 */
package ad.policy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class StatsStore implements Handler.Callback {

    StatsDbHelper dbHelper;
    private Handler handler;

    StatsStore(Context context) {
        this.dbHelper = new StatsDbHelper(context);
        HandlerThread workerThread = new HandlerThread("xpts", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        this.handler = new Handler(workerThread.getLooper(), this);
        // Message 4 starts the hourly cycle at once, so events left from earlier runs go out soon
        // after construction.
        handler.sendEmptyMessage(4);
    }

    private void uploadPendingStats() {
        // Rows older than seven days (604800000 ms) are neither sent nor kept.
        long timeLimit = System.currentTimeMillis() - 604800000L;
        String[] selectionArgs = new String[]{String.valueOf(timeLimit)};
        String[] columns = new String[]{"_id", "content", "ls", "type"};
        ArrayList<Long> removedIds = new ArrayList<>(100);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            // Newest first, at most 100 rows per pass.
            cursor = db.query("x9580", columns, "ts > ?", selectionArgs, null, null, "ts DESC LIMIT 100 OFFSET 0");
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }

            JSONArray jsonArray = new JSONArray();
            int groupType = 0;

            // One upload only carries rows of the first non-zero type
            while (cursor.moveToNext()) {
                String content = cursor.getString(1);
                int currentType = cursor.getInt(3);
                // The newest row fixes the batch type; rows of types 2, 1, 2 send the first and
                // third and leave the type 1 row for a later pass.
                if (groupType != 0 && currentType != groupType) {
                    continue;
                }

                groupType = currentType;
                jsonArray.put(new JSONObject(content));
                removedIds.add(cursor.getLong(0));
            }

            // upload blocks this handler thread; when it fails, nothing is deleted.
            if (!removedIds.isEmpty() && groupType != 0 && upload(groupType, jsonArray.toString())) {
                // After a successful upload, drop expired rows and the uploaded ones
                String[] deleteArgs = new String[]{String.valueOf(timeLimit)};
                // One transaction removes both the expired rows and exactly the ids just sent, so
                // rows inserted in the meantime survive.
                db.beginTransaction();

                try {
                    db.delete("x9580", "ts <= ? ", deleteArgs);
                    SQLiteStatement sqLiteStatement = db.compileStatement("DELETE FROM x9580 WHERE _id=?");
                    for (Long id : removedIds) {
                        sqLiteStatement.bindLong(1, id);
                        sqLiteStatement.executeUpdateDelete();
                    }
                    sqLiteStatement.close();

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gzips the JSON array and posts it with a Content-Encoding header; type 1 goes to one
     * endpoint and every other type to the second. Only status 200 counts as success, and
     * try-with-resources closes the response.
     */
    private static boolean upload(int type, String content) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(content.getBytes());
            gzipOutputStream.close();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), byteArrayOutputStream.toByteArray());
            Request request = AdHttpClient.newRequestBuilder().url(1 == type ? "https://rr.service.example/cn/rp" : "https://rr.service.example/cn/rpb")
                                          .header("Content-Encoding", "gzip")
                                          .post(requestBody).build();
            AdHttpClient.initClient();
            try (Response response = AdHttpClient.client.newCall(request).execute()) {
                return response.code() == 200;
            }

        } catch (IOException ignored) {
        }
        return false;
    }

    final void saveEvent(int type, String content) {
        // PolicyPrefs.prefs must be set, since the app id is stamped into the ls column.
        String appId = PolicyPrefs.getAppId();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ts", System.currentTimeMillis());
        contentValues.put("content", content);
        contentValues.put("ls", appId);
        contentValues.put("type", type);
        AdExecutors.execute(new InsertStatsTask(this, contentValues));
        // Each save queues a delayed message 3, but handling one removes the rest, so a burst of
        // saves within five seconds triggers a single upload.
        this.handler.sendEmptyMessageDelayed(3, 5000L);
    }

    // 3: upload pending stats, 4: hourly trigger of an upload
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                this.handler.removeMessages(3);
                // Runs twice because one pass sends only one type and up to 100 rows; after a
                // successful type 2 batch, the second pass can send the type 1 rows.
                this.uploadPendingStats();
                this.uploadPendingStats();
                return true;
            case 4:
                this.handler.removeMessages(4);
                this.handler.sendEmptyMessage(3);
                // Re-arms the hourly trigger after removing any duplicate 4 messages.
                this.handler.sendEmptyMessageDelayed(4, 3600000L);
                return true;
            default:
                return false;
        }
    }

}
