// Stand-in for the result-card library (com.duapps.resultcard), which no registry serves.
package com.duapps.resultcard.ui;

import android.content.Context;

import com.duapps.resultcard.EntranceType;

/**
 * Records which entrance opened a function and when, before its result page is built.
 */
public class CardDataHelper {

    public static void prepare(Context context, EntranceType entrance) {
        context.getSharedPreferences("result_card", Context.MODE_PRIVATE).edit()
                .putString("entrance", entrance.name())
                .putLong("entrance_time", System.currentTimeMillis())
                .apply();
    }
}
