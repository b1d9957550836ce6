/*
 * Stand-in for Firebase Cloud Messaging's FirebaseInstanceId, which needs Google Play services on
 * the phone and Google's servers, neither of which can be had here. Only what the app calls: the
 * instance id task completes with a token made at random once per app instance.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The task completes at once with a random token made locally, unlike the real class,
        // whose token comes from Firebase's servers.
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
