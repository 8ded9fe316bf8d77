/*
 * Unlock-cleaner settings (switch, interval, threshold default 70, protect time) parsed from the
 * JSON stored for their pipe id, which DataPipeHelper also passes to DCApp.saveConfig.
 */
package com.soltavex.datapipe;

import com.google.gson.annotations.SerializedName;

public class UnlockCleanerModel {
    @SerializedName("sw")
    public boolean enabled = true;

    @SerializedName("interval")
    public int interval = 0;

    @SerializedName("threshold")
    public int threshold = 70;

    @SerializedName("prot_time")
    public int protTime = 1;


    public static UnlockCleanerModel get() {
        Object model = DataPipeHelper.loadModel("5d3040bce4b038b9c860db79", UnlockCleanerModel.class);
        // A load failure gives a fresh default instance.
        if (model == null) {
            return new UnlockCleanerModel();
        } else {
            return (UnlockCleanerModel) model;
        }
    }
}
