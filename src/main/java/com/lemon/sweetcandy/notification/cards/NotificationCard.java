/*
 * Card of type 1 built from one local notification, with a position chosen by whoever creates it.
 * It shows the notification's title and content and the posting app's icon. A click sends the
 * listener a type 1 notice with the package name, opens the notification, then closes the lock
 * screen.
 */
package com.lemon.sweetcandy.notification.cards;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.MakingManager;
import com.lemon.sweetcandy.MakingSweetCandyHelper;
import com.lemon.sweetcandy.notification.SweetCandyLocalNotification;

public class NotificationCard extends AbsNotiCard {
	private SweetCandyLocalNotification notification;
	private PackageManager packageManager;

	public NotificationCard(SweetCandyLocalNotification notification, int priority) {
		this.notification = notification;
		this.position = priority;
		packageManager = MakingManager.getAppContext().getPackageManager();
	}

	@Override
	public Object getData() {
		return notification.packageName;
	}

	@Override
	public CharSequence getTitle() {
		return notification.title;
	}

	@Override
	public CharSequence getContent() {
		return notification.content;
	}

	@Override
	public Drawable getIcon() {
		Drawable icon;
		try {
			// Looks up the icon by package name on every call; if the package is not found, it
			// falls back to the platform's default app icon.
			icon = packageManager.getApplicationIcon(notification.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		}
		return icon;
	}

	@Override
	public void onClick() {
		NotiCardMgr mgr = NotiCardMgr.getInstance();
		mgr.notifyStateChanged(getCardType(), this.notification.packageName);
		notification.open(context);
		MakingSweetCandyHelper.sendCloseLockScreenBroadcast(context);
	}

	@Override
	public int getCardType() {
		return 1;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onClose() {

	}
}
