/*
 * Decides whether and which lock screen Activity to launch, and sends the broadcast that closes
 * it. tryShowLockScreen checks, in order, a cooperating lock screen, protect time, then the news
 * switch before the normal switch, so the news page wins when both switches are on. isTopActivity
 * keeps a container already on top from being launched again, and getRemainingSeconds turns the
 * remaining time from MakingTimeHelper into seconds.
 */
package com.lemon.sweetcandy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.lemon.sweetcandy.cooperate.SweetCandyCoopMgr;
import com.lemon.sweetcandy.utils.LogHelper;

import java.util.List;

public class MakingSweetCandyHelper {

    public static void tryShowLockScreen(Context context) {
    	
    	LogHelper.log("MakingSweetCandyHelper", "tryShowLockScreen");

        MakingConfigs.getInstance(context);

        // Another lock screen taking precedence stops the attempt before any MakingManager state
        // is read.
        if (SweetCandyCoopMgr.isCooperationNeeded(context)) {
            if (LogHelper.LOG_ENABLED){
                
            	LogHelper.log("MakingSweetCandyHelper", "Oter LockScreen is open, can`t show this");
            }
            return;
        }

        MakingManager lockScreenManager = MakingManager.getInstance(context);
        
        if(lockScreenManager.isInProtectTime()){
             LogHelper.log("MakingSweetCandyHelper", "in protectTime");
        	 
        	return;
        }
        

        if (lockScreenManager.isNewsAdLockEnabled()) {
            //显示新闻页

            if (isTopActivity(context, ScreenLockContentContainer.class.getName())) {
                
            	if (LogHelper.LOG_ENABLED)
                    LogHelper.log("MakingSweetCandyHelper", "LockNewsContainer is show now");
                return;
            }

            LogHelper.log("MakingSweetCandyHelper", "shouldShowNewsAdLock true");

            // The showing flag is set before startActivity, so it is already recorded when the
            // container starts.
            MakingConfigs.getInstance(context).setLockScreenShowing(true);
            Intent newsIntent = new Intent(context, ScreenLockContentContainer.class);
            // NEW_TASK is needed because the context may be the application context, which cannot
            // start an Activity into an existing task.
            newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newsIntent);

        } else if (lockScreenManager.isNormalAdLockEnabled()) {
        	
            //显示正常页面
        	
        	  if (isTopActivity(context, SweetCandyContainer.class.getName())) {
        		  
        		  if (LogHelper.LOG_ENABLED)
        	            LogHelper.log("MakingSweetCandyHelper", "LockContainer is show now");
                return;
        	  }


            LogHelper.log("MakingSweetCandyHelper", "shouldShowNormalAdLock true");
            MakingConfigs.getInstance(context).setLockScreenShowing(true);
            Intent intent = new Intent(context, SweetCandyContainer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
        	LogHelper.log("MakingSweetCandyHelper", "both lock switch is off");
        }
    }

    public static void sendCloseLockScreenBroadcast(Context context) {
        //通知关闭锁屏
        Intent intent = new Intent();
        // setPackage limits delivery to receivers in this app; the extra repeats the package name
        // for receivers that check it.
        intent.setPackage(context.getPackageName());
        intent.setAction("ACTION_CLOSE_LOCKSCREEN");
        intent.putExtra("extra_package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }


    /**
     * Looks only at the top task. An empty list (no task of this app) is no match.
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the fully qualified class name of the top activity in the most recent task
        // only.
        List<ActivityManager.RunningTaskInfo> listTaskInfo = am.getRunningTasks(1);
        if (listTaskInfo.isEmpty()) {
            return false;
        } else {
            if (listTaskInfo.get(0).topActivity.getClassName().equals(className)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static int getRemainingSeconds(Context context){
        // Integer division drops the fraction before the fixed 600 is added: 90500 ms gives 90 +
        // 600 = 690 seconds.
        return (int) (MakingTimeHelper.getInstance(context).getRemainingTimeMillis() / 1000L) + 600;
    }

}
