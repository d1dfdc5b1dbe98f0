/*
 * Lets the user create a vendor or edit an existing one, saves it through the web service and
 * copies the server's reply into the local vendor database. Initialization wires up the form. If
 * the launching intent has any extras, the vendor is loaded from the local database and the form
 * is pre-filled; otherwise the form starts empty. Tapping the right action runs
 * setupNewVendorValidation, which calls loadData only when every field passes. The response
 * callbacks then store the returned vendor and show the server's message. requestCode links these
 * steps: it is 0 only while that success message is showing, so dismissing it closes the screen.
 */
package com.evdarel.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.custom.HFDPhoneNumberTextWatcher;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDVendorDBController;
import com.evdarel.pojo.setup.HFDVendorPojo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HFDSetupNewVendors extends HFDMainBaseActivity implements View.OnClickListener, WebserviceConstants, RequestListener, HFDAlertDialogInterface, HFDSessionConstants, HFDWebserviceRequestKeyTag {

    private EditText newVendorNameEditText, newVendorAddressEditText, newVendorPhoneNumberEditText, newVendorEditEmailEditText, newVendorNotesEditText;
    private LinearLayout newVendorsRootParent;
    /**
     * Stays -1 except between a parsed success response and the click on its alert.
     * AlertButtonClick finishes the activity only when it reads 0, so the validation and offline
     * alerts just close and leave the form open.
     */
    private int requestCode = -1;
    /**
     * Holds the vendor loaded for editing and stays null when creating. loadData uses it both to
     * add vendor_id and to choose the update endpoint over the add endpoint.
     */
    HFDVendorPojo hfdVendorPojo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newvendor);
        Initialization();
    }

    private void Initialization() {
        newVendorsRootParent = (LinearLayout) findViewById(R.id.setupnewVendorRootParent);
        newVendorsRootParent.setOnClickListener(this);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);

        newVendorNameEditText = (EditText) findViewById(R.id.setupNewVendorEditName);
        newVendorAddressEditText = (EditText) findViewById(R.id.setupNewVendorEditAddress);
        newVendorPhoneNumberEditText = (EditText) findViewById(R.id.setupNewVendorEditPhone);
        newVendorEditEmailEditText = (EditText) findViewById(R.id.setupNewVendorEditEmail);
        newVendorNotesEditText = (EditText) findViewById(R.id.setupNewVendorEditNotes);

        // Removes every space the user types, so "555 12" becomes "55512", then puts the cursor
        // after the last character. Setting the text fires the watchers again, but the new text
        // has no spaces, so the two strings are equal and the re-entry stops.
        newVendorPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String text = charSequence.toString().replaceAll(" ","");
                if(!charSequence.toString().equals(text)) {
                    newVendorPhoneNumberEditText.setText(text);
                    newVendorPhoneNumberEditText.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Added second, so for each change it is called after the space-stripping watcher above.
        newVendorPhoneNumberEditText.addTextChangedListener(new HFDPhoneNumberTextWatcher(newVendorPhoneNumberEditText));
        Intent intent = getIntent();
        // Any extras at all switch the screen to edit mode. The "position" value then defaults to
        // 0 if absent and is passed straight to getVendor as the lookup key.
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_view_vendor));
            int position = intent.getIntExtra("position",0);
            hfdVendorPojo = HFDVendorDBController.getInstance().getVendor(this,position);
            newVendorNameEditText.setText(hfdVendorPojo.getName());
            newVendorAddressEditText.setText(hfdVendorPojo.getAddress());
            newVendorPhoneNumberEditText.setText(hfdVendorPojo.getPhone());
            newVendorEditEmailEditText.setText(hfdVendorPojo.getEmail());
            newVendorNotesEditText.setText(hfdVendorPojo.getNotes());
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.edit_vendor_title));
        } else {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_vendor));
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.add_vendor_title));
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every tap, including the back and save actions, before the
        // branch runs.
        hideKeyboard();
        HFDUtils.getInstance().hideKeyBoard(this, newVendorsRootParent);
        if (view.getId() == R.id.setupActionLeft) {
            // Returns RESULT_OK with an empty intent whether or not anything was saved, the same
            // as onBackPressed.
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (view.getId() == R.id.setupnewVendorRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newVendorsRootParent);
        } else if (view.getId() == R.id.setupActionRight) {
            HFDUtils.getInstance().hideKeyBoard(this, newVendorsRootParent);
            // On success this only starts the request; the screen stays open until the user
            // dismisses the server's message.
            setupNewVendorValidation();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /*
    Edittext value validation
     */
    private void setupNewVendorValidation() {
        // Checks the fields in form order and stops at the first failure with that field's alert,
        // so only one problem is reported per tap. Every check uses trimmed text, so a
        // whitespace-only field counts as empty.
        if (newVendorNameEditText.getText().toString().trim().length() > 0) {
            if (newVendorAddressEditText.getText().toString().trim().length() > 0) {
                if (newVendorPhoneNumberEditText.getText().toString().trim().length() > 0) {
                    // Strips "(", ")", "-" and spaces before counting. "(555) 123-4567" becomes
                    // "5551234567", which has length 10 and passes. "555-1234" becomes 7
                    // characters and gets the valid-phone alert. Other characters stay, so "+1 555
                    // 123 4567" becomes "+15551234567", which has 12 characters and fails.
                    String phone = newVendorPhoneNumberEditText.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                    if (phone.length() == 10) {
                        // An empty email and a malformed one show the same alert.
                        if (newVendorEditEmailEditText.getText().toString().trim().length() > 0) {
                            if (HFDUtils.getInstance().isValidEmail(newVendorEditEmailEditText.getText().toString().trim())) {
                                if (newVendorNotesEditText.getText().toString().trim().length() > 0) {
                                    loadData();
                                } else {
                                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_newvendornotes), this, this);
                                }
                            } else {
                                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_newvendoremail), this, this);
                            }
                        } else {
                            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_newvendoremail), this, this);
                        }
                    } else {
                        HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_validphone), this, this);
                    }
                } else {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_newvendorphonenumber), this, this);
                }
            } else {
                HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_newvendoraddress), this, this);
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_newvendorname), this, this);
        }
    }

    private void loadData() {
        // Checks connectivity first. When offline, nothing is built or sent, and requestCode stays
        // -1, so the no-internet alert leaves the form open.
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject newHotelVendorRequest = new JSONObject();
            try {
                newHotelVendorRequest.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                newHotelVendorRequest.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                newHotelVendorRequest.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                // The field values are sent untrimmed, while the validation checked trimmed text.
                newHotelVendorRequest.put("vendor_name", newVendorNameEditText.getText().toString());
                newHotelVendorRequest.put("address", newVendorAddressEditText.getText().toString());
                // This cleanup differs from the one validated above. "(555)-123-4567" becomes
                // "5551234567", but spaces are kept.
                newHotelVendorRequest.put("phone", newVendorPhoneNumberEditText.getText().toString().replace("(", "").replace(")", "").replace("-","").trim());
                newHotelVendorRequest.put("email", newVendorEditEmailEditText.getText().toString());
                newHotelVendorRequest.put("notes", newVendorNotesEditText.getText().toString());
                // Added only in edit mode, which matches the update endpoint chosen below.
                if (hfdVendorPojo != null)
                    newHotelVendorRequest.put("vendor_id", hfdVendorPojo.getVendor_id());
                Log.v("newHotelVendorRequest ", newHotelVendorRequest.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> commonParams = new HashMap<>();
            // The whole request travels as one JSON string under the single "data" form field.
            commonParams.put("data", newHotelVendorRequest.toString());
            if(hfdVendorPojo != null) {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.example/v2/api/vendor/update", "https://api.example/v2/api/vendor/update", commonParams, this, true);
            } else {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.example/v2/api/vendor/add", "https://api.example/v2/api/vendor/add", commonParams, this, true);
            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }

    @Override
    public void AlertButtonClick(ButtonClick ButtonName) {
        // Only the alert shown after a parsed success arrives here with 0. The flag is reset
        // before finishing, so a second callback does nothing.
        if (requestCode == 0) {
            requestCode = -1;
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onSuccessResponse(String webServiceTag, int statusCode, String response) {
        // Set before parsing so the alert shown below closes the screen. The catch resets it so
        // that a malformed reply leaves the form open.
        requestCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            // This local variable shadows the field, so the field keeps the vendor that was loaded
            // for editing.
            HFDVendorPojo hfdVendorPojo = new Gson().fromJson(String.valueOf(dataObject), HFDVendorPojo.class);
            // Works as an upsert keyed on the server's vendor_id: an existing local row is
            // updated, otherwise the vendor is added. This covers both add and edit replies.
            if (HFDVendorDBController.getInstance().getVendorByVendorId(this, hfdVendorPojo.getVendor_id()) != null) {
                HFDVendorDBController.getInstance().updateVendorByVendorId(this, hfdVendorPojo);
            } else {
                HFDVendorDBController.getInstance().addVendor(this, hfdVendorPojo);
            }
            // If "msg" is missing, getString throws after the vendor is already saved locally. The
            // catch then sets requestCode to -1, and no alert is shown.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), jsonObject.getString("msg"), this, this);
        } catch (JSONException e) {
            e.printStackTrace();
            requestCode = -1;
        }
    }

    @Override
    public void onErrorResponse(String webServiceTag, int statusCode, String response) {
        // requestCode is not touched here, so the form stays open for another attempt.
        Log.v("newVendorError", response + "::" + statusCode);
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode, response);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Calls hideKeyBoard for each input and for the root layout, because the focused view is not
     * tracked here.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, newVendorNameEditText);
        HFDUtils.getInstance().hideKeyBoard(this, newVendorAddressEditText);
        HFDUtils.getInstance().hideKeyBoard(this, newVendorPhoneNumberEditText);
        HFDUtils.getInstance().hideKeyBoard(this, newVendorEditEmailEditText);
        HFDUtils.getInstance().hideKeyBoard(this, newVendorNotesEditText);
        HFDUtils.getInstance().hideKeyBoard(this, newVendorsRootParent);
    }
}
