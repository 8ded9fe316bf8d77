// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard.adbase;

import android.content.Context;
import android.view.LayoutInflater;

import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.NativeAd;
import com.duapps.scene.R;

public class ADCardFactory {

    /**
     * Builds the preset result card, which stands where no ad is ready.
     */
    public static BaseCardView createCard(Context context, EntranceType entrance,
                                          ADCardController.ADCardType type, NativeAd ad, String posId) {
        BaseCardView card = new BaseCardView(context) {
        };
        LayoutInflater.from(context).inflate(R.layout.result_preset_card, card, true);
        return card;
    }
}
