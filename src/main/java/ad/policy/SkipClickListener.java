/*
 * On a skip click, cancels the pending countdown tick (message 1) and ends the host splash through
 * finish(true).
 */
package ad.policy;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    final YlhSplashAd host;

    SkipClickListener(YlhSplashAd host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.handler.removeMessages(1);
        host.finish(true);
    }
}
