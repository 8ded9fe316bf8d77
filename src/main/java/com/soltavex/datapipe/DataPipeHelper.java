/*
 * Connects data pipe ids to local storage. Each subscribed id is registered with FeedbackSender
 * using one shared dispatcher, which saves non-empty values into GlobalConfig and then forwards
 * them to an optional per-id callback. registerAll subscribes the unlock-clean config, four ad-id
 * mapping ids and four plain ids. loadModel later reads the stored JSON back into model classes.
 */
package com.soltavex.datapipe;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltavex.ad.GlobalConfig;
import com.soltavex.cleanmaster.DCApp;

import dgb.io.FeedbackSender;

import java.util.HashMap;
import java.util.Map;

public class DataPipeHelper {

    /**
     * Holds at most one extra callback per id, and a later subscribe with a callback replaces the
     * earlier one.
     */
    private static Map<String, FeedbackSender.DPCallback> callbacks = new HashMap<>();

    /**
     * 全局的 data pipe 回调
     */
    private static FeedbackSender.DPCallback dispatchCallback = new FeedbackSender.DPCallback() {
        @Override
        public void onReceive(String id, String value) {
            // Empty values return before storage, so an empty update neither overwrites the stored
            // value nor reaches the per-id callback.
            if (TextUtils.isEmpty(value)) { // 值为空时不处理
                return;
            }
            GlobalConfig.putDataPipeValue(id, value);


            // 调用这个id的其余回调
            FeedbackSender.DPCallback callback = callbacks.get(id);
            if (callback != null) {
                callback.onReceive(id, value);
            }
        }
    };

    /**
     * DP id映射专用
     */
    private static FeedbackSender.DPCallback idMapCallback = new FeedbackSender.DPCallback() {
        @Override
        public void onReceive(String id, String value) {
            // Maps each of the four ad-id pipes to a fixed numeric ad id; any other id leaves 0,
            // and nothing is written.
            long adId = 0;
            if ("5d30414de4b038b9c860db7d".equals(id)) {
                adId = 10022L;
            } else if ("5d304103e4b038b9c860db7b".equals(id)) {
                adId = 10021L;
            } else if ("5d304127e4b038b9c860db7c".equals(id)) {
                adId = 10020L;
            } else if ("5d3040dbe4b038b9c860db7a".equals(id)) {
                adId = 10023L;
            }


            if (TextUtils.isEmpty(value)) {
                value = "";
            }


            if (adId != 0) {
                // Stored under the ad id as a string, so the first branch writes under the key
                // "10022".
                GlobalConfig.putAdConfig(String.valueOf(adId), value);
            }
        }
    };

    /**
     * 全部注册
     */
    public static void registerAll() {

        // 注册解锁清理配置 datapip
        subscribe("5d3040bce4b038b9c860db79", new FeedbackSender.DPCallback() {
            @Override
            public void onReceive(String id, String value) {
                // Runs after dispatchCallback has already stored the same value, so
                // UnlockCleanerModel.get can read it too.
                DCApp.getInstance().saveConfig(value);
            }
        });

        // 注册 ad id 映射 datapip
        subscribe("5d3040dbe4b038b9c860db7a", idMapCallback);
        subscribe("5d304103e4b038b9c860db7b", idMapCallback);
        subscribe("5d304127e4b038b9c860db7c", idMapCallback);
        subscribe("5d30414de4b038b9c860db7d", idMapCallback);

        // 第一层清理广告开关
        subscribeDefault("5d304056e4b038b9c860db76");

        // 第二层清理广告开关
        subscribeDefault("5d30407ee4b038b9c860db77");

        // 结果页广告开关
        subscribeDefault("5d30409be4b038b9c860db78");

        // 锁屏 model
        subscribeDefault("5d410ca9e4b038b9c860dbf6");
    }


    public static void subscribeDefault(@NonNull String id) {
        // A null callback keeps only the GlobalConfig copy, and any callback already mapped to
        // this id stays in the map.
        subscribe(id, null);
    }

    /**
     * 订阅DP id
     *
     * @param id       id
     * @param callback 回调
     */
    public static void subscribe(@NonNull String id, FeedbackSender.DPCallback callback) {
        if (callback != null) {
            callbacks.put(id, callback);
        }
        // Registers the shared dispatcher, not the given callback, so storage happens for every
        // subscribed id.
        FeedbackSender.register(id, dispatchCallback);
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public static Object loadModel(@NonNull String id, @NonNull Class aClass) {
        // Reads the JSON that dispatchCallback stored under this id.
        String json = GlobalConfig.getDataPipeValue(id, null);
        if (TextUtils.isEmpty(json)) {
            try {
                // No stored value, so this returns a fresh instance carrying the class's field
                // defaults.
                return aClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                return null;
            }
        } else {
            try {
                return new Gson().fromJson(json, aClass);
            } catch (Exception e) {
                // Malformed JSON yields null, which each model's get turns into a default.
                return null;
            }

        }
    }
}
