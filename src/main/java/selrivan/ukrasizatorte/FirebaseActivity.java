package selrivan.ukrasizatorte;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.support.AppGlobals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import d.a.c.h;

import e.b.a.b.k.b0;
import e.b.a.b.k.c_2;
import e.b.a.b.k.g_2;
import e.b.a.b.k.i;
import e.b.b.q.l;

public class FirebaseActivity extends h {

    public String deviceId, token;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.startnoactivity);

        deviceId = AppGlobals.readInitialValue(this);
        token = AppGlobals.readAccountId(this);
        // Empty strings stand in for missing ids so the isEmpty checks in the callback never hit
        // null.
        if (deviceId == null) deviceId = "";
        if (token == null) token = "";
        FirebaseInstanceId instanceId = FirebaseInstanceId.a();
        g_2<e.b.b.q.a_2> instanceIdTask = instanceId.b(l.c(instanceId.b), "*");
        ((b0<e.b.b.q.a_2>) instanceIdTask).n(i.a, new c_2<e.b.b.q.a_2>() {
            @Override
            public void a(g_2<e.b.b.q.a_2> task) {
                // On this branch authToken receives error text rather than a token, and no
                // activity is started, so the screen stays on startnoactivity.
                if (!task.l()) {
                    AppGlobals.authToken = task.g().getMessage();
                    Log.w("FCM TOKEN Failed", task.g());
                } else {
// Get new Instance ID token
                    AppGlobals.authToken = task.h().a();
// Log
                    Log.i("FCM TOKEN", AppGlobals.authToken);
                    // Each non-empty id adds one string of the form prefix plus id, e.g.
                    // "ukrasizatorte_notification_42".
                    if (!deviceId.isEmpty()) {
                        FirebaseMessaging.a().b("ukrasizatorte_notification_" + deviceId);
                    }
                    if (!token.isEmpty()) {
                        FirebaseMessaging.a().b("ukrasizatorte_notification_" + token);
                    }

// start main activity
                    Intent intent = new Intent(FirebaseActivity.this, StartMain.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }

        });

    }

}
