package app.support;

import selrivan.ukrasizatorte.R;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.util.LinkedList;

public class AppGlobals extends Application {

    public static String initialValue = "";
    public static String deviceCode;
    public static String authToken;
    public static String accountId;
    public static String appVersion;
    public static String versionPrefix = "ver:";
    public static long downloadId = 0;
    public static long downloadState = 0;
    public static boolean permissionsGranted;
    public static ProgressDialog progressDialog = null;
    public static String yesLabel = "DA";
    public static String noLabel = "NE";
    public static String apkUrl = "https://www.bakeryshop.example/apk/ukrasizatorte.apk";
    public static String siteUrl = "http://www.bakeryshop.example";
    public static String scriptUrl = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
    public static boolean isTablet = false;
    public static String prefsName = "ukrasizatorte";

    public static String readInitialValue(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("initialValue", null);
    }

    // The first start keeps the device code as the id, so it stays the same from one start to the next.
    public static String readAccountId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String id = prefs.getString("accountId", null);
        if (id == null) {
            id = deviceCodeHash(context);
            prefs.edit().putString("accountId", id).apply();
        }
        return id;
    }

    public static String deviceCodeHash(Context c) {

        String ret = "";
        String andID = "";

        try {
            andID = getAndroidId(c);

            if (andID.isEmpty()) {
                andID = "0000000000";
            }

            StringBuilder sb = new StringBuilder();
            for (char ch : andID.toCharArray()) {
                sb.append((int)ch);
            }

            ret = String.valueOf(new BigInteger(sb.toString()));
            ret = ret.substring(0, 4);
        }

        catch (Exception e) {
            // A missing Android ID is returned as is, any other failure gives an empty code
            ret = andID == null ? null : "";
        }

        return ret;
    }

    public static void uninstallPackage(Context context, String packageName) {

        try {
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent uninstallIntent =
                    new Intent(Intent.ACTION_DELETE, packageUri);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Error Uninstall", Toast.LENGTH_SHORT).show();
        }
    }

    public static String getAndroidId(Context ctx)
    {
        String ret = "";

        try {
            ret = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        return ret;
    }

    public static String getAccountName(Activity activity) {

        LinkedList<String> result = new LinkedList<String>();

        try {
            Account[] _emailAccounts = AccountManager.get(activity).getAccountsByType("com.google");

            for (Account account : _emailAccounts) {
                result.add(account.name);
            }

            if (!(result.isEmpty())) {
                if (result.get(0) != null) {
                    String[] email = result.get(0).split("@");

                    if (email.length > 0) {
                        if (email[0] != null) {
                            return email[0];
                        }
                    }
                }
            }

        } catch (Exception e) {
        }

        return null;
    }

    public static boolean isLargeScreen(Context context)
    {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static void showUpdateDialog(final Context context)
    {
        Toast.makeText(context, R.string.Nova_verzija, Toast.LENGTH_SHORT).show();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setTitle(R.string.Preuzimanje_nove_verzije);
        dialog.setMessage(R.string.Da_li_ste_sigurni_);
        dialog.setIcon(R.mipmap.ikonica);

        dialog.setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Update
                final Context downloadContext = context;
                final String downloadUrl = apkUrl;

                try {
                    AppGlobals.downloadState = 0;

                    ConnectivityManager cm = (ConnectivityManager) downloadContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                    if (isConnected) {
                        DownloadManager dm = (DownloadManager) downloadContext.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.setDescription("Downloading ..");
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ukrasizatorte.apk");
                        request.setVisibleInDownloadsUi(true);

                        Toast.makeText(downloadContext, downloadContext.getResources().getString(R.string.Preuzimanje_je_startovano), Toast.LENGTH_SHORT).show();

                        progressDialog = new ProgressDialog(downloadContext);
                        progressDialog.setMessage(downloadContext.getResources().getString(R.string.Preuzimanje_nove_verzije));
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();

                        AppGlobals.downloadId = dm.enqueue(request);
                    }

                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(downloadContext, downloadContext.getResources().getString(R.string.Greska) + e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static void applyFont(Context ctx, View view) {
        if (view != null) {
            try {
                if (view instanceof RelativeLayout ||
                    view instanceof GridView ||
                    view instanceof ScrollView ||
                    view instanceof LinearLayout ||
                    view instanceof TableLayout ||
                    view instanceof TableRow)
                {
                    ViewGroup viewContainer = (ViewGroup) view;

                    for (int i = 0; i < viewContainer.getChildCount(); ++i) {
                        applyFont(ctx, viewContainer.getChildAt(i));
                    }

                } else if (view instanceof TextView) {
                    ((TextView) view).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/Breakers-Regular.otf"));
                } else if (view instanceof Button) {
                    ((Button) view).setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/Breakers-Regular.otf"));
                }

            } catch (Exception e) {
            }
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    public static void setupActionBar(Activity activity) {

        if (!isTablet) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ActionBar actionbar = activity.getActionBar();

        if (actionbar != null) {
            actionbar.setTitle(R.string.AB_Soft);
            actionbar.setSubtitle(Html.fromHtml("<font color='#148bc1'>" + activity.getResources().getString(R.string.app_name) + "</font>"));
        }

        View rlMain = activity.findViewById(R.id.rlMain);
        applyFont(activity, rlMain);
    }
}
