/*
 * Drives SlotPolicy directly. Recorder is the loader and its csj and ylh loads do nothing, so each
 * test reports channel results by hand through onChannelAd and onChannelNoAd. Each test then reads
 * what was shown or which error codes were raised. The timeout is checked by advancing the main
 * looper with idleFor.
 */
package ad.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.velnovex.ap.ad.XError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The waterfall: priority order, holding lower channels, the timeout and the single decision.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotPolicyTest {

  /** Records what was shown or the error; the test plays the channels. */
  static final class Recorder extends AdLoaderBase {
    /**
     * Channels whose show action ran, in order. A second entry would mean the slot decided twice.
     */
    final List<String> shown = new ArrayList<>();
    /**
     * Codes passed to onLoadError, in order; this should stay empty whenever an ad is shown.
     */
    final List<Integer> errors = new ArrayList<>();

    @Override
    public void loadCsj(@NonNull SlotPolicy p, @NonNull AdChannel c, @NonNull TTAdManager m) {
    }

    @Override
    public void loadYlh(@NonNull SlotPolicy p, @NonNull AdChannel c, @NonNull String appId) {
    }

    @Override
    public void onLoadError(XError error) {
      errors.add(error.code);
    }

    /**
     * The show action handed over with a channel's ad. It runs only if the policy picks that
     * channel.
     */
    Runnable show(String channel) {
      return () -> shown.add(channel);
    }
  }

  private Recorder recorder;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    // A separate preferences file keeps this test's policy state apart from the other test
    // classes.
    PolicyPrefs.prefs = app.getSharedPreferences("slot_test", 0);
    StatsLogger.init(app);
    AdSdkInitializer.init(app, "5000001");
    PolicyManager.getInstance().ylhId = "1100000001";
    recorder = new Recorder();
  }

  private SlotPolicy load(long waitTime) {
    // Builds and loads a policy for slot 1 with csj ranked above ylh and the given wait in ms.
    return new SlotPolicy(1, waitTime, Arrays.asList(
      new AdChannel("csj", "c1"), new AdChannel("ylh", "y1"))).copy().load(recorder);
  }

  @Test
  public void lowerChannelWaitsForHigherOneToFail() {
    SlotPolicy policy = load(3000);
    // ylh is ready first but ranks lower, so its ad is held while csj may still deliver.
    policy.onChannelAd("ylh", 1, recorder.show("ylh"));
    assertEquals(Collections.emptyList(), recorder.shown);
    policy.onChannelNoAd("csj", XError.ofCode(1));
    // Once csj reports no ad, the held ylh ad is shown without waiting for the timeout.
    assertEquals(Collections.singletonList("ylh"), recorder.shown);

    // The top channel wins at once, and the decision is made only once.
    Recorder first = recorder = new Recorder();
    policy = load(3000);
    // csj ranks highest, so its ad shows at once. The later ylh ad and ylh error change nothing,
    // and idling past the 3000 ms wait raises no timeout error.
    policy.onChannelAd("csj", 1, recorder.show("csj"));
    policy.onChannelAd("ylh", 1, recorder.show("ylh"));
    policy.onChannelNoAd("ylh", XError.ofCode(2));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertEquals(Collections.singletonList("csj"), first.shown);
    assertEquals(Collections.emptyList(), first.errors);
  }

  @Test
  public void timeoutShowsHeldAdOrFails() {
    SlotPolicy policy = load(3000);
    policy.onChannelAd("ylh", 1, recorder.show("ylh"));
    // 2900 ms is short of the 3000 ms wait, so the held ylh ad is not shown yet. The next 200 ms
    // passes the timeout, and the held ad is shown.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertEquals(Collections.emptyList(), recorder.shown);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(Collections.singletonList("ylh"), recorder.shown);

    recorder = new Recorder();
    load(3000);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    // No channel reported before the timeout, so the load fails with code 600002.
    assertEquals(Collections.singletonList(600002), recorder.errors);
  }

  @Test
  public void allChannelsFailingOrNoneGiveTheirCodes() {
    SlotPolicy policy = load(0);
    // ylh failing alone is not final while the higher csj can still deliver.
    policy.onChannelNoAd("ylh", XError.ofCode(1));
    assertEquals(Collections.emptyList(), recorder.errors);
    policy.onChannelNoAd("csj", XError.ofCode(1));
    // Once every channel has failed, one error with code 600003 is raised.
    assertEquals(Collections.singletonList(600003), recorder.errors);

    recorder = new Recorder();
    // A slot with no channels fails at load time with code 600005.
    new SlotPolicy(2, 0, Collections.emptyList()).load(recorder);
    assertEquals(Collections.singletonList(600005), recorder.errors);

    // "nice" is not implemented and falls through to the next channel.
    recorder = new Recorder();
    policy = new SlotPolicy(3, 0, Arrays.asList(new AdChannel("nice", ""), new AdChannel("ylh", "y")))
      .load(recorder);
    // nice is skipped, so ylh is the top channel left and its ad shows at once.
    policy.onChannelAd("ylh", 1, recorder.show("ylh"));
    assertEquals(Collections.singletonList("ylh"), recorder.shown);
    // Once ylh's ad has been shown, no show action is left pending for it.
    assertNull(policy.pendingRunnables.get("ylh"));
  }
}
