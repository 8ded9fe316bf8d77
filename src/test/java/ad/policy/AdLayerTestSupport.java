package ad.policy;

import android.app.Application;

import com.velnovex.ap.XManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import adserver.PolicyServer;
import omni.cleaner.ad.AdImageLoader;

/**
 * Starts the policy stand-in on loopback and the ad layer as the app does, with fresh static state.
 */
public abstract class AdLayerTestSupport {

  protected Application app;
  protected PolicyServer server;

  @Before
  public void startServer() throws Exception {
    app = RuntimeEnvironment.getApplication();
    StatsLogger.instance = null;
    AdHttpClient.client = null;
    PolicyManager.getInstance().policiesBySlot.clear();
    server = new PolicyServer(0, Paths.get(PolicyServer.DEFAULT_POLICY)).start();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  protected void initLayer() {
    XManager.Builder.from(app).appId("test").serverUrl(server.url())
      .imageLoader(new AdImageLoader(app)).init();
  }

  /** Starts the layer and waits for the policy fetched from the stand-in. */
  protected void initLayerWithPolicy() throws InterruptedException {
    initLayer();
    long end = System.currentTimeMillis() + 10000;
    while (!PolicyManager.getInstance().policiesBySlot.containsKey(10014L)
      || AdSdkInitializer.getAdManager() == null) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("policy not fetched");
      }
      Thread.sleep(20);
    }
  }
}
