package com.soltavex.unlockcleaner.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.soltavex.unlockcleaner.R;

import omni.cleaner.ad.view.FullScreenAdActivity;

public class CommonUtils {

    private static Context appContext;
    private CommonUtils(){}

    /**
     * 设置Application上下文
     *
     * @param application Application对象
     */
    public static void setAppContext(Application application) {
        appContext = application;
    }

    /**
     * 获取Application上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        return (netInfo != null && (netInfo.isConnectedOrConnecting()));
    }


    public static void registerTaskDescriptionCallback(Context context){
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifeCallback() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);

                    if (isFullScreenAd(activity)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Bitmap icon = null;
                            try {
                                icon = BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.sym_def_app_icon);

                                if (icon == null) {
                                    try {
                                        icon = BitmapFactory.decodeResource(activity.getResources(), android.R.mipmap.sym_def_app_icon);
                                    } catch (Exception e) {
                                        // no-op
                                    }
                                }
                            } catch (Exception e) {
                                // no-op
                            }

                            if (icon == null) {
                                icon = BitmapFactory.decodeResource(appContext.getResources(),
                                        R.drawable.sym_def_app_icon);
                            }

                            // 最近任务列表中以通用标签和默认图标显示全屏广告
                            ActivityManager.TaskDescription taskDescription
                                    = new ActivityManager.TaskDescription("android", icon);
                            activity.setTaskDescription(taskDescription);
                        }
                    }
                }
            });
        }
    }
    /**
     * 是否位全屏广告activity
     * @param activity 传入的activity
     * @return 当前activity是否为全屏广告activity
     */
    public static boolean isFullScreenAd(Activity activity) {
        return activity instanceof FullScreenAdActivity;
    }

    public static boolean isActivityGone(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isDestroyed() || activity.isFinishing();
            }
        } catch (NoSuchMethodError error) {
            // no-op
        }

        return activity.isFinishing();
    }
}
