/*
 * Holds the on/off switch and protect time for the first clean-procedure ad, read from its data
 * pipe id through DataPipeHelper.loadModel. When no value is stored, loadModel builds a fresh
 * instance with these field defaults. Only a failed parse or construction yields null, and then
 * the shared DEFAULT_VALUE is returned.
 */
package com.soltavex.datapipe;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.soltavex.cleanmaster.utils.LogHelper;

/**
 * data pip 数据实体类, ad clean
 */
@NoProgurad
public class CleanProcedure1AdDataPipeModel {

    // 数据管道id
    private static final String DATA_PIPE_ID = "5d304056e4b038b9c860db76";
    // 本地默认值
    private static final CleanProcedure1AdDataPipeModel DEFAULT_VALUE = new CleanProcedure1AdDataPipeModel();


    /**
     * 广告开关
     */
    @SerializedName("clean_procedure_1_switch")
    public boolean cleanProcedure1Switch = true;


    @SerializedName("protect_time_ms")
    public long protectTime = 0;


    @NonNull
    public static CleanProcedure1AdDataPipeModel get() {
        // The cast holds because loadModel returns either an instance of the class it is given or
        // null.
        CleanProcedure1AdDataPipeModel model = (CleanProcedure1AdDataPipeModel) DataPipeHelper.loadModel(DATA_PIPE_ID, CleanProcedure1AdDataPipeModel.class);
        if (model == null) {
            LogHelper.debug("datapipe", "get [" + CleanProcedure1AdDataPipeModel.class.getName() + "] data pip is null, use local default value");
            // DEFAULT_VALUE is one shared instance, so changing its fields changes every later
            // fallback.
            return DEFAULT_VALUE;
        } else {
            LogHelper.debug("datapipe", "get [" + CleanProcedure1AdDataPipeModel.class.getName() + "] data pip is : " + new Gson().toJson(model));
        }

        return model;
    }
}
