package ad.policy;

import android.view.View;

/**
 * A thin wrapper proxy around TT/YLH ads to unify some operations, e.g., lifecycle callbacks.
 */
public class SplashAdView {
  /**
   * Returns null by default, and the lifecycle hooks do nothing. Subclasses supply the real view.
   */
  public View createView() {
    return null;
  }

  public void onPause() {
  }

  public void onResume() {
  }

  public void onDestroy() {
  }
}
