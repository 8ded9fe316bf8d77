package ad.policy;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import org.json.JSONArray;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Upload of the stored events: one type per POST, rows deleted on HTTP 200 only, old rows purged.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsStoreTest extends AdLayerTestSupport {

  @Test
  public void uploadDeletesOnlyOn200AndPurgesOldRows() throws Exception {
    StatsStore store = new StatsStore(app);
    SQLiteDatabase db = store.dbHelper.getWritableDatabase();
    // The startup fetch's event goes first (stored, or already uploaded 5 s after it).
    waitFor(() -> count(db) > 0 || !server.received("/cn/rp").isEmpty()
      || !server.received("/cn/rpb").isEmpty());
    db.delete("x9580", null, null);
    long now = System.currentTimeMillis();
    insert(db, now - 3000, 1, "{\"key\":\"show\",\"sid\":1}");
    insert(db, now - 2000, 1, "{\"key\":\"click\",\"sid\":1}");
    insert(db, now - 1000, 2, "{\"key\":\"fill\",\"sid\":1}");
    insert(db, now - 8L * 24 * 3600 * 1000, 1, "{\"key\":\"show\",\"sid\":9}");

    server.statsStatus = 500;
    store.handleMessage(Message.obtain(null, 3));
    assertEquals(4, count(db));

    server.statsStatus = 200;
    store.handleMessage(Message.obtain(null, 3));
    assertEquals(0, count(db));
    // Newest first: the fill row leads, so /cn/rpb is sent first, then /cn/rp without the old row.
    List<String> fills = server.received("/cn/rpb");
    assertEquals("[{\"key\":\"fill\",\"sid\":1}]", fills.get(fills.size() - 1));
    List<String> shows = server.received("/cn/rp");
    JSONArray sent = new JSONArray(shows.get(shows.size() - 1));
    assertEquals(2, sent.length());
    assertEquals("click", sent.getJSONObject(0).getString("key"));
    assertEquals("show", sent.getJSONObject(1).getString("key"));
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
