/*
 * Gate screen that makes sure the app holds a set of runtime permissions before it moves on to
 * FirebaseActivity. onCreate checks nine permissions in a fixed order and requests only the first
 * missing one. The result callback then either ends the process on a denial or restarts this
 * activity, so each restart advances one step along the chain. When every check passes, onCreate
 * opens FirebaseActivity and closes the task's activities.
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

public class RegActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        final Resources resourses = this.getResources();
        final ContentResolver contentResolver = this.getContentResolver();

        // s stays 0 while a request is pending and becomes 1 only in the innermost branch, where
        // all nine checks have passed. It is the single signal for leaving this screen.
        int s = 0;
        // WRITE_EXTERNAL_STORAGE is checked first through its own variable s1. Only when it is
        // held does the chain go on through read storage, contacts, internet, network state, Wi-Fi
        // state, both shortcut permissions and accounts, using request codes 2 to 8, then 13 and
        // 14.
        int s1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (s1 != PackageManager.PERMISSION_GRANTED) {
            // Each branch requests one permission and stops the chain, so at most one system
            // prompt appears per onCreate. The request code tells the callback which step it
            // answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), never
            // 1, so reusing s for each check cannot trigger the s == 1 exit by accident.
            s = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (s != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            } else {
                s = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                if (s != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS}, 4);
                } else {
                    s = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
                    if (s != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET, Manifest.permission.INTERNET}, 5);
                    } else {
                        s = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
                        if (s != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_NETWORK_STATE}, 6);
                        } else {
                            s = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
                            if (s != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE}, 7);
                            } else {
                                s = ContextCompat.checkSelfPermission(this, "com.android.launcher.permission.UNINSTALL_SHORTCUT");
                                if (s != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this, new String[]{"com.android.launcher.permission.UNINSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"}, 8);
                                } else {
                                    s = ContextCompat.checkSelfPermission(this, "com.android.launcher.permission.INSTALL_SHORTCUT");
                                    if (s != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(this, new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.INSTALL_SHORTCUT"}, 13);
                                    } else {
                                        s = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
                                        if (s != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.GET_ACCOUNTS}, 14);
                                        }
                                        else {
                                            // Reached only after the GET_ACCOUNTS check, the last
                                            // of the nine, passes.
                                            s = 1;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        // finishAffinity removes this screen and any activity below it with the same affinity, so
        // the back key does not return to the permission screen.
        if (s == 1) {
            Intent intent = new Intent(this, FirebaseActivity.class);
            startActivity(intent);
            finishAffinity();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] results) {
        // flag records a denial. It starts false, so a code that matches no branch is treated as
        // success.
        boolean flag = false;
        if (requestCode == 1) {
            // An empty results array, which the system delivers when the request is interrupted,
            // counts as a denial just like a refused permission.
            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                flag = true;
        } else {
            if (requestCode == 2) {
                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                    flag = true;
            } else {
                if (requestCode == 3) {
                    if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                        flag = true;
                } else {
                    if (requestCode == 4) {
                        if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                            flag = true;
                    } else {
                        if (requestCode == 5) {
                            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                flag = true;
                        } else {
                            if (requestCode == 6) {
                                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                    flag = true;
                            } else {
                                if (requestCode == 7) {
                                    if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                        flag = true;
                                } else {
                                    if (requestCode == 8) {
                                        if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                            flag = true;
                                    } else {
                                        if (requestCode == 9) {
                                            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                                flag = true;
                                        } else {
                                            if (requestCode == 10) {
                                                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                                    flag = true;
                                            } else {
                                                if (requestCode == 11) {
                                                    if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                                        flag = true;
                                                } else {
                                                    if (requestCode == 12) {
                                                        if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                                            flag = true;
                                                    } else {
                                                        if (requestCode == 13) {
                                                            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                                                flag = true;
                                                        } else {
                                                            // Codes above 14 or below 1 match no branch and lead
                                                            // straight to a restart.
                                                            if (requestCode == 14) {
                                                                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED)
                                                                    flag = true;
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
        }

        // Any denial ends the whole process. System.exit does not return, so the restart below
        // runs only after a grant or an unmatched code.
        if (flag) {
            finish();
            System.exit(0);
        }

        // Relaunching this activity reruns onCreate, which finds the permission just granted and
        // asks for the next one. Example: WRITE_EXTERNAL_STORAGE is held and READ_EXTERNAL_STORAGE
        // is granted under code 3; the restart passes both and requests READ_CONTACTS with code 4.
        Intent intent = new Intent(this, RegActivity.class);
        startActivity(intent);
        finishAffinity();

    }

}
