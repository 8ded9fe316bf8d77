/*
 * Loads a native ad through the ad SDK, wraps it so that it reports itself as an app ad, and shows
 * it in a YlhSplashAd placed on a bare activity. A recording proxy listener logs every callback,
 * so the test can check that clicking the title ends the splash exactly once and that the
 * countdown adds nothing afterwards.
 */
package ad.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.velnovex.ap.R;
import com.velnovex.ap.ad.XSplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ylh splash with an app ad, which the SDK stand-in does not serve: its plain ad, told to be
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class YlhSplashAdTest extends AdLayerTestSupport {

  @Test
  public void appAdClickEndsSplashOnce() throws Exception {
    List<NativeUnifiedADData> loaded = new ArrayList<>();
    new NativeUnifiedAD(app, "1100000001", "7000020001", new NativeADUnifiedListener() {
      @Override
      public void onADLoaded(List<NativeUnifiedADData> list) {
        loaded.addAll(list);
      }

      @Override
      public void onNoAD(AdError error) {
      }
    }).loadData(1);
    // The SDK delivers its ads through the listener, so the test idles until the list has at least
    // one entry before it reads loaded.get(0).
    idleUntil(() -> !loaded.isEmpty());
    // A dynamic proxy over the loaded ad: isAppAd answers true, and every other call is forwarded
    // by reflection to the first loaded ad, so the splash gets real ad data but takes its app-ad
    // branch.
    NativeUnifiedADData appAd = (NativeUnifiedADData) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class<?>[]{NativeUnifiedADData.class},
      (p, m, a) -> m.getName().equals("isAppAd") ? Boolean.TRUE : m.invoke(loaded.get(0), a));
    List<String> events = new ArrayList<>();
    XSplashListener listener = (XSplashListener) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[]{XSplashListener.class}, (p, m, a) -> {
        // Each callback is logged as its method name, plus a space and its first argument when it
        // has any. A call with no arguments arrives with a null array, which is why the null check
        // is there.
        events.add(m.getName() + (a == null ? "" : " " + a[0]));
        return null;
      });

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View view = new YlhSplashAd(activity, appAd, listener, 20001, "7000020001").createView();
    activity.setContentView(view);
    shadowOf(Looper.getMainLooper()).idle();
    view.findViewById(R.id.title).performClick();
    // The countdown runs out after the click and reports nothing more.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    // The whole list is compared, order included, so a second end report from the countdown would
    // add an entry and fail the test.
    assertEquals(List.of("onShow", "onClick", "onSplashVisible false"), events);
  }
}
