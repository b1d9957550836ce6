/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. The phone's push service
 * starts it with each incoming message as an intent (action com.google.firebase.MESSAGING_EVENT);
 * it hands the intent's extras to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent's action is never checked, so any intent with extras reaches
        // onMessageReceived, unlike the real service.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            onMessageReceived(new RemoteMessage(extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
