/*
 * Default loader that reports no ad for every channel it handles, passing the channel name and
 * error code 600001 to policy.onChannelNoAd. Subclasses may override loadCsj and loadYlh, but
 * loadNice is final, so that channel always reports no ad.
 */
package ad.policy;

import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.velnovex.ap.ad.XError;

public abstract class AdLoaderBase implements AdLoader {
  @Override
  public final void loadNice(@NonNull final SlotPolicy policy) {
    policy.onChannelNoAd("nice", XError.ofCode(600001));
  }

  @Override
  public void loadCsj(@NonNull SlotPolicy policy, @NonNull AdChannel channel,
    @NonNull TTAdManager adManager) {
    policy.onChannelNoAd("csj", XError.ofCode(600001));
  }

  @Override
  public void loadYlh(@NonNull SlotPolicy policy, @NonNull AdChannel channel,
    @NonNull String appId) {
    policy.onChannelNoAd("ylh", XError.ofCode(600001));
  }
}
