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

import com.google.firebase.messaging.FirebaseMessagingService;

import d.g.c.g_2;

import e.b.b.t.b_2;
import e.b.b.t.p;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public int notificationId = 0;

    @Override
    public void e(b_2 message) {

        // If c is empty and b passes p.d, c is built from b; otherwise no notification is shown.
        if (message.c == null && p.d(message.b)) {
            message.c = new b_2.a_2(new p(message.b), null);
        }

        b_2.a_2 messageNotification = message.c;
        if (messageNotification != null) {

            Bundle notificationBundle = new Bundle();
            Intent intent = new Intent(this, StartMain.class);
            intent.putExtras(notificationBundle);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across messages,
            // replacing its extras each time.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Same resource as the channel id below; both must stay equal.
            g_2 notificationBuilder = new g_2(this, getString(R.string.notification_channel_id));
            notificationBuilder.e(messageNotification.a);
            notificationBuilder.d(messageNotification.b);
            notificationBuilder.c(true);

            notificationBuilder.h(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.f = contentIntent;
            notificationBuilder.h = g_2.b("UkrasiZaTorte");
            notificationBuilder.f(BitmapFactory.decodeResource(getResources(), R.mipmap.ikonica));
            notificationBuilder.g(Color.RED, 1000, 300);

            notificationBuilder.r.defaults = Notification.DEFAULT_VIBRATE;
            notificationBuilder.i = ++notificationId;
            notificationBuilder.r.icon = R.mipmap.ikonica;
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
                // Alternating off/on durations in milliseconds: wait 100, vibrate 200, wait 300,
                // vibrate 400, wait 500.
                long[] p = {100, 200, 300, 400, 500};
                mChannel.setVibrationPattern(p);
                // Creating a channel whose id already exists keeps the lights and vibration
                // settings from the first creation.
                notificationManager.createNotificationChannel(mChannel);
            }

            Notification nf = notificationBuilder.a();
            // The id is always 0, so each message replaces the notification shown before it.
            notificationManager.notify(0, nf);

        }
    }
}
