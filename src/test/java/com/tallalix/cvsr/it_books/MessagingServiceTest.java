/*
 * Checks that the messaging service turns a received message that carries a notification payload
 * into a posted notification, and posts nothing for a message with data only. Each message is
 * built from a Bundle; RemoteMessage reads the gcm.n.* keys as notification fields. The service is
 * created through Robolectric and onMessageReceived is called on it directly.
 */
package com.tallalix.cvsr.it_books;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    @Test
    public void pushedMessageBecomesANotification() {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New notes");
        data.putString("gcm.n.body", "Optics chapters are up");
        data.putString("gcm.n.click_action", "com.tallalix.cvsr.it_books.OPEN");
        Robolectric.setupService(firebasemessagingservice.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The test expects the notification to be posted under id 2.
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("New notes", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Optics chapters are up", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel's id and its name are both the same text, and the channel must exist on the
        // manager.
        assertEquals("B.Tech Library", notification.getChannelId());
        assertEquals("B.Tech Library", manager.getNotificationChannel("B.Tech Library").getName().toString());
        // The click_action value has to end up as the action of the intent saved in the content
        // PendingIntent.
        assertEquals("com.tallalix.cvsr.it_books.OPEN", shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void dataOnlyMessageIsIgnored() {
        Bundle data = new Bundle();
        // With no gcm.n.* keys, the message carries no notification, so the manager must stay
        // empty.
        data.putString("chapter", "Optics");
        Robolectric.setupService(firebasemessagingservice.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(manager).size());
    }
}
