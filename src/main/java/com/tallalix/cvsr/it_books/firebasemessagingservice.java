/*
 * Turns incoming push messages into a system notification built from the message's title, body and
 * click action. onMessageReceived wraps the click action in a PendingIntent. On Android 8.0 and
 * later it registers a default-importance channel and posts through NotificationManager. On older
 * versions it posts through NotificationManagerCompat with default lights, sound and vibration.
 * Both branches use notification id 2, so a new message replaces the one already shown instead of
 * adding another.
 */
package com.tallalix.cvsr.it_books;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class firebasemessagingservice extends FirebaseMessagingService {
    /**
     * Hold only the builder and manager from the latest message on pre-8.0 devices, and each
     * message rebuilds them.
     */
    public NotificationCompat.Builder notificationbuilder;
    public NotificationManagerCompat notificationManagerCompat;
    @Override
    public void onNewToken(String s) {
        // The new token is passed to the superclass only; nothing here stores or sends it.
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the notification part of the message is read; any data payload is ignored, and a
        // message with no notification part shows nothing.
        if(remoteMessage.getNotification()==null){
            return;
        }
        String title=remoteMessage.getNotification().getTitle();
        String body=remoteMessage.getNotification().getBody();
        String click_action=remoteMessage.getNotification().getClickAction();

        // The intent carries only the click action and no component, so the system resolves it
        // through intent filters when the notification is tapped.
        Intent in=new Intent();
        in.setAction(click_action);

        PendingIntent pendingIntent=PendingIntent.getActivity(this,0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            String channel_id="B.Tech Library";
            NotificationChannel channel;
            // Registering a channel id that already exists does not create a second channel, so
            // doing it on every message is harmless.
            channel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_DEFAULT);

            Notification notification=new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.applogo)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setLights(Color.BLUE,5,5)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setChannelId(channel_id)
                    .build();
            NotificationManager manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
           manager.createNotificationChannel(channel);
           manager.notify(2,notification);
        }
        else{
              notificationbuilder=new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.applogo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.applogo))
                .setContentTitle(title)
                .setContentText(body);
                // Devices before 8.0 have no channels, so sound, vibration and lights are set on
                // the notification itself.
                notificationbuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS| NotificationCompat.DEFAULT_SOUND| NotificationCompat.DEFAULT_VIBRATE);
                notificationbuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                notificationbuilder.setContentIntent(pendingIntent).setStyle(new NotificationCompat.BigTextStyle().bigText(body));
                notificationbuilder.setAutoCancel(true);
            notificationManagerCompat=NotificationManagerCompat.from(getApplicationContext());
            notificationManagerCompat.notify(2,notificationbuilder.build());
        }
    }
}
