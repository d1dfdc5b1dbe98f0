/*
 * Runs the screen that adds a new status or edits an existing one, using English and Spanish
 * names. Initialization labels the two name fields in their own languages. When the intent carries
 * extras, it loads the status by the "position" extra and switches to edit mode. The save button
 * checks that the English name is not blank, then loadData posts one JSON "data" parameter to the
 * update or the add endpoint, chosen by whether hfdStatusPojo was loaded. onSuccessResponse stores
 * the returned status locally, syncs the cached default status name and shows the server message.
 * requestCode lets that alert close the screen through AlertButtonClick.
 */
package com.evdarel.setup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDStatusDBController;
import com.evdarel.pojo.setup.HFDStatusPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDSetupNewStatus extends HFDMainBaseActivity implements View.OnClickListener, HFDAlertDialogInterface, HFDSessionConstants, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag {

    private EditText newStatuNameEditText, newStatuNameEditTextSpanish;

    /**
     * Non-null only in edit mode; it picks the update endpoint and supplies status_id.
     */
    HFDStatusPojo hfdStatusPojo;
    private LinearLayout newStatusRootParent;
    /**
     * 0 only after a parsed success response, until its alert is dismissed; any other value keeps
     * AlertButtonClick from closing the screen.
     */
    private int requestCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newstatus);
        Initialization();
    }

    private void Initialization() {
        newStatusRootParent = (LinearLayout) findViewById(R.id.setupNewStatusRootParent);
        newStatusRootParent.setOnClickListener(this);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        newStatuNameEditText = (EditText) findViewById(R.id.setupNewStatusEditName);
        newStatuNameEditTextSpanish = (EditText) findViewById(R.id.setupNewStatusEditNameSpanish);

        TextView nameSpanish = (TextView) findViewById(R.id.nameSpanish);
        TextView name = (TextView) findViewById(R.id.name);

        // Both labels read the same name string from English and from Spanish resources, so each
        // field is titled in its language regardless of the device locale.
        Locale currentLocale_en = new Locale("en");
        Resources r_en = HFDUtils.getLocalizedResources(this, currentLocale_en);
        String nameEng = r_en.getString(R.string.name);

        Locale currentLocale_es = new Locale("es");
        Resources r_es = HFDUtils.getLocalizedResources(this, currentLocale_es);
        String nameSpanishf = r_es.getString(R.string.name);

        name.setText(nameEng);
        nameSpanish.setText(nameSpanishf);


        Intent getBundle = getIntent();
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_view_status));
            // The "position" extra, defaulting to 0, is the key passed to getStatus to load the
            // status being edited.
            int position = getBundle.getIntExtra("position", 0);
            hfdStatusPojo = HFDStatusDBController.getInstance().getStatus(this, position);
            newStatuNameEditText.setText(hfdStatusPojo.getName());
            newStatuNameEditTextSpanish.setText(hfdStatusPojo.getName_es());

            // The cursor goes to the trimmed length of the loaded name, e.g. "Clean " (6 chars)
            // places it at 5.
            newStatuNameEditText.setSelection(newStatuNameEditText.getText().toString().trim().length());
            TextView actionTitle = (TextView) findViewById(R.id.setupActionTitle);
            actionTitle.setText(getResources().getString(
                    R.string.edit_status_title));
        } else {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_status));
            TextView actionTitle = (TextView) findViewById(R.id.setupActionTitle);
            actionTitle.setText(getResources().getString(
                    R.string.add_status_title));
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before dispatch, so cancel, background tap and save all start
        // with it closed.
        hideKeyboard();
        HFDUtils.getInstance().hideKeyBoard(this, newStatusRootParent);
        if (v.getId() == R.id.setupActionLeft) {
            Intent cancelSetupRoomoptions = new Intent();
            setResult(RESULT_OK, cancelSetupRoomoptions);
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        } else if (v.getId() == R.id.setupNewStatusRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newStatusRootParent);
        } else if (v.getId() == R.id.setupActionRight) {
            HFDUtils.getInstance().hideKeyBoard(this, newStatusRootParent);
            // Validation either shows an alert or starts the request; the activity stays open
            // until the success alert is dismissed.
            setupNewStatusValidation();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);

        }
    }

    private void setupNewStatusValidation() {
        // Only blankness is checked. E.g. "   " trims to length 0 and gets alert_status_name,
        // while a single letter is accepted. The Spanish name is never checked.
        if (newStatuNameEditText.getText().toString().trim().length() <= 0) {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
                    getResources().getString(R.string.alert_status_name), this,
                    this);

        } else {
            loadData();
        }

    }

    private void loadData() {
        // Without a reachable network, a no-internet alert is shown and requestCode stays -1.
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject statusJosnObject = new JSONObject();
            try {
                statusJosnObject.put("hotel_id", HFDSession.getInstance(this)
                        .getString("hotel_id"));
                statusJosnObject.put("hotel_group_id", HFDSession.getInstance(
                        this).getString("hotel_group_id"));
                statusJosnObject.put("current_user_id", HFDSession.getInstance(
                        this).getString("current_user_id"));

                // Names are sent as typed, without trimming; only the blankness check trims.
                statusJosnObject.put("status_name",
                        newStatuNameEditText.getText().toString());
                statusJosnObject.put("status_name_es",
                        newStatuNameEditTextSpanish.getText().toString());

                // status_id is present only when editing, so an add request carries no id.
                if (hfdStatusPojo != null) {
                    statusJosnObject.put("status_id", hfdStatusPojo.getStatus_id());
                }

                Log.v("newStatusRequest ", statusJosnObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole JSON object is sent as a string in one multipart field named "data".
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data", statusJosnObject.toString());

            // Update or add is chosen by hfdStatusPojo; the URL doubles as the request tag, and
            // results arrive in this activity's RequestListener callbacks.
            if (hfdStatusPojo != null) {

            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                    "https://setup-api.example/v2/api/statuses/update/",
                    "https://setup-api.example/v2/api/statuses/update/", params, this, true);
            } else {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                        "https://setup-api.example/v2/api/statuses/add/",
                        "https://setup-api.example/v2/api/statuses/add/", params, this, true);
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
                    getResources().getString(R.string.no_internet), this,
                    this);

        }

    }

    @Override
    public void AlertButtonClick(ButtonClick buttonclick) {
        // Clears requestCode before finishing, so only the alert raised by a successful save
        // closes the screen, and only once.
        if (requestCode == 0) {
            requestCode = -1;
            Intent cancelSetupRoomoptions = new Intent();
            setResult(RESULT_OK, cancelSetupRoomoptions);
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }
    }

    @Override
    public void onSuccessResponse(String requestUrl, int statusCode,
                                  String response) {
        // Set before parsing and put back to -1 if parsing below fails, so only the success alert
        // closes the screen.
        requestCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.getJSONObject("data");

            // Gson decodes the response's "data" object into a local pojo that shadows the field.
            HFDStatusPojo hfdStatusPojo = new Gson().fromJson(String.valueOf(dataObj),
                HFDStatusPojo.class);

            // Upserts by status_id: an existing local row is updated, otherwise the status is
            // inserted, so add and edit share this path.
            HFDStatusPojo statusListObj = HFDStatusDBController
                    .getInstance().getStatusByStatusId(this,
                            hfdStatusPojo.getStatus_id());
            if (statusListObj != null) {
                HFDStatusDBController.getInstance().updateStatusByStatusId(this, hfdStatusPojo);
            } else {
                HFDStatusDBController.getInstance().addStatus(this, hfdStatusPojo);
            }

            // If the saved status is the session's default, the cached default name is refreshed
            // with its English name.
            if (HFDSession.getInstance(this).getString("hfd_default_status_id") != null && HFDSession.getInstance(this).getString("hfd_default_status_id").trim().length() > 0) {
                if (HFDSession.getInstance(this).getString("hfd_default_status_id").equalsIgnoreCase(hfdStatusPojo.getStatus_id())) {
                    HFDSession.getInstance(this).putString("hfd_default_status_name", hfdStatusPojo.getName());
                }
            }

            // A missing "msg" throws after the database write, so the catch resets requestCode and
            // no alert is shown.
            HFDUtils.getInstance().showAlertDialog(true,
                    getResources().getString(R.string.ok),
                    jsonObject.getString("msg"), this,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
            requestCode = -1;
        }

    }

    @Override
    public void onErrorResponse(String requestUrl, int statusCode,
                                String response) {
        // Errors go to the shared handler with requestCode left at -1, so its alert does not close
        // the screen.
        Log.v("newStatusError", response+"::"+statusCode);
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode,
                response);
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with an empty intent, the same result the cancel button gives.
        Intent cancelSetupRoomoptions = new Intent();
        setResult(RESULT_OK, cancelSetupRoomoptions);
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Hides the soft keyboard using the English name field and the root layout as targets.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, newStatuNameEditText);
        HFDUtils.getInstance().hideKeyBoard(this, newStatusRootParent);
    }
}
