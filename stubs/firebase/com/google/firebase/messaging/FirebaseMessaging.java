/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, whose topics live on Google's
 * servers: subscribing records the topic in subscribedTopics, where a run can read it, and
 * completes.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public final List<String> subscribedTopics = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Only records the topic and completes at once; the real method subscribes through Firebase's
     * servers.
     */
    public Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        return Tasks.forResult(null);
    }
}
