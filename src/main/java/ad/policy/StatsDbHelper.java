/*
 * Opens the stats database at schema version 2 with one event table holding a timestamp, the app
 * id (ls), an event type and JSON content. Any version change, up or down, drops the table and
 * recreates it, discarding queued events.
 */
package ad.policy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class StatsDbHelper extends SQLiteOpenHelper {
    public StatsDbHelper(Context context) {
        super(context, "xps.db", null, 2);
    }

    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS x9580(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ts INTEGER," +
                "ls TEXT," +
                "type TEXT," +
                "content BLOB" +
                ");");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS x9580");
        onCreate(db);
    }

    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS x9580");
        onCreate(db);
    }
}
