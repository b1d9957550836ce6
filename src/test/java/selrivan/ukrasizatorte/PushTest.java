/*
 * Checks push registration and message handling against the Firebase stubs. FirebaseActivity must
 * keep a token in AppGlobals.authToken, subscribe to a topic built from the stored accountId, skip
 * the empty initialValue, and start StartMain. MyFirebaseMessagingService must post an
 * auto-cancelling notification on the app's channel that opens StartMain, and only when the
 * message has a notification part.
 */
package selrivan.ukrasizatorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.support.AppGlobals;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationKeepsTokenSubscribesNonEmptyIdsAndStartsSplash() {
        // commit writes at once, so the values are stored before the activity reads them.
        app.getSharedPreferences(AppGlobals.prefsName, Context.MODE_PRIVATE).edit()
                .putString("accountId", "4711").putString("initialValue", "").commit();
        // The stub FirebaseMessaging is a process-wide singleton, so topics and the token left by
        // earlier tests are cleared first.
        FirebaseMessaging.getInstance().subscribedTopics.clear();
        AppGlobals.authToken = null;

        FirebaseActivity registration = Robolectric.buildActivity(FirebaseActivity.class).setup().get();
        // Runs what registration posted to the main looper, so the token and topic are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppGlobals.authToken.isEmpty());
        // One topic only: the prefix plus accountId 4711. The empty initialValue adds nothing.
        assertEquals(Collections.singletonList("ukrasizatorte_notification_4711"),
                FirebaseMessaging.getInstance().subscribedTopics);
        assertEquals(StartMain.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
    }

    private NotificationManager deliver(Intent message) {
        // The stub service's onStartCommand turns the intent's extras into a RemoteMessage; flags
        // 0, startId 1.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                message.setAction("com.google.firebase.MESSAGING_EVENT")).create().startCommand(0, 1);
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageWithNotificationPostsItOpeningSplash() {
        NotificationManager nm = deliver(new Intent()
                .putExtra("gcm.notification.title", "Nova torta").putExtra("gcm.notification.body", "Pogledajte"));

        // Notification id 0 is the id that the service posts under.
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("Nova torta", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pogledajte", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.notification_channel_id), shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(StartMain.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // No gcm.notification keys, so the stub's getNotification returns null and nothing is
        // posted.
        NotificationManager nm = deliver(new Intent().putExtra("cake", "chocolate"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
