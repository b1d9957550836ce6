/*
 * Builds and shows a single-button alert dialog for a given activity, using the app icon and the
 * caller's title and message. Pressing OK dismisses it and, when an intent is given, switches to
 * that screen.
 */
package app.dialog;

import selrivan.ukrasizatorte.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

public class DialogHelper implements Serializable {

    public DialogHelper() {
    }

    // shows an OK dialog; on OK starts the given intent, if any
    public void showDialog(final Activity activity, String title, String message, final Intent intent) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Cancelling with the back key or an outside touch skips the OK handler, so the intent is
        // then never started.
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ikonica);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (intent != null) {
                            activity.startActivity(intent);
                            activity.finishAffinity();
                        }
                    }
                });
        builder.show();
    }
}
