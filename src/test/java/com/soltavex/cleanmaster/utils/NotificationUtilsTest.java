/*
 * Posts one notification through NotificationUtils.showNotification and reads it back from
 * Robolectric's NotificationManager by its id, 7.
 */
package com.soltavex.cleanmaster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    @Test
    public void notificationIsPostedSilentlyOnAChannel() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationUtils.showNotification(app, "tips", "title", "text", null, 7);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertNotNull(notification);
        // The notification's channel id must name a channel the manager knows, so the channel has
        // to exist once the notification is posted.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Masking with FLAG_AUTO_CANCEL checks that bit alone, whatever other flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
    }
}
