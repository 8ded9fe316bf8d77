/*
 * Lock-screen settings read from their data pipe id, where missing JSON gives the field defaults
 * of news on and ad off.
 */
package com.soltavex.datapipe;

import com.google.gson.annotations.SerializedName;

public class LockScreenModel {
    @SerializedName("news_switch")
    public boolean newsSwitch = true;

    @SerializedName("ad_switch")
    public boolean adSwitch = false;

    @SerializedName("prot_time")
    public int protTime = 1;

    @SerializedName("news_type")
    public int newsType = 0;


    public static LockScreenModel get() {
        Object model = DataPipeHelper.loadModel("5d410ca9e4b038b9c860dbf6", LockScreenModel.class);
        // Unlike the ad models, a failed load returns a new instance each time rather than a
        // shared one.
        if (model == null) {
            return new LockScreenModel();
        } else {
            return (LockScreenModel) model;
        }
    }
}
