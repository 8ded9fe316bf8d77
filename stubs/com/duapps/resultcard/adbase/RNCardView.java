// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard.adbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.duapps.resultcard.NativeAd;
import com.duapps.scene.R;

/**
 * Result card for one ad: mView is the inflated ad container (title, description, icon, image)
 * and mActionButton its call-to-action. Subclasses bind the ad in initViews2.
 */
public class RNCardView extends BaseCardView {

    protected View mView;
    protected NativeAd mDuAdData;
    protected View mActionButton;
    protected String mPosId;

    public RNCardView(Context context, NativeAd nativeAd, String posId) {
        super(context);
        mDuAdData = nativeAd;
        mPosId = posId;
        mView = LayoutInflater.from(context).inflate(R.layout.result_ad_card, this, false);
        mActionButton = mView.findViewById(R.id.ad_action);
        addView(mView);
        initViews2();
    }

    public void initViews2() {
    }
}
