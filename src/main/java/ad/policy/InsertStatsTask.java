/*
 * Inserts one queued stats row into table x9580 on a pool thread; any Throwable is swallowed, so a
 * failed insert drops that event without notice.
 */
package ad.policy;

import android.content.ContentValues;

final class InsertStatsTask implements Runnable {

    final StatsStore store;
    final ContentValues values;

    InsertStatsTask(StatsStore store, ContentValues values) {
        this.store = store;
        this.values = values;
    }

    @Override
    public final void run() {
        try {
            store.dbHelper.getWritableDatabase().insert("x9580", null, values);
        } catch (Throwable ignored) {
        }
    }
}
