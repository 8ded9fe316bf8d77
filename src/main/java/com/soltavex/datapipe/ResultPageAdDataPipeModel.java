/*
 * Holds the result-page ad switch and protect time, decoded from the JSON stored for its data pipe
 * id. Missing JSON produces an instance with the switch on and protect time 0. When loading fails,
 * the one shared DEFAULT_VALUE is returned instead.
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
public class ResultPageAdDataPipeModel {

    // 数据管道id
    private static final String DATA_PIPE_ID = "5d30409be4b038b9c860db78";
    // 本地默认值
    private static final ResultPageAdDataPipeModel DEFAULT_VALUE = new ResultPageAdDataPipeModel();


    /**
     * 广告开关
     */
    @SerializedName("result_page_switch")
    public boolean resultPageSwitch = true;


    @SerializedName("protect_time_ms")
    public long protectTime = 0;


    @NonNull
    public static ResultPageAdDataPipeModel get() {
        // The cast is valid because loadModel returns this class or null.
        ResultPageAdDataPipeModel model = (ResultPageAdDataPipeModel) DataPipeHelper.loadModel(DATA_PIPE_ID, ResultPageAdDataPipeModel.class);
        if (model == null) {
            LogHelper.debug("datapipe", "get [" + ResultPageAdDataPipeModel.class.getCanonicalName() + "] data pip is null, use local default value");
            // This shared fallback object must not be mutated by callers.
            return DEFAULT_VALUE;
        } else {
            LogHelper.debug("datapipe", "get [" + ResultPageAdDataPipeModel.class.getCanonicalName() + "] data pip is : " + new Gson().toJson(model));
        }

        return model;
    }
}
