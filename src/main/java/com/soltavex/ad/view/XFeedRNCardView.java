/*
 * Binds an X feed ad to this result card and reports its clicks and impressions. After the
 * superclass initialization runs, the ad is bound only when the card's view is an AdContainerView
 * and a feed ad is present. The card registers itself as the ad's interaction listener, so onClick
 * and onShow forward to the ResultPageAdController singleton.
 */
package com.soltavex.ad.view;

import android.content.Context;
import android.view.View;

import com.duapps.resultcard.NativeAd;
import com.duapps.resultcard.adbase.RNCardView;
import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.soltavex.ad.controller.ResultPageAdController;
import com.soltavex.cleanmaster.utils.LogHelper;

import java.util.List;

import omni.cleaner.ad.view.AdContainerView;

public class XFeedRNCardView extends RNCardView implements XInteractionListener {

    public XFeedRNCardView(Context context, NativeAd nativeAd, String posId) {
        super(context, nativeAd, posId);
    }

    @Override
    public void initViews2() {
        super.initViews2();
        LogHelper.debug("RNCardView", "initViews() : start judge...");
        LogHelper.debug("RNCardView", "initViews() : start judge... : mView instanceof AdContainerView = " + (mView instanceof AdContainerView));
        LogHelper.debug("RNCardView", "initViews() : start judge... : mDuAdData : " + mDuAdData);
        LogHelper.debug("RNCardView", "initViews() : start judge... : mDuAdData.getXFeedAdData() : " + (mDuAdData == null ? null : mDuAdData.getXFeedAdData()));
        // All three checks must pass; otherwise the card stays as the superclass built it, with no
        // ad binding.
        if(mView instanceof AdContainerView && mDuAdData != null && mDuAdData.getXFeedAdData() != null){
            XFeedAdData feedAdData = mDuAdData.getXFeedAdData();
            AdContainerView containerView = (AdContainerView)mView;
            List<View> clickViews = containerView.bindAdData(feedAdData);
            // The action button joins the click views returned by bindAdData, so that list must be
            // modifiable or add throws.
            clickViews.add(mActionButton);
            // Passing this as the listener is what makes the feed ad call onClick and onShow
            // below.
            feedAdData.bindAdToView(containerView, clickViews, this);//绑定广告与view
        }
    }

    @Override
    public void onClick() {
        ResultPageAdController controller = ResultPageAdController.getInstance();
        // getInstance can return null here, and then the click is silently dropped; onShow handles
        // a missing controller the same way.
        if(controller != null){
            controller.onAdClicked();
        }
    }

    @Override
    public void onShow() {
        ResultPageAdController controller = ResultPageAdController.getInstance();
        if(controller != null){
            controller.onAdShow();
        }
    }
}
