/*
 * Tests the ad policy fetch against the local policy server that the base class starts. It covers
 * the startup fetch and its cache, init without an app id, rejection of bad replies, the retry
 * time after a failure, and the package-change stat. Tests that feed replies straight to
 * PolicyFetchCallback first point PolicyPrefs.prefs at a fresh preferences file, so the startup
 * cache does not mix into their assertions.
 */
package ad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.cleaner.booster.master.R;
import com.velnovex.ap.XManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyFetchTest extends AdLayerTestSupport {

  @Test
  public void appStartFetchesPolicyFromServerAndCachesIt() {

    SlotPolicy slot = PolicyManager.getInstance().policiesBySlot.get(10015L);
    assertEquals(3000, slot.waitTime);
    assertEquals("csj", slot.channels.get(0).channel);
    assertEquals("ylh", slot.channels.get(1).channel);
    assertEquals("900010015", slot.channels.get(0).slotId);
    assertEquals(app.getString(R.string.xp_app_id), PolicyPrefs.getAppId());
    assertTrue(PolicyPrefs.prefs.getString("policy_data", "").contains("10019"));
    // The stored policy id is the reply's logid, as the last check of the rejection test shows
    // with "b".
    assertTrue(PolicyPrefs.prefs.getString("policy_id", "").startsWith("sv-"));
    long next = PolicyPrefs.prefs.getLong("policy_next_stamp", 0);
    long ahead = next - System.currentTimeMillis();
    // The next fetch is due 18 hours out (64,800,000 ms). The lower bound allows 100 seconds to
    // pass between storing the stamp and this check.
    assertTrue(ahead > 64700000L && ahead <= 64800000L);
  }

  @Test
  public void initWithoutAppIdThrows() {
    try {
      // The builder is given an image loader but no app id, and init must reject that.
      XManager.Builder.from(app).imageLoader((url, view) -> { }).init();
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void repliesWithOtherCodeOrMissingFieldsAreRejected() throws Exception {
    PolicyPrefs.prefs = app.getSharedPreferences("fetch_test", 0);
    PolicyManager manager = PolicyManager.getInstance();
    manager.context = app;
    // The second argument is the fetch start stamp. The retry test counts its next stamp from this
    // value.
    PolicyFetchCallback callback = new PolicyFetchCallback((PolicyFetchTask) manager.fetchTask, 0);
    // Each reply breaks one rule, in this order: a code other than 800000, no logid, no ylh field,
    // no slot list.
    String[] bad = {
      "{\"code\":500,\"logid\":\"a\",\"data\":{\"csj\":\"\",\"ylh\":\"\",\"slot\":[]}}",
      "{\"code\":800000,\"data\":{\"csj\":\"\",\"ylh\":\"\",\"slot\":[]}}",
      "{\"code\":800000,\"logid\":\"a\",\"data\":{\"csj\":\"\",\"slot\":[]}}",
      "{\"code\":800000,\"logid\":\"a\",\"data\":{\"csj\":\"\",\"ylh\":\"\"}}",
    };
    for (String body : bad) {
      try {
        callback.onResponse(null, reply(body));
        fail(body);
      } catch (IOException expected) {
      }
    }
    // None of the rejected replies reached the cache.
    assertFalse(PolicyPrefs.prefs.contains("policy_data"));

    // A bad slot item or channel is skipped, the rest is kept.
    callback.onResponse(null, reply("{\"code\":800000,\"logid\":\"b\",\"data\":{\"csj\":\"\",\"ylh\":\"y\","
      + "\"slot\":[{\"wt\":1},{\"sid\":7,\"wt\":-5,\"st\":\"csj>foo>ylh>nice\",\"ylh\":\"p\"}]}}"));
    // The item without a sid is dropped. Slot 7's negative wait is stored as 0. Of
    // csj>foo>ylh>nice, only ylh and nice remain, in that order.
    SlotPolicy slot = manager.policiesBySlot.get(7L);
    assertEquals(0, slot.waitTime);
    assertEquals(2, slot.channels.size());
    assertEquals("ylh", slot.channels.get(0).channel);
    assertEquals("nice", slot.channels.get(1).channel);
    assertEquals("b", PolicyPrefs.prefs.getString("policy_id", ""));
  }

  @Test
  public void failedFetchRetriesAfterNineHours() {
    SharedPreferences prefs = app.getSharedPreferences("fetch_fail_test", 0);
    PolicyPrefs.prefs = prefs;
    PolicyManager manager = PolicyManager.getInstance();
    new PolicyFetchCallback((PolicyFetchTask) manager.fetchTask, 1000L)
      .onFailure(null, new IOException("down"));
    // Nine hours is 32,400,000 ms, counted from the start stamp 1000 and not from the current
    // time.
    assertEquals(1000L + 32400000L, prefs.getLong("policy_next_stamp", 0));
  }

  @Test
  public void packageChangeIsRecordedAsStat() throws Exception {
    // Failed uploads keep the row for the look below.
    server.statsStatus = 500;
    // The package name travels in the URI's scheme-specific part, which the receiver stores as
    // pkg.
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
    // Runs the queued main-looper work, where Robolectric delivers the broadcast, before the stats
    // table is polled.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(waitForEvent("com.example.game").contains("\"act\":\"add\""));
  }

  private static Response reply(String body) {
    // Wraps the body in a 200 OK JSON response, so each case differs only in its body.
    return new Response.Builder()
      .request(new Request.Builder().url("http://127.0.0.1/cn/cf").build())
      .protocol(Protocol.HTTP_1_1).code(200).message("OK")
      .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
  }
}
