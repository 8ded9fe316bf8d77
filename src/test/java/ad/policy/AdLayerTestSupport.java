package ad.policy;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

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
}
