/*
 * Checks WebActivity, and the update download in AppGlobals, under Robolectric, with a local
 * ScriptEndpoint taking the install report. setUp fills the AppGlobals values that the activity
 * reads and adds a Google account, so the drawer header and the report have known values; tearDown
 * stops the endpoint after each test. The tests cover the drawer that opens at start and closes by
 * itself, the report and site load that happen only when online, the menu, the APK download and a
 * failed enqueue, and back navigation with its double press.
 */
package selrivan.ukrasizatorte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.support.AppGlobals;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {

    /**
     * JUnit 4 makes a new test instance for each test, so each test gets its own server.
     */
    private final ScriptEndpoint endpoint = new ScriptEndpoint();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        endpoint.start();
        shadowOf(AccountManager.get(app)).addAccount(new Account("baker@gmail.com", "com.google"));
        // These three values appear unchanged in the expected report, and the id also appears in
        // the drawer header.
        AppGlobals.accountId = "9798";
        AppGlobals.authToken = "token-1";
        AppGlobals.appVersion = "ver:1.0 276";
    }

    @After
    public void tearDown() throws Exception {
        endpoint.shutdown();
    }

    // Robolectric draws no frames: runs the drawer's slide to its end, as drawing would.
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void goOffline() {
        // With no active network, the activity sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void onlineShellShowsAccountInDrawerReportsInstallAndLoadsSite() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();

        // The toolbar is the action bar: it carries the app's title.
        assertEquals("Ukrasi za torte", String.valueOf(((Toolbar) web.findViewById(R.id.toolbar)).getTitle()));
        DrawerLayout drawer = web.findViewById(R.id.drawer_layout);
        // The drawer is open at start and still open after 5 seconds of looper time (4 plus
        // settle's 1), but closed after 7.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        NavigationView nav = web.findViewById(R.id.nav_view);
        assertEquals("baker", ((TextView) nav.getHeaderView(0).findViewById(R.id.txtSMapsIDPhone)).getText().toString());
        assertEquals("ID: 9798", ((TextView) nav.getHeaderView(0).findViewById(R.id.opis)).getText().toString());

        Map<String, String> report = endpoint.reports.poll(10, TimeUnit.SECONDS);
        // A LinkedHashMap prints in insertion order, so the parameters appear in the endpoint's
        // fixed order: token, gmail, idapp, verapp.
        assertEquals("{token=token-1, gmail=baker, idapp=9798, verapp=ver:1.0 276}", String.valueOf(report));
        // A second poll of half a second must find nothing, so the report is sent once per start.
        assertNull(endpoint.reports.poll(500, TimeUnit.MILLISECONDS));

        WebSettings settings = web.webView.getSettings();
        assertEquals(AppGlobals.siteUrl, shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
    }

    @Test
    public void offlineShellLoadsAndReportsNothing() throws Exception {
        // The network is removed before the activity is built, so the offline branch runs from the
        // first create.
        goOffline();
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();

        assertNull(shadowOf(web.webView).getLastLoadedUrl());
        // Half a second is the bound on waiting for a report that must not come.
        assertNull(endpoint.reports.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void menuOpensDrawerOffersUpdateAndExits() {
        final WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        DrawerLayout drawer = web.findViewById(R.id.drawer_layout);
        // Six seconds in all let the drawer that opened at start close first, so the menu item can
        // be seen opening it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        shadowOf(web).clickMenuItem(R.id.sadrzaj);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        shadowOf(web).clickMenuItem(R.id.novaverzija);
        assertEquals(app.getString(R.string.Preuzimanje_nove_verzije),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        assertTrue(ExitTrap.exits(() -> shadowOf(web).clickMenuItem(R.id.exit)));
    }

    @Test
    public void updateDownloadsApkAndCompletionClosesProgress() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();

        AppGlobals.showUpdateDialog(web);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Nova verzija", ShadowToast.getTextOfLatestToast());
        // The negative button only dismisses; idle runs the dismissal before isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        AppGlobals.showUpdateDialog(web);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(AppGlobals.downloadId));
        assertEquals(AppGlobals.apkUrl, request.getUri().toString());
        assertEquals("https", request.getUri().getScheme());
        // The file goes to the public Downloads folder as ukrasizatorte.apk.
        assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/ukrasizatorte.apk"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        assertTrue(AppGlobals.progressDialog.isShowing());

        // The completion broadcast carries the same download id, and after the idle it must close
        // the progress dialog and show the completion toast.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, AppGlobals.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppGlobals.progressDialog.isShowing());
        assertEquals("Preuzimanje je zavrseno", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedEnqueueClosesProgressAndSaysSo() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // A phone whose download manager is off: enqueueing fails after the progress dialog shows.
        Context noDownloads = new ContextWrapper(web) {
            @Override
            public Object getSystemService(String name) {
                // Only the download manager is missing; every other service comes from the
                // activity, so the dialogs can still be shown.
                return Context.DOWNLOAD_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };

        AppGlobals.showUpdateDialog(noDownloads);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Even when the enqueue fails, the progress dialog must not stay open, and the toast
        // starts with Greska: .
        assertFalse(AppGlobals.progressDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Greska: "));
    }

    @Test
    public void backGoesBackThroughHistoryThenAsksTwiceWithinTwoSeconds() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Two history entries, so the first back press goes back one page instead of leaving, and
        // after that there is no history left.
        shadowOf(web.webView).pushEntryToHistory(AppGlobals.siteUrl);
        shadowOf(web.webView).pushEntryToHistory(AppGlobals.siteUrl + "/torte");

        web.onBackPressed();
        assertFalse(web.webView.canGoBack());
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        // After two seconds of looper time doubleTapToExit must be false, so the next press starts
        // the exit prompt again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(web.doubleTapToExit);

        // With no history left, the first press only shows a toast, and a second press within the
        // two seconds finishes the activity.
        web.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
