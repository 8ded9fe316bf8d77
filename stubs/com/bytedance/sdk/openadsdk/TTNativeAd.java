// Stand-in for the CSJ (Pangle) native ad interface.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The SDK's native ad also has getButtonText and getInteractionType.
 */
public interface TTNativeAd {

    String getTitle();

    String getDescription();

    List<TTImage> getImageList();

    TTImage getIcon();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                    List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
