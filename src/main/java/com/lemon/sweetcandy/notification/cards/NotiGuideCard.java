/*
 * Card of type 3 that prompts the user to grant notification access. A click requests access
 * through the activity that NotiCardMgr holds. Each show records a count and a time in
 * MakingConfigs, and NotiGuideTrigger reads these to decide whether to show the card again.
 */
package com.lemon.sweetcandy.notification.cards;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.lemon.sweetcandy.MakingConfigs;
import com.lemon.sweetcandy.MakingSweetCandyHelper;
import com.lemon.sweetcandy.R;
import com.lemon.sweetcandy.notification.SweetCandyNotificationHelper;
import com.lemon.sweetcandy.notification.SweetCandyNotificationMgr;
import com.lemon.sweetcandy.utils.LogHelper;

import java.util.Locale;

public class NotiGuideCard extends AbsNotiCard {
    public NotiGuideCard() {
        position = 1;
    }

    @Override
    public int getCardType() {
        return 3;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        Locale locale = Locale.getDefault();
        String language = locale != null ? locale.getLanguage() : null;
        // For language "zh" the title and content strings are joined directly; for any other
        // language, or a null locale, they are joined with one space.
        String separator = "zh".equals(language) ? "" : " ";
        return context.getString(R.string.lock_screen_noti_guide_title) + separator
                + context.getString(R.string.lock_screen_noti_guide_content);
    }

    @Override
    public CharSequence getContent() {
        return context.getString(R.string.lock_screen_noti_guide_content);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.lockscreen_noti_gudie_icon);
    }

    @Override
    public void onClick() {
        if (LogHelper.DEBUG) LogHelper.log("NotiGuideCard", "noti guide card onClick");
        NotiCardMgr mgr = NotiCardMgr.getInstance();
        // The request always runs first. The success toast and the type 3 notice with null data
        // follow only when access is already held and the request call returned false; in every
        // other case the lock screen is told to close.
        boolean accessRequested = SweetCandyNotificationMgr.requestNotificationAccess(mgr.getActivity(), true);
        if (SweetCandyNotificationHelper.hasNotificationAccess(context) && !accessRequested) {
            Toast.makeText(context, R.string.lock_screen_notif_access_success_msg, Toast.LENGTH_SHORT).show();
            mgr.notifyStateChanged(getCardType(), getData());
        } else {
            MakingSweetCandyHelper.sendCloseLockScreenBroadcast(context);
        }
    }

    @Override
    public void onShow() {
        if (LogHelper.DEBUG) LogHelper.log("NotiGuideCard", "noti guide card onShow");
        MakingConfigs makingConfig = MakingConfigs.getInstance(context);
        // Each show raises the stored count by one and stamps the current time; these feed the
        // limit and interval checks in NotiGuideTrigger.shouldShow.
        int showCount = makingConfig.getNotiGuideShowCount() + 1;
        makingConfig.setNotiGuideShowCount(showCount);
        makingConfig.setNotiGuideLastShowTime(System.currentTimeMillis());
        if (LogHelper.DEBUG) LogHelper.logDebug("NotiGuideCard", "noti guide card show count:" + showCount);
    }

    @Override
    public void onClose() {
    }
}
