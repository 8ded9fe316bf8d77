/*
 * On each load, decides whether the notification-access guide card should appear, and if so hands
 * a new NotiGuideCard to NotiCardMgr. The decision uses device support, whether access is already
 * enabled, and values in MakingConfigs, which NotiGuideCard.onShow updates each time the card is
 * shown.
 */
package com.lemon.sweetcandy.notification.cards;

import com.lemon.sweetcandy.MakingConfigs;
import com.lemon.sweetcandy.notification.SweetCandyNotificationMgr;
import com.lemon.sweetcandy.utils.LogHelper;

public class NotiGuideTrigger extends AbsNotiTrigger {
    @Override
    public void load() {
        if (shouldShow()) {
            NotiCardMgr cardMgr = NotiCardMgr.getInstance();
            if (LogHelper.DEBUG) LogHelper.log("NotiGuideCard", "show noti guide card");
            cardMgr.showCard(new NotiGuideCard());
        }
    }

    @Override
    public void reset() {
        NotiCardMgr mgr = NotiCardMgr.getInstance();
        // Type 3 matches NotiGuideCard's card type, so this reset notice refers to the guide card.
        int type = 3;
        mgr.notifyStateChanged(type, null);
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Returns true only when every check passes: supported, access not yet enabled, not disabled,
     * switch on, past the protect window, under the show limit and past the interval.
     */
    private boolean shouldShow() {
        if (LogHelper.DEBUG)
            LogHelper.log("NotiGuideCard", "noti guide card isSupport :" + SweetCandyNotificationMgr.isSupported(context));
        if (!SweetCandyNotificationMgr.isSupported(context)) {
            return false;
        }
        if (SweetCandyNotificationMgr.isNotificationAccessEnabled(context)) {
            return false;
        }
        MakingConfigs configs = MakingConfigs.getInstance(context);
        if(configs.isNotiGuideDisabled()){
            return false;
        }
        // One timestamp serves all the time checks and the debug output, so they agree.
        long now = System.currentTimeMillis();

        if (LogHelper.DEBUG) LogHelper.log("NotiGuideCard", "noti guide swtich is :" + configs.isNotiGuideSwitchOn());
        if (LogHelper.DEBUG) {
            // Debug output only; it logs the protect time in hours by dividing milliseconds by
            // 3600000.
            LogHelper.log("NotiGuideCard", "noti guide card openTime :"
                    + (now - configs.getFirstOpenTime()) + "; new protect time:"
                    + (configs.getNotiGuideProtectTime() / (1000 * 60 * 60)));
            LogHelper.log("NotiGuideCard", "noti guide card showed times:"
                    + configs.getNotiGuideShowCount() + "; limit:"
                    + configs.getNotiGuideShowLimit());
            LogHelper.log("NotiGuideCard", "noti guide card last show time span:"
                    + (now - configs.getNotiGuideLastShowTime()) + "; interval time :" + configs.getNotiGuideInterval());
        }
        boolean isOpenNoti = configs.isNotiGuideSwitchOn();
        long openTime = configs.getFirstOpenTime();
        long protectTime = configs.getNotiGuideProtectTime();
        int showCount = configs.getNotiGuideShowCount();
        int maxCount = configs.getNotiGuideShowLimit();
        long lastShowTime = configs.getNotiGuideLastShowTime();
        long intervalTime = configs.getNotiGuideInterval();
        //本地配置不展示，直接返回
        if (!isOpenNoti) {
            return false;
        }
        //首包启动时间超过保护时间
        if (now - openTime <= protectTime) {
            return false;
        }

        //展示未超过最大次数
        if (showCount >= maxCount) {
            return false;
        }
        // 当前时间距离上次展示时间超过规定间隔
        if (now - lastShowTime <= intervalTime) {
            return false;
        }

        // The time boundaries block when equal: with protectTime 3600000 and now - openTime
        // exactly 3600000, this returns false. A showCount equal to maxCount blocks as well, e.g.
        // 3 shows with a limit of 3.
        return true;
    }
}
