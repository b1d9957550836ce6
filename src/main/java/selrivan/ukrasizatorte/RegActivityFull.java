/*
 * Alternative permission gate that walks eight permissions as a flat sequence of checks instead of
 * nesting them. The first missing permission clears permissionsOk, which disables every later
 * check, so a single request goes out per pass. The result callback ends the process on a denial
 * or restarts this activity to continue. Exceptions thrown anywhere in either method are caught
 * and dropped, which leaves the screen as it is.
 */
package selrivan.ukrasizatorte;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RegActivityFull extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the activity_reg layout with RegActivity.
        setContentView(R.layout.activity_reg);

// Any exception here is swallowed and leaves this activity showing its layout without moving on.
try {
    final Resources resourses = this.getResources();
    final ContentResolver contentResolver = this.getContentResolver();

    // permissionsOk acts both as the guard for each following check and as the go-ahead for
    // opening FirebaseActivity at the end.
    boolean permissionsOk = true;

    if (permissionsOk && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }
    // Order and codes differ from RegActivity: contacts comes second with code 3 and read storage
    // third with code 4. GET_ACCOUNTS is not checked here at all.
    if (permissionsOk && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS}, 3);
    }
   if (permissionsOk && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
    }

    // Each block keeps the same shape: check only while permissionsOk holds, clear it, then
    // request with the next code. A new step must follow this shape to keep one request per pass.
    if (permissionsOk && ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET, Manifest.permission.INTERNET}, 5);
    }
    if (permissionsOk && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_NETWORK_STATE}, 6);
    }
    if (permissionsOk && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE}, 7);
    }
    if (permissionsOk && ContextCompat.checkSelfPermission(this, "com.android.launcher.permission.UNINSTALL_SHORTCUT") != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{"com.android.launcher.permission.UNINSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"}, 8);
    }
    // Shortcut installation uses code 13, which skips 9 to 12 and is the last code the result
    // callback examines.
    if (permissionsOk && ContextCompat.checkSelfPermission(this, "com.android.launcher.permission.INSTALL_SHORTCUT") != PackageManager.PERMISSION_GRANTED) {
        permissionsOk = false;
        ActivityCompat.requestPermissions(this, new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.INSTALL_SHORTCUT"}, 13);
    }


    // True only if all eight checks passed without a request. In that case the task's activities
    // are cleared and FirebaseActivity starts.
    if (permissionsOk) {
        Intent intent = new Intent(this, FirebaseActivity.class);
        startActivity(intent);
        finishAffinity();
    }
} catch(Exception e) {
   // errors while checking or requesting permissions are ignored
}

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] results) {
// Exceptions here are also dropped. In that case neither exit nor restart happens, and the
// activity stays open.
try {
    boolean flag = false;
    // Only codes 1 to 13 are examined; any other code leaves flag false and leads to a restart.
    if (requestCode <= 13) {
        if (requestCode == 1) {
            // An empty results array counts as a denial, the same as a refused grant.
            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
        } else {
            if (requestCode == 2) {
                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
            } else {
                if (requestCode == 3) {
                    if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                } else {
                    if (requestCode == 4) {
                        if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                    } else {
                        if (requestCode == 5) {
                            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                        } else {
                            if (requestCode == 6) {
                                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                            } else {
                                if (requestCode == 7) {
                                    if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                                } else {
                                    if (requestCode == 8) {
                                        if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                                    } else {
                                        if (requestCode == 9) {
                                            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                                        } else {
                                            if (requestCode == 10) {
                                                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                                            } else {
                                                if (requestCode == 11) {
                                                    if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                                                } else {
                                                    if (requestCode == 12) {
                                                        if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                                                    } else if (requestCode == 13) {
                                                        if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) flag = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // The process exits on any denial. System.exit does not return, so the restart below runs only
    // after a grant or an unexamined code.
    if (flag) {
        finish();
        System.exit(0);
    }

    // Restarting this class reruns onCreate, which passes over what is now held. Example:
    // WRITE_EXTERNAL_STORAGE is held and READ_CONTACTS is granted under code 3; the next pass
    // requests READ_EXTERNAL_STORAGE with code 4.
    Intent intent = new Intent(this, RegActivityFull.class);
    startActivity(intent);
    finishAffinity();
} catch(Exception e) {
}

    }

}
