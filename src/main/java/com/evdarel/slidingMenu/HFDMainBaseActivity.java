/*
 * Base activity for signed-in screens that turns notification intents into an alert and then opens
 * the related work order, logbook entry or staff note. onCreate and onNewIntent read the message,
 * key and processID extras into fields, show the alert, and AlertButtonClick uses the stored key
 * and id to pick the target screen. Both paths do nothing when no user id is in the session or
 * when the extra "show" is true. The activity also records itself in HFDApplication's static
 * fields, and onStart, onStop and onResume keep mainBaseActive in step with its visibility.
 */
package com.evdarel.slidingMenu;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evdarel.R;
import com.evdarel.app.HFDApplication;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.logbook.HFDNewLogbookActivity;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.staffnotes.HFDNewStaffnotesActivity;
import com.evdarel.utility.HFDUtils;
import com.evdarel.workorder.HFDNewWorkorderActivity;

public class HFDMainBaseActivity extends FragmentActivity implements HFDAlertDialogInterface,
        HFDSessionConstants {
    /**
     * Filled from notification extras and read only when the alert's buttons are pressed.
     */
    private String message,key,processID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainbase);
        // Publishes this instance and a state value of 0 through HFDApplication's static fields
        // for the rest of the app.
        HFDApplication.currentActivityState= 0;
        HFDApplication.activity = this;
        // An empty current_user_id means no one is signed in, so notification extras are ignored.
        if (!HFDSession.getInstance(this).getString("current_user_id").equalsIgnoreCase("") ) {
            Bundle extras = getIntent().getExtras();
            // A launch from the recents list replays the old intent, so the flag check keeps the
            // same notification from alerting again.
            if (extras != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                // Bundle.getBoolean returns false for a missing key, so an intent without "show"
                // still shows the alert.
                if (extras.containsKey("message") && !extras.getBoolean("show")) {
                    message = extras.getString("message");
                    HFDUtils.getInstance().showAlertDialog(false, getResources().getString(R.string.view)
                            , message, this, this);
                    // getExtras returns a copy, so removing "message" from the intent still leaves
                    // key and processID readable from extras below.
                    getIntent().removeExtra("message");
                    key= extras.getString("key");
                    processID=extras.getString("processID");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HFDApplication.mainBaseActive = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        HFDApplication.mainBaseActive = false;
    }

    @Override
    protected void onResume() {
        // Mark the activity active again when the app comes back to the foreground
        super.onResume();
        HFDApplication.mainBaseActive = true;
    }

    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {
        if (buttonClick == ButtonClick.POSITIVEBUTTON) {
            // The screen is finished before the target opens, so Back from the target does not
            // come back here.
            finish();
            // Keys are compared case-insensitively. For example, key "Work" with processID "42"
            // opens HFDNewWorkorderActivity with workID "42", and an unknown key only closes this
            // screen.
            if (key.equalsIgnoreCase("work")) {
                Intent intent=new Intent(HFDMainBaseActivity.this, HFDNewWorkorderActivity.class);
                intent.putExtra("workID",processID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (key.equalsIgnoreCase("log")) {
                Intent intent=new Intent(HFDMainBaseActivity.this, HFDNewLogbookActivity.class);
                intent.putExtra("logID",processID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (key.equalsIgnoreCase("staff")) {
                Intent intent=new Intent(HFDMainBaseActivity.this, HFDNewStaffnotesActivity.class);
                intent.putExtra("staffId",processID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (buttonClick == ButtonClick.NEGATIVEDBUTTON) {
            // The negative button closes the screen without navigating anywhere.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, there is no launched-from-history check here, and the fields are filled
        // before the dialog appears.
        if (!HFDSession.getInstance(this).getString("current_user_id").equalsIgnoreCase("")) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("message") && !extras.getBoolean("show")) {
                message = extras.getString("message");
                key= extras.getString("key");
                processID=extras.getString("processID");
                HFDUtils.getInstance().showAlertDialog(false, getResources().getString(R.string.view)
                        , message, this, this);
                intent.removeExtra("message");
                // Failing to play the default notification sound is only logged, because the alert
                // has already been shown.
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
