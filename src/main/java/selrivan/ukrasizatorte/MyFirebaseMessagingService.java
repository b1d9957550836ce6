/*
 * Turns each incoming push message that carries a notification part into a system notification
 * that opens StartMain when tapped. The title and body come from the message. On Android O and
 * later, the channel named by the notification_channel_id resource is created before posting,
 * because the builder targets that channel id. Every notification is posted under id 0, so a newer
 * one replaces the one already shown.
 */
package selrivan.ukrasizatorte;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Counter shown as the notification number. It lives in this service instance and starts again
     * at 0 when a new instance is created.
     */
    public int notificationId = 0;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // A data-only message has no notification part, and no notification is shown.
        RemoteMessage.Notification messageNotification = message.getNotification();
        if (messageNotification != null) {

            Bundle notificationBundle = new Bundle();
            Intent intent = new Intent(this, StartMain.class);
            intent.putExtras(notificationBundle);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across messages
            // and updates its extras instead of creating a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));
            notificationBuilder.setContentTitle(messageNotification.getTitle());
            notificationBuilder.setContentText(messageNotification.getBody());
            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setContentInfo("UkrasiZaTorte");
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ikonica));
            // Red light, 1000 ms on and 300 ms off. This setting, the sound and the vibration
            // default apply on devices below O, where no channel governs them.
            notificationBuilder.setLights(Color.RED, 1000, 300);

            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            notificationBuilder.setNumber(++notificationId);
            notificationBuilder.setSmallIcon(R.mipmap.ikonica);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.notification_channel_id);
                String channelName = "UkrasiZaTorte";
                String channelDescription = "UkrasiZaTorte Firebase Cloud Messaging";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.setDescription(channelDescription);
                mChannel.setShowBadge(true);
                mChannel.canShowBadge();
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                // The pattern starts with a 100 ms wait and then alternates on and off: 200 ms on,
                // 300 off, 400 on, 500 off.
                long[] p = {100, 200, 300, 400, 500};
                mChannel.setVibrationPattern(p);
                notificationManager.createNotificationChannel(mChannel);
            }

            Notification nf = notificationBuilder.build();
            notificationManager.notify(0, nf);

        }
    }
}
