package ad.policy;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

final class InsertStatsTask implements Runnable {

    final StatsStore store;
    final ContentValues values;

    InsertStatsTask(StatsStore store, ContentValues values) {
        this.store = store;
        this.values = values;
    }

    @Override
    public final void run() {
        // Any failure is ignored and the event is lost.
        try {
            SQLiteDatabase sqLiteDatabase = store.dbHelper.getWritableDatabase();
            sqLiteDatabase.insert("x9580", null, values);
        } catch (Throwable ignored) {
        }
    }
}
