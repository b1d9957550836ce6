/*
 * Splash and start screen that sets up shared state in AppGlobals, shows the version and id text,
 * and decides whether to go on to WebActivity. onCreate builds the views and wires the start
 * button and label to listeners. It also fills AppGlobals fields, registers a download-complete
 * receiver, clicks the start button in code after one second and animates a progress bar from a
 * worker thread. Tapping the main layout runs checkInternetAndStart, which opens WebActivity when
 * a network is up and shows an OK dialog otherwise. The receiver stays registered until onDestroy.
 */
package selrivan.ukrasizatorte;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.DialogHelper;
import app.support.AppGlobals;
import app.support.StartMainClickListener;
import app.support.StartMainTapListener;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class StartMain extends AppCompatActivity {

    /**
     * Static reference to the latest StartMain instance. It is set in onCreate and used by the
     * download receiver to reach resources.
     */
    public static Context appContext;            //globalni context
    public RelativeLayout mainLayout;
    public ImageButton startButton;
    public TextView versionText, idText;

    public DialogHelper dialogHelper;
    public String connectionStatus = "";
    public String errorMessage = "";

    public ProgressBar progressBar;
    /**
     * Starts at -50 because the worker adds 50 before each update. It posts 0, 50 and 100 roughly
     * one second apart, then stops once progress reaches 100.
     */
    public int progress = -50;
    /**
     * Created with the activity on the main thread, so runnables posted to it update views on that
     * thread.
     */
    public Handler handler = new Handler();

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast has no id. Only the download whose id matches
            // AppGlobals.downloadId is acted on.
            long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (AppGlobals.downloadId == ID) {
                if (AppGlobals.progressDialog != null && AppGlobals.progressDialog.isShowing()) {
                    AppGlobals.progressDialog.dismiss();
                }
                Toast.makeText(StartMain.this, appContext.getResources().getString(R.string.Preuzimanje_je_zavrseno), Toast.LENGTH_LONG).show();
                // When downloadState is 1, completion is followed by a call to uninstall this
                // app's own package.
                if (AppGlobals.downloadState == 1L) {
                    AppGlobals.uninstallPackage(StartMain.this, "selrivan.ukrasizatorte");
                }
            }
        }
    };

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = StartMain.this;

        // Phones are locked to portrait; large screens keep free rotation.
        AppGlobals.isTablet = AppGlobals.isLargeScreen(getApplicationContext());
        if (!AppGlobals.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialogHelper = new DialogHelper();
        // Any exception during setup is swallowed, and the steps after the failing one are
        // skipped.
        try {
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN); // Ces funkc. dodaje separator (.) za tisucice

            setContentView(R.layout.startmain01);

            // setupViews inflates the layout again and stores versionText and idText, which the
            // lines below fill, so it has to run before them.
            setupViews();

            AppGlobals.setupActionBar(StartMain.this);

            startButton = (ImageButton)findViewById(R.id.buttonstart); // Start button click event
            StartMainClickListener startClick = new StartMainClickListener(StartMain.this);
            startButton.setOnClickListener(startClick);

            TextView labelStart = (TextView) findViewById(R.id.labelstart); //label za Start dugme
            StartMainTapListener tap = new StartMainTapListener(this);
            labelStart.setOnClickListener(tap);

            // Null stored values are replaced: initialValue by an empty string and deviceCode by a
            // fixed fallback. accountId is left as read.
            AppGlobals.initialValue = AppGlobals.readInitialValue(this);
            if (AppGlobals.initialValue == null) AppGlobals.initialValue = "";
            AppGlobals.deviceCode = AppGlobals.deviceCodeHash(getApplicationContext());
            if (AppGlobals.deviceCode == null) AppGlobals.deviceCode = "1234567890";
            AppGlobals.accountId = AppGlobals.readAccountId(this);

            AppGlobals.appVersion = AppGlobals.versionPrefix + getResources().getString(R.string.app_version) + " 276";
            versionText.setText(AppGlobals.appVersion);
            // Joining and trimming drops the space when one part is empty: accountId "" and
            // initialValue "77" give "id: 77".
            idText.setText("id: " + (AppGlobals.accountId + " " + AppGlobals.initialValue).trim());

            // Registered here and unregistered in onDestroy. The receiver reacts to every finished
            // DownloadManager download but filters by id.
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            progressBar = (ProgressBar)findViewById(R.id.splashProgressBar);


            // After 1000 ms the start button is clicked in code, so its StartMainClickListener
            // runs without a tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startButton.performClick();
                }
            }, 1000L);


            // advance the splash progress bar from a background thread
            new Thread(new Runnable() {
                public void run() {
                    while (progress < 100) {
                        progress += 50;
                        // Update the progress bar
                        try {
                            // Sleep for 1000 milliseconds.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        // step copies the current value, because progress is a shared field that
                        // the worker keeps changing before the posted runnable runs.
                        final int step = progress;
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(step);
                            }
                        });
                    }

                }

            }).start();


        } catch (Exception e) {
        }
    }

    @Override    // meni
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key exits the app
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key ends the whole process instead of returning to a previous activity.
            System.exit(0);
            return true;
        }

        return super.onKeyDown(keyCode, event);  // enables other keys
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {  // meni
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.exit:
                Toast.makeText(getApplicationContext(), R.string.Izlaz, Toast.LENGTH_SHORT).show();
                System.exit(0);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            String initialValue = AppGlobals.initialValue;
        } catch (Exception e) {
        }
    }

    public void checkInternetAndStart() {

        connectionStatus = "ON-LINE";
        errorMessage = getResources().getString(R.string.Internet_nije_aktivan);
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting is accepted as connected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if (isConnected) {
                    Intent intent = new Intent(StartMain.this, WebActivity.class);
                    startActivity(intent);
                    finishAffinity();
            } else {
                Toast.makeText(this, R.string.Internet_nije_aktivan, Toast.LENGTH_SHORT).show();
                    // Passing a null intent makes the dialog's OK only dismiss it, which leaves
                    // the user on this screen.
                    dialogHelper.showDialog((StartMain.this), connectionStatus, errorMessage, null);
            }
        }  catch (Exception e) {
            // On an exception, the dialog message becomes the error string followed by the
            // exception text, while the title stays ON-LINE.
            errorMessage = getResources().getString(R.string.Greska) + e.toString();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Greska) + e.toString(), Toast.LENGTH_SHORT).show();

                dialogHelper.showDialog((StartMain.this), connectionStatus, errorMessage, null);
        }
    }

    public void setupViews() {
        try {

            setContentView(R.layout.startmain01);
            mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
            // The whole layout area acts as the trigger for the connectivity check and the move to
            // WebActivity.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInternetAndStart();
                    return;
                }
            });

            ImageButton buttonStart = (ImageButton) findViewById(R.id.buttonstart); // Start button

            TextView labelStart = (TextView) findViewById(R.id.labelstart); //label za Start dugme

            TextView txtABCopyright = (TextView) findViewById(R.id.txtABCopyright);
            versionText = (TextView) findViewById(R.id.txtABCopyrightVer);
            idText = (TextView) findViewById(R.id.txtTelID);
        } catch (Exception e) {
        }
    }


}
