package ad.policy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adserver.PolicyServer;

/**
 * Points the app's ad server setting at the policy stand-in on loopback; DCApp then starts the ad
 * layer, and each test waits for its startup fetch.
 */
public abstract class AdLayerTestSupport {

  protected static PolicyServer server;
  protected Application app;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new PolicyServer(0, Paths.get(PolicyServer.DEFAULT_POLICY)).start();
    System.setProperty("xp.server", server.url());
    StatsLogger.instance = null;
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
    System.setProperty("xp.server", "http://127.0.0.1:9");
  }

  @Before
  public void waitForStartupFetch() throws InterruptedException {
    app = RuntimeEnvironment.getApplication();
    waitFor(() -> PolicyPrefs.prefs.contains("policy_data")
      && AdHttpClient.client.dispatcher().runningCallsCount() == 0);
    // The logger stays bound to the first test's app; rebind it to this one.
    StatsLogger.instance = null;
    StatsLogger.init(app);
  }

  public interface Condition {
    boolean met();
  }

  public static void waitFor(Condition condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.met()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(20);
    }
  }

  /** Waits until a stored stats event holds the text, and returns the first such event. */
  public String waitForEvent(String text) throws InterruptedException {
    SQLiteDatabase db = new StatsDbHelper(app).getReadableDatabase();
    String[] found = new String[1];
    waitFor(() -> {
      try (Cursor c = db.query("x9580", new String[]{"content"}, "content LIKE ?",
        new String[]{"%" + text + "%"}, null, null, null)) {
        return c.moveToFirst() && (found[0] = c.getString(0)) != null;
      }
    });
    return found[0];
  }

  /** Runs the main looper until the condition holds (ads are delivered there). */
  public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 60000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  /** Waits until each stats store thread ("xpts") has finished its work in hand, uploads included. */
  public static void waitForStatsThreads() throws InterruptedException {
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (!(thread instanceof HandlerThread) || !"xpts".equals(thread.getName())) {
        continue;
      }
      Looper looper = ((HandlerThread) thread).getLooper();
      CountDownLatch idle = new CountDownLatch(1);
      if (looper != null && new Handler(looper).post(idle::countDown)
        && !idle.await(10, TimeUnit.SECONDS)) {
        throw new AssertionError("timed out");
      }
    }
  }
}
