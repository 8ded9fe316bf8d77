// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard.adbase;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One card of the result page; ResultPage adds it below the title card.
 */
public abstract class BaseCardView extends FrameLayout {

    public BaseCardView(Context context) {
        super(context);
    }
}
