/*
 * Links app start to the main screen by waiting for a messaging instance token. It reads two
 * stored identifiers and turns null into an empty string, then requests the token asynchronously.
 * The completion callback runs on the main thread and stores the token, or the error text, in
 * AppGlobals.authToken. Only on success does it subscribe to a topic for each non-empty identifier
 * and open StartMain.
 */
package selrivan.ukrasizatorte;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.support.AppGlobals;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

public class FirebaseActivity extends AppCompatActivity {

    public String deviceId, token;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.startnoactivity);

        deviceId = AppGlobals.readInitialValue(this);
        token = AppGlobals.readAccountId(this);
        if (deviceId == null) deviceId = "";
        if (token == null) token = "";
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Task<InstanceIdResult> instanceIdTask = instanceId.getInstanceId();
        instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // On failure nothing more happens here: the screen stays open and no navigation or
                // retry follows.
                if (!task.isSuccessful()) {
                    AppGlobals.authToken = task.getException().getMessage();
                    Log.w("FCM TOKEN Failed", task.getException());
                } else {
// Get new Instance ID token
                    AppGlobals.authToken = task.getResult().getToken();
// Log
                    Log.i("FCM TOKEN", AppGlobals.authToken);
                    if (!deviceId.isEmpty()) {
                        // The topic name is a fixed prefix plus the identifier; for deviceId "42"
                        // it is ukrasizatorte_notification_42. Empty values are skipped, so no
                        // topic is ever just the bare prefix.
                        FirebaseMessaging.getInstance().subscribeToTopic("ukrasizatorte_notification_" + deviceId);
                    }
                    if (!token.isEmpty()) {
                        FirebaseMessaging.getInstance().subscribeToTopic("ukrasizatorte_notification_" + token);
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
