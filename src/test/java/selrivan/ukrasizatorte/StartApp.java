/*
 * Runs the whole start-up path in one test, asserting nothing. Each activity is built from the
 * intent started by the one before it: the permission chain through PermissionChainTest.grantAll,
 * then FirebaseActivity, then StartMain, then WebActivity. Along the way it prints the token, the
 * topics, the splash labels, the drawer header, the loaded URL and the report the local endpoint
 * received.
 */
package selrivan.ukrasizatorte;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.support.AppGlobals;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a phone would, with Robolectric as the phone: the home screen launches
 * RegActivity, the user grants each permission, each started activity is started in turn, and the
 * clock runs past the splash's second. Prints each screen and what it shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints the screen's name, then creates and sets up the screen from the given intent.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        System.out.println("== " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context phone = RuntimeEnvironment.getApplication();
        ScriptEndpoint endpoint = new ScriptEndpoint();
        // Started before any activity, so AppGlobals.scriptUrl already points at the local
        // endpoint when WebActivity sends its report.
        endpoint.start();
        // Gives the drawer and the report an account to show; WebShellTest expects the name before
        // the @ from the same account.
        shadowOf(AccountManager.get(phone)).addAccount(new Account("baker@gmail.com", "com.google"));
        Settings.Secure.putString(phone.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        // Printed by hand, because grantAll builds RegActivity itself, without going through
        // start.
        System.out.println("== RegActivity");
        List<String> asked = new ArrayList<>();
        Intent next = PermissionChainTest.grantAll(RegActivity.class, asked);
        for (String permission : asked) {
            System.out.println("asked and granted: " + permission);
        }

        FirebaseActivity registration = start(FirebaseActivity.class, next);
        // Lets the callbacks that FirebaseActivity posted run, so the token and topics are set
        // before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("token: " + AppGlobals.authToken);
        System.out.println("topics: " + FirebaseMessaging.getInstance().subscribedTopics);

        StartMain splash = start(StartMain.class, shadowOf(registration).getNextStartedActivity());
        System.out.println(((TextView) splash.findViewById(R.id.txtABCopyrightVer)).getText());
        System.out.println(((TextView) splash.findViewById(R.id.txtTelID)).getText());
        // The default network is active here, so one second of looper time lets the splash start
        // WebActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        WebActivity web = start(WebActivity.class, shadowOf(splash).getNextStartedActivity());
        System.out.println("drawer: " + ((TextView) web.findViewById(R.id.txtSMapsIDPhone)).getText()
                + " / " + ((TextView) web.findViewById(R.id.opis)).getText());
        System.out.println("web view loads: " + shadowOf(web.webView).getLastLoadedUrl());
        // poll gives null if no report arrives within 10 seconds.
        System.out.println("script endpoint received: " + endpoint.reports.poll(10, TimeUnit.SECONDS));
        endpoint.shutdown();
    }
}
