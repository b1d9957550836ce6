/*
 * Stand-in for Firebase Cloud Messaging's InstanceIdResult (see FirebaseInstanceId): the token
 * that the instance id task completes with.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
