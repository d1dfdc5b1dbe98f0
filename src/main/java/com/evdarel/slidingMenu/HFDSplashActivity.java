/*
 * Launcher screen that deletes cached picture files, stores the device language as the session
 * locale, waits three seconds, asks for camera and storage permissions through Dexter, and then
 * routes the user. Routing runs whatever the user answers, because onPermissionsChecked calls
 * passIntent without reading the report. Signed-out users go to login. Signed-in users go to
 * HFDPrepareDashboardActivity or HFDMainActivity, depending on session flags.
 */
package com.evdarel.slidingMenu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;

import com.evdarel.R;
import com.evdarel.dashboard.HFDPrepareDashboardActivity;
import com.evdarel.login.HFDLoginActivity;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class HFDSplashActivity extends Activity implements HFDSessionConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_activity);
        // Runs on every launch, before the permission request.
        clearFileDirectory();
        // Only "es" maps to Spanish; any other language, for example "fr", is stored as "en".
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            HFDSession.getInstance(this).putString("locale", "es");
        } else {
            HFDSession.getInstance(this).putString("locale", "en");
        }
        // The Handler posts to the main thread's looper, and the 3000 ms delay keeps the splash
        // visible before the permission dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Dexter.withActivity(HFDSplashActivity.this)
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Grants and denials are not inspected, so navigation happens even when a
                        // permission is refused.
                        passIntent();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request continues straight away.
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        }, 3000);
    }

    private void passIntent() {
        // An empty current_user_id means no one is signed in.
        if (!HFDSession.getInstance(this).getString("current_user_id").equalsIgnoreCase("")) {
            // Finishing first keeps the splash out of the back stack.
            finish();
            // Once the flag is set to true, this block is skipped. Before that, it marks setup
            // data as not received and resets the stored time stamp to "0" before opening the
            // dashboard preparation screen.
            if (!HFDSession.getInstance(this).getBoolean("hfd_update_setup_data_spanish")) {
                HFDSession.getInstance(this).putBoolean("hfd_update_setup_data_spanish", true);
                HFDSession.getInstance(this).putBoolean("hfd_got_setup_data", false);
                HFDSession.getInstance(this).putString("hfd_setup_time_stamp", "0");
                startActivity(new Intent(HFDSplashActivity.this, HFDPrepareDashboardActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // On later launches the main screen opens only when setup data has been marked as
                // received; otherwise preparation runs again.
                if (HFDSession.getInstance(this).getBoolean("hfd_got_setup_data")) {
                    startActivity(new Intent(HFDSplashActivity.this, HFDMainActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    startActivity(new Intent(HFDSplashActivity.this, HFDPrepareDashboardActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else {
            finish();
            startActivity(new Intent(HFDSplashActivity.this, HFDLoginActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Clear file directory.
     */
    void clearFileDirectory() {
        // The path is the external storage root plus Android/data/<package name>/Files. Only its
        // direct children are deleted, and File.delete leaves a non-empty subdirectory in place.
        File pictureFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + this.getApplicationContext().getPackageName()
                + "/Files");
        if (pictureFile.isDirectory()) {
            String[] children = pictureFile.list();
            for (int i = 0; i < children.length; i++) {
                new File(pictureFile, children[i]).delete();
            }
        }
    }
}
