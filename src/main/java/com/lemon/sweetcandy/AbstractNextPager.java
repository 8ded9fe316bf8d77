/*
 * Defines a base for pages that build their own view from an activity and can tell a listener they
 * were dismissed; the listener is package-private and may be null.
 */
package com.lemon.sweetcandy;

import android.app.Activity;
import android.view.View;

public abstract class AbstractNextPager {
  private OnPagerDismissListener dismissListener;

  public abstract View createView(Activity activity);

  protected void onReset() {

  }

  void setDismissListener(OnPagerDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * Does nothing when no listener has been set, so subclasses can call this at any time.
   */
  protected void notifyDismiss() {
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  interface OnPagerDismissListener {
    void onDismiss();
  }
}
