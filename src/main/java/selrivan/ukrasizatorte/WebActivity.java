package selrivan.ukrasizatorte;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.DialogHelper;
import app.support.AppGlobals;
import app.support.BackPressResetTask;
import app.support.UrlRequestTask;

import com.google.android.material.navigation.NavigationView;

import java.net.URL;

public class WebActivity
        extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    public String titleMsg = "";
    public String errorMessage = "";

    public String accountName = null;

    public WebView webView = null;
    public ConnectivityManager cm = null;
    public DialogHelper dialogHelper = null;
    public boolean doubleTapToExit = false;
    public DrawerLayout mDrawerLayout;

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (AppGlobals.downloadId == downloadId) {
                if (AppGlobals.progressDialog != null && AppGlobals.progressDialog.isShowing()) {
                    AppGlobals.progressDialog.dismiss();
                }
                Toast.makeText(WebActivity.this, getResources().getString(R.string.Preuzimanje_je_zavrseno), Toast.LENGTH_LONG).show();

                if (AppGlobals.downloadState == 1) {
                    AppGlobals.uninstallPackage(WebActivity.this, "selrivan.ukrasizatorte");
                }
            }
        }
    };

    public static void reportAppInstall(Context context, String gmail, String token, String accountId, String appVersion) {

        String scriptUrl = AppGlobals.scriptUrl + "?token=" + Uri.encode(token) + "&gmail=" + Uri.encode(gmail) + "&idapp=" + Uri.encode(accountId) + "&verapp=" + Uri.encode(appVersion);

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
            boolean isOnline = (
                activeNetwork != null
                && activeNetwork.isConnected()
            );

            if (isOnline) {
                URL url = new URL(scriptUrl);
                new Thread(new UrlRequestTask(url)).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleTapToExit) {
            super.onBackPressed();
        } else {
            doubleTapToExit = true;

            if (webView.canGoBack()) {
                int counter = 0;

                do {
                    if (!webView.canGoBack()) {
                        break;
                    }

                    webView.goBack();

                    if (++counter > 2000) {
                        break;
                    }
                } while (true);

            } else {
                Toast.makeText(this, R.string.Please_click_BACK_again_to_exit, Toast.LENGTH_SHORT).show();
            }

            final Handler resetHandler = new Handler();
            resetHandler.postDelayed(new BackPressResetTask(this), 2000);

        }
    }


    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "SourceLockedOrientationActivity" })
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_main);

        // Install the toolbar as the support action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.openDrawer(GravityCompat.START);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        String initialValue = AppGlobals.initialValue;

        // Provera dozvola za aplikaciju
        try {
            AppGlobals.permissionsGranted = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                AppGlobals.permissionsGranted = false;
            }
        } catch (Exception e) {
        }

        setupViews();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        }, 5*1000);

        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_winterwebactivity, menu);

        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (doubleTapToExit) {
                exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.sadrzaj:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.novaverzija:
                AppGlobals.showUpdateDialog(WebActivity.this);
                break;
            case R.id.exit:
                exitApp();
                break;
            default:
                break;
        }

        return true;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void setupViews()
    {
        AppGlobals.isTablet = AppGlobals.isLargeScreen(getApplicationContext());

        if (!AppGlobals.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        webView = (WebView) findViewById(R.id.webview);

        try {
            dialogHelper = new DialogHelper();
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            NavigationView nv = (NavigationView) findViewById(R.id.nav_view);
            nv.setNavigationItemSelectedListener(this);

            View header = nv.getHeaderView(0);
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            String foundName = AppGlobals.getAccountName(WebActivity.this);

            accountName = foundName;

            TextView txtAccountName = (TextView)header.findViewById(R.id.txtSMapsIDPhone);
            txtAccountName.setText(accountName);
            TextView txtOpis = (TextView)header.findViewById(R.id.opis);
            txtOpis.setText("ID: " + AppGlobals.accountId);

            // Send the account and app details to the script URL
            if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                WebActivity.reportAppInstall(this, accountName, AppGlobals.authToken, AppGlobals.accountId, AppGlobals.appVersion);

                // Web part
                webView.clearCache(true);
                webView.clearFormData();
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(AppGlobals.siteUrl);
            }

        } catch (Exception e) {
            titleMsg = getResources().getString(R.string.Greska);
            errorMessage = e.toString() + " " + e.getStackTrace() + " " + e.getMessage();
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            dialogHelper.showDialog(this, titleMsg, errorMessage, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public void exitApp() {
        System.exit(0);
    }
}
