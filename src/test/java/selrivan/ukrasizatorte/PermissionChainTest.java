/*
 * Checks, under Robolectric, the order in which RegActivity and RegActivityFull request
 * permissions, what each starts at the end, and that a refusal makes the app exit. grantAll plays
 * the user. It grants each request and delivers the result, then expects the activity to finish
 * and start its own class again, which it builds as the next activity. It stops at an activity
 * that requests nothing. StartApp reuses it.
 */
package selrivan.ukrasizatorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionChainTest {

    // Grants each request as a user would and follows each restart, adding "code permission" to
    // steps per request; returns the intent that the chain ends with.
    static Intent grantAll(Class<? extends Activity> chain, List<String> steps) {
        Activity activity = Robolectric.buildActivity(chain).setup().get();
        ShadowActivity.PermissionsRequest request;
        // Each pass looks at a newly built activity, so the request seen is that activity's own,
        // and the loop ends with the first activity that requests nothing.
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null) {
            // Only the first permission of a request is recorded, and the expected lists hold one
            // permission per request code.
            steps.add(request.requestCode + " " + request.requestedPermissions[0]);
            // Granting in the shadow application lets the permission checks of the restarted
            // activity find the permission granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every permission is
            // reported as granted.
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            Intent restart = shadowOf(activity).getNextStartedActivity();
            // The result must make the activity restart its own class and finish; the restart
            // intent is then used to build the next activity.
            assertEquals(chain.getName(), restart.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            activity = Robolectric.buildActivity(chain, restart).setup().get();
        }
        // The intent started by the last activity. If it started nothing, this is null, and the
        // caller's getComponent throws.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> grantAll(Class<? extends Activity> chain) {
        List<String> steps = new ArrayList<>();
        // The final started class name is appended after the permission steps, which is why each
        // expected list ends with FirebaseActivity.
        steps.add(grantAll(chain, steps).getComponent().getClassName());
        return steps;
    }

    @Test
    public void launcherChainAsksEachPermissionInTurnThenStartsPushRegistration() {
        assertEquals(Arrays.asList(
                "2 android.permission.WRITE_EXTERNAL_STORAGE",
                "3 android.permission.READ_EXTERNAL_STORAGE",
                "4 android.permission.READ_CONTACTS",
                "5 android.permission.INTERNET",
                "6 android.permission.ACCESS_NETWORK_STATE",
                "7 android.permission.ACCESS_WIFI_STATE",
                "8 com.android.launcher.permission.UNINSTALL_SHORTCUT",
                "13 com.android.launcher.permission.INSTALL_SHORTCUT",
                "14 android.permission.GET_ACCOUNTS",
                FirebaseActivity.class.getName()), grantAll(RegActivity.class));
    }

    @Test
    public void fullChainAsksContactsBeforeReadStorageAndNoAccounts() {
        // The same chain as the launcher's, except that READ_CONTACTS comes at code 3, before
        // READ_EXTERNAL_STORAGE, and GET_ACCOUNTS is never asked.
        assertEquals(Arrays.asList(
                "2 android.permission.WRITE_EXTERNAL_STORAGE",
                "3 android.permission.READ_CONTACTS",
                "4 android.permission.READ_EXTERNAL_STORAGE",
                "5 android.permission.INTERNET",
                "6 android.permission.ACCESS_NETWORK_STATE",
                "7 android.permission.ACCESS_WIFI_STATE",
                "8 com.android.launcher.permission.UNINSTALL_SHORTCUT",
                "13 com.android.launcher.permission.INSTALL_SHORTCUT",
                FirebaseActivity.class.getName()), grantAll(RegActivityFull.class));
    }

    @Test
    public void refusalEndsTheApp() {
        final RegActivity activity = Robolectric.buildActivity(RegActivity.class).setup().get();
        // The first request of a newly set-up RegActivity; answering it with code 2 and a denial
        // must exit.
        final String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(ExitTrap.exits(() -> activity.onRequestPermissionsResult(2, asked,
                new int[] {PackageManager.PERMISSION_DENIED})));

        final RegActivityFull full = Robolectric.buildActivity(RegActivityFull.class).setup().get();
        // RegActivityFull gets code 13 directly, without going through its earlier requests, so a
        // denial under that code must exit on its own.
        final String[] shortcut = {"com.android.launcher.permission.INSTALL_SHORTCUT"};
        assertTrue(ExitTrap.exits(() -> full.onRequestPermissionsResult(13, shortcut,
                new int[] {PackageManager.PERMISSION_DENIED})));
    }
}
