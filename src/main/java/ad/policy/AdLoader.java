/*
 * Declares one load entry per ad channel. Each entry takes the SlotPolicy that receives the
 * result, plus that channel's SDK manager or app id. onLoadError receives a failure.
 */
package ad.policy;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.velnovex.ap.ad.XError;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdLoader {
  void loadNice(@NonNull SlotPolicy policy);

  void loadCsj(@NonNull SlotPolicy policy, @NonNull AdChannel channel,
    @NonNull TTAdManager adManager);

  void loadYlh(@NonNull SlotPolicy policy, @NonNull AdChannel channel, @NonNull String appId);

  void onLoadError(XError error);
}
