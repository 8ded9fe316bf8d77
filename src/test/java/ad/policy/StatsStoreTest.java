package ad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Upload of the stored events: one type per POST, rows deleted on HTTP 200 only, old rows purged.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsStoreTest extends AdLayerTestSupport {

  private static final String FILL = "[{\"key\":\"fill\",\"sid\":1}]";

  @Test
  public void uploadDeletesOnlyOn200AndPurgesOldRows() throws Exception {
    // Every store thread's uploads fail until the rows are checked, so none can delete them.
    server.statsStatus = 500;
    StatsStore store = new StatsStore(app);
    SQLiteDatabase db = store.dbHelper.getWritableDatabase();
    // The startup fetch's event goes first (stored, or already uploaded 5 s after it).
    waitFor(() -> count(db) > 0 || !server.received("/cn/rp").isEmpty()
      || !server.received("/cn/rpb").isEmpty());
    waitForStatsThreads();
    db.delete("x9580", null, null);
    long now = System.currentTimeMillis();
    insert(db, now - 3000, 1, "{\"key\":\"show\",\"sid\":1}");
    insert(db, now - 2000, 1, "{\"key\":\"click\",\"sid\":1}");
    insert(db, now - 1000, 2, "{\"key\":\"fill\",\"sid\":1}");
    insert(db, now - 8L * 24 * 3600 * 1000, 1, "{\"key\":\"show\",\"sid\":9}");

    store.handleMessage(Message.obtain(null, 3));
    assertTrue(server.received("/cn/rpb").contains(FILL));
    assertEquals(4, count(db));

    server.statsStatus = 200;
    store.handleMessage(Message.obtain(null, 3));
    waitForStatsThreads();
    assertEquals(0, count(db));
    // Newest first, one type per POST: click before show without the fill row, never the old row.
    assertTrue(server.received("/cn/rp").contains(
      "[{\"key\":\"click\",\"sid\":1},{\"key\":\"show\",\"sid\":1}]"));
    assertFalse(server.received("/cn/rp").toString().contains("\"sid\":9"));
  }

  private static void insert(SQLiteDatabase db, long ts, int type, String content) {
    ContentValues values = new ContentValues();
    values.put("ts", ts);
    values.put("content", content);
    values.put("ls", "test");
    values.put("type", type);
    db.insert("x9580", null, values);
  }

  private static long count(SQLiteDatabase db) {
    return android.database.DatabaseUtils.queryNumEntries(db, "x9580");
  }
}
