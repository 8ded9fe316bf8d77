/*
 * Holds the switch and protect time for the second clean-procedure ad, parsed from the JSON that
 * DataPipeHelper stored for its pipe id. With nothing stored, the result carries these defaults:
 * switch on, protect time 0. A load that returns null falls back to a shared default object.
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
public class CleanProcedure2AdDataPipeModel {

    // 数据管道id
    private static final String DATA_PIPE_ID = "5d30407ee4b038b9c860db77";
    // 本地默认值
    private static final CleanProcedure2AdDataPipeModel DEFAULT_VALUE = new CleanProcedure2AdDataPipeModel();


    /**
     * 广告开关
     */
    @SerializedName("clean_procedure_2_switch")
    public boolean cleanProcedure2Switch = true;


    @SerializedName("protect_time_ms")
    public long protectTime = 0;


    @NonNull
    public static CleanProcedure2AdDataPipeModel get() {
        // loadModel gives a new instance of this class, or null only when parsing or construction
        // fails.
        CleanProcedure2AdDataPipeModel model = (CleanProcedure2AdDataPipeModel) DataPipeHelper.loadModel(DATA_PIPE_ID, CleanProcedure2AdDataPipeModel.class);
        if (model == null) {
            LogHelper.debug("datapipe", "get [" + CleanProcedure2AdDataPipeModel.class.getCanonicalName() + "] data pip is null, use local default value");
            // The same default object is handed to every caller, so its fields must not be
            // changed.
            return DEFAULT_VALUE;
        } else {
            LogHelper.debug("datapipe", "get [" + CleanProcedure2AdDataPipeModel.class.getCanonicalName() + "] data pip is : " + new Gson().toJson(model));
        }

        return model;
    }
}
