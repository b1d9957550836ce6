/*
 * Checks the splash screen StartMain: its version and device id labels, a start label with its own
 * typeface, a progress bar that fills in steps of 50, and the refusal to go on while offline. It
 * also checks the start of WebActivity once online, that the device id is kept from the first
 * start, and that the exit menu item and the back key end the app. setUp fixes ANDROID_ID so that
 * the expected id is known.
 */
package selrivan.ukrasizatorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 'a', 'b', 'c' are 97, 98, 99: the device code is the first four digits of 979899.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
    }

    private static String text(StartMain splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsVersionAndIdStepsProgressAndStartsOnlyOnline() throws Exception {
        // The default network is saved and then removed, so the splash starts offline. It is put
        // back later to let the start go through.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StartMain splash = Robolectric.buildActivity(StartMain.class).setup().get();

        assertEquals("ver:1.0 276", text(splash, R.id.txtABCopyrightVer));
        assertEquals("id: 9798", text(splash, R.id.txtTelID));
        // A TextView made here has the default typeface, so an unequal typeface shows that the
        // start label was given another one.
        assertNotEquals(new TextView(app).getTypeface(), ((TextView) splash.findViewById(R.id.labelstart)).getTypeface());

        ProgressBar bar = splash.findViewById(R.id.splashProgressBar);
        List<Integer> steps = new ArrayList<>(Collections.singletonList(bar.getProgress()));
        // The bar is polled against real time, for at most 6 seconds. Each pass sleeps 20 ms and
        // runs the main-looper tasks, and a value is recorded only when it changes, so steps holds
        // distinct values in order, such as 0, 50, 100.
        long end = System.currentTimeMillis() + 6000;
        while (steps.get(steps.size() - 1) < 100 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (bar.getProgress() != steps.get(steps.size() - 1)) {
                steps.add(bar.getProgress());
            }
        }
        // The bar steps by 50 up to 100 (a poll that comes late may see two steps at once).
        assertEquals(100, (int) steps.get(steps.size() - 1));
        assertTrue(Arrays.asList(0, 50, 100).containsAll(steps));

        // While offline, a click on the layout must show a toast and the ON-LINE dialog, and a
        // click on the start label a second toast, and neither click may start an activity.
        splash.findViewById(R.id.rlMain).performClick();
        assertEquals("Internet nije aktivan", ShadowToast.getTextOfLatestToast());
        assertEquals("ON-LINE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        splash.findViewById(R.id.labelstart).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, one second of looper time is enough for the splash to start
        // WebActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void idIsKeptFromOneStartToTheNext() {
        Robolectric.buildActivity(StartMain.class).setup();
        // The second start sees another ANDROID_ID yet shows the first one's id, 9798, so the id
        // must be stored and not derived again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "xyz");
        StartMain second = Robolectric.buildActivity(StartMain.class).setup().get();
        assertEquals("id: 9798", text(second, R.id.txtTelID));
    }

    @Test
    public void exitItemAndBackKeyEndTheApp() {
        final StartMain splash = Robolectric.buildActivity(StartMain.class).setup().get();
        // The exit item must both show the toast Izlaz and call System.exit.
        assertTrue(ExitTrap.exits(() -> shadowOf(splash).clickMenuItem(R.id.exit)));
        assertEquals("Izlaz", ShadowToast.getTextOfLatestToast());
        assertTrue(ExitTrap.exits(() -> splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
    }
}
