/*
 * Screen for adding a new staff user or editing an existing one. onCreate stores the signed-in
 * user's role from the session, and Initialization wires the views. If the launching intent
 * carries extras, Initialization loads a staff record from the local database and fills in the
 * fields; otherwise the screen is in add mode. The right action validates the form, and on success
 * loadDatas posts the data to the add or update service. onSuccessResponse saves the returned user
 * locally and sets requestCode so that dismissing the result dialog closes the screen. Whether
 * hfdMyStaffPojo is null decides add versus edit in every method that reads it.
 */
package com.evdarel.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.custom.HFDPhoneNumberTextWatcher;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.RoleName;
import com.evdarel.localDatabase.HFDMyStaffDBController;
import com.evdarel.pojo.HFDAddUserPojo;
import com.evdarel.pojo.setup.HFDMyStaffPojo;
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

/**
 * Acts as its own listener for view clicks, web service results and alert dialog buttons, so every
 * dialog shown here comes back to AlertButtonClick.
 */
public class HFDSetupNewMyStaff extends HFDMainBaseActivity implements View.OnClickListener,
        WebserviceConstants, RequestListener, HFDAlertDialogInterface, HFDSessionConstants,HFDWebserviceRequestKeyTag {

    private EditText newmyStaffEditName, newmyStaffEditPassword, newmyStaffEditEmail;
    private LinearLayout newMyStaffRootParent;
    /**
     * Static, so the value stays across instances of this screen; onCreate only overwrites it when
     * the session role_id is one of the four handled values.
     */
    public static RoleName role;
    Switch manager;
    /**
     * Null in add mode; otherwise this is the record being edited, and its user_id and role_id
     * feed the request.
     */
    HFDMyStaffPojo hfdMyStaffPojo;
    /**
     * Default sent for a new user when the manager switch is never turned on; in edit mode it is
     * replaced by the stored role_id.
     */
    private String roleId = "4";
    /**
     * -1 means idle and 0 means a save just succeeded, so the next alert dismissal should close
     * the screen.
     */
    private int requestCode = -1;
    private HFDAddUserPojo hfdAddUserPojo;
    private EditText newmyStaffEditPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newmystaff);
        // Maps the session role_id "2", "3", "4" or "5" to ADMIN, MANAGER, STAFF or ACTASMANAGER,
        // which the switch listeners below check.
        if (HFDSession.getInstance(this).getString("role_id") != null) {
            if (HFDSession.getInstance(this).getString("role_id").equals("2")) {
                role = RoleName.ADMIN;
            } else if (HFDSession.getInstance(this).getString("role_id").equals("3")) {
                role = RoleName.MANAGER;
            } else if (HFDSession.getInstance(this).getString("role_id").equals("4")) {
                role = RoleName.STAFF;
            } else if(HFDSession.getInstance(this).getString("role_id").equalsIgnoreCase("5")){
                role = RoleName.ACTASMANAGER;
            }
        }
        Initialization();
    }

    private void Initialization() {
        newMyStaffRootParent = (LinearLayout) findViewById(R.id.setupMyStaffRootParent);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.setupActionTitle);
        newMyStaffRootParent.setOnClickListener(this);
        newmyStaffEditName = (EditText) findViewById(R.id.setupNewmyStaffEditName);
        newmyStaffEditPassword = (EditText) findViewById(R.id.setupNewmyStaffEditPassword);
        newmyStaffEditEmail = (EditText) findViewById(R.id.setupNewmyStaffEditEmail);
        manager = (Switch) findViewById(R.id.setupNewmyStaffSwitch);
        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only admins and acting managers may change the manager switch; revert the toggle otherwise.
                if (role != RoleName.ADMIN && role != RoleName.ACTASMANAGER) {
                    // A switch toggles itself before its click listener runs, so flipping it again
                    // restores the earlier state; the checked-change listener fires for both flips
                    // but does nothing for these roles.
                    manager.setChecked(!manager.isChecked());
                    HFDUtils.getInstance().showAlertDialog(false, getResources()
                            .getString(R.string.ok), getResources().getString(R.string.manager_no_access),
                            HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);

                }

            }
        });
        newmyStaffEditPhone = (EditText) findViewById(R.id.setupNewmyStaffEditPhone);
        newmyStaffEditPhone.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Removes every space, so "555 123" becomes "555123"; setText fires this watcher
                // again, but the text then has no spaces and is left alone, and the cursor is
                // moved to the end.
                String spaceRemoverStr = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(spaceRemoverStr)) {
                    newmyStaffEditPhone.setText(spaceRemoverStr);
                    newmyStaffEditPhone.setSelection(spaceRemoverStr.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Added after the space remover, so it is called second on each change.
        newmyStaffEditPhone.addTextChangedListener(new HFDPhoneNumberTextWatcher(newmyStaffEditPhone));
        manager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // This listener also fires when the edit screen calls setChecked in
                // Initialization; roleId is set from the stored role after that. Checking maps
                // stored role_id "2" or "5" to "5" and anything else (or a new user) to "3".
                // Unchecking maps "2" or "5" to "2" and anything else to "4".
                if (role == RoleName.ADMIN || role==RoleName.ACTASMANAGER) {
                    if (isChecked) {
                        if (hfdMyStaffPojo != null && (hfdMyStaffPojo.getRole_id().equalsIgnoreCase("2")
                                || hfdMyStaffPojo.getRole_id().equalsIgnoreCase("5"))) {
                            roleId = "5";
                        } else {
                            roleId = "3";
                        }
                    } else {
                        if(hfdMyStaffPojo != null && (hfdMyStaffPojo.getRole_id().equalsIgnoreCase("5")
                                || hfdMyStaffPojo.getRole_id().equalsIgnoreCase("2"))) {
                            roleId = "2";
                        }else {
                            roleId = "4";
                        }
                    }
                }
            }
        });
        Intent intent = getIntent();
        // Any extras at all put the screen in edit mode; the position extra defaults to 0 and
        // selects the stored staff record.
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(this).screenTracking(getResources().
                    getString(R.string.analytics_setup_view_mystaff));
            int position = intent.getIntExtra("position", 0);
            hfdMyStaffPojo = HFDMyStaffDBController.getInstance().getMyStaff(this, position);
            newmyStaffEditName.setText(hfdMyStaffPojo.getName());
            newmyStaffEditPassword.setHint(getResources().getString(R.string.sign_up_password));
            newmyStaffEditEmail.setText(hfdMyStaffPojo.getEmail());
            newmyStaffEditPhone.setText(hfdMyStaffPojo.getPhone());
            newmyStaffEditPhone.setSelection(newmyStaffEditPhone.getText().toString().trim().length());
            if (hfdMyStaffPojo.getRole_id().equalsIgnoreCase("3")||hfdMyStaffPojo.getRole_id().equalsIgnoreCase("5")) {
                manager.setChecked(true);
            } else {
                manager.setChecked(false);
            }
            roleId = hfdMyStaffPojo.getRole_id();
            title.setText(getResources().getString(R.string.edit_mystaff_title));
        } else {
            HFDAnalytics.getInstance(this).screenTracking(getResources().
                    getString(R.string.analytics_setup_new_mystaff));
            title.setText(getResources().getString(R.string.add_mystaff_title));
        }

    }

    /**
     * Each click first hides the keyboard; both the left action and back return RESULT_OK whether
     * or not anything was saved.
     */
    @Override
    public void onClick(View v) {
        /** To hide keypad , when user click any where on screen. */
        hideKeyboard();
        HFDUtils.getInstance().hideKeyBoard(this, newMyStaffRootParent);
        if (v.getId() == R.id.setupActionLeft) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v.getId() == R.id.setupMyStaffRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newMyStaffRootParent);
        } else if (v.getId() == R.id.setupActionRight) {
            HFDUtils.getInstance().hideKeyBoard(this, newMyStaffRootParent);
            setupNewStaffValidation();
            // The transition call runs whether or not validation passed and whether or not a
            // request was sent.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }



    /**
     * Checks run in order and stop at the first failure with an alert: a name is required; the
     * password is optional when editing but must be at least 4 trimmed characters if given, and is
     * required with at least 4 characters when adding; the email is required and must be valid;
     * the phone is required and must be at least 12 characters. For example, "abc" fails the
     * password check and "abcd" passes. Only when every check passes is loadDatas called.
     */
    private void setupNewStaffValidation() {
        if (newmyStaffEditName.getText().toString().trim().length() <= 0) {
            HFDUtils.getInstance().showAlertDialog(true, getResources()
                            .getString(R.string.ok), getResources().getString(R.string.alert_newstaffname),
                    HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
            return;
        } else if (hfdMyStaffPojo != null) {
            if (newmyStaffEditPassword.getText().toString().trim().length() != 0) {
                if (newmyStaffEditPassword.getText().toString().trim().length() < 4) {
                    HFDUtils.getInstance().showAlertDialog(true, getResources()
                                    .getString(R.string.ok), getResources().getString(R.string.alert_newstaffpassword_length),
                            HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
                    return;
                }
            }
        } else {
            if (newmyStaffEditPassword.getText().toString().trim().length() == 0) {
                HFDUtils.getInstance().showAlertDialog(true, getResources()
                                .getString(R.string.ok), getResources().getString(R.string.alert_newstaffpassword),
                        HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
                return;
            } else if (newmyStaffEditPassword.getText().toString().trim().length() < 4) {
                HFDUtils.getInstance().showAlertDialog(true, getResources()
                                .getString(R.string.ok), getResources().getString(R.string.alert_newstaffpassword_length),
                        HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
                return;
            }
        }
        if (newmyStaffEditEmail.getText().toString().trim().length() > 0) {
            if (!HFDUtils.getInstance().isValidEmail(newmyStaffEditEmail.getText().toString().trim())) {
                HFDUtils.getInstance().showAlertDialog(true, getResources()
                                .getString(R.string.ok), getResources().getString(R.string.alert_invalidemail),
                        HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
                return;
            } else if (newmyStaffEditPhone.getText().toString().trim().length() <= 0) {
                HFDUtils.getInstance().showAlertDialog(true, getResources()
                                .getString(R.string.ok), getResources().getString(R.string.alert_newstaffphone),
                        HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
                return;

            } else if (newmyStaffEditPhone.getText().toString().trim().length() < 12) {
                HFDUtils.getInstance().showAlertDialog(true, getResources()
                                .getString(R.string.ok), getResources().getString(R.string.alert_newstaffphone_invalid),
                        HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);

            } else {
                loadDatas();
                return;

            }
        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources()
                            .getString(R.string.ok), getResources().getString(R.string.alert_invalidemailid),
                    HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
        }
    }

    /**
     * Sends nothing and shows the no-internet alert when the network is unreachable.
     */
    private void loadDatas() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject setUpNewMyStaffRequest = new JSONObject();
            try {
                setUpNewMyStaffRequest.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                setUpNewMyStaffRequest.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                setUpNewMyStaffRequest.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                // The name and password are sent untrimmed, although validation measured them
                // after trimming.
                setUpNewMyStaffRequest.put("name", newmyStaffEditName.getText().toString());
                // When editing, an empty password leaves the existing one unchanged.
                if (hfdMyStaffPojo != null) {
                    if (newmyStaffEditPassword.getText().toString().trim().length() != 0) {
                        setUpNewMyStaffRequest.put("password", newmyStaffEditPassword.getText().toString());
                    }
                }else {
                    setUpNewMyStaffRequest.put("password", newmyStaffEditPassword.getText().toString());
                }

                setUpNewMyStaffRequest.put("email", newmyStaffEditEmail.getText().toString());
                // Removes "(", then ")-", then any remaining "-", then trims, so "(555)-123-4567"
                // becomes "5551234567"; a ")" not followed by "-" is kept.
                String phoneNumber = newmyStaffEditPhone.getText().toString().replace("(", "")
                        .replace(")-", "").replace("-", "").trim();
                setUpNewMyStaffRequest.put("phone", phoneNumber);
                // The stored role, or the one the switch listener chose ("4" for a new user
                // unless switched on).
                setUpNewMyStaffRequest.put("role_id", roleId);
                if(hfdMyStaffPojo!=null){
                    setUpNewMyStaffRequest.put("user_id", hfdMyStaffPojo.getUser_id());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<String, String>();
            // The whole JSON object goes as a single "data" form field of a multipart POST.
            params.put("data", setUpNewMyStaffRequest.toString());
            // Edit mode posts to the update service and add mode to the add service; in both cases
            // the same URL is passed for both URL arguments.
            if (hfdMyStaffPojo != null) {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                        "https://api.example/v2/api/user/update/", "https://api.example/v2/api/user/update/", params, this, true);
            } else {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
                        "https://api.example/v2/api/user/add/", "https://api.example/v2/api/user/add/", params, this, true);
            }

        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources()
                            .getString(R.string.ok), getResources().getString(R.string.no_internet),
                    HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);
        }
    }

    @Override
    public void onSuccessResponse(String url, int statusCode, String response) {
        // Set before parsing so that the success dialog's button closes the screen; the catch
        // block resets it.
        requestCode = 0;
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject json = jsonResponse.getJSONObject("data");
            // The "data" object is mapped onto the staff record type, and its user_id decides
            // whether the local row is updated or inserted.
            HFDMyStaffPojo myStaffList = new Gson().fromJson(String.valueOf(json), HFDMyStaffPojo.class);
            HFDMyStaffPojo mystaffListFromDb = HFDMyStaffDBController.getInstance().getMyStaffByStaffId(this,
                    myStaffList.getUser_id());
            if (mystaffListFromDb != null) {
                HFDMyStaffDBController.getInstance().updateMyStaffByStaffId(this, myStaffList);
            } else {
                HFDMyStaffDBController.getInstance().addMyStaff(this, myStaffList);
            }
            // The dialog shows the server's "msg" text. If that key is missing, the database write
            // has already happened, the exception resets requestCode, and no dialog is shown.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
                    jsonResponse.getString("msg"), HFDSetupNewMyStaff.this, HFDSetupNewMyStaff.this);

        } catch (JSONException e) {
            e.printStackTrace();
            requestCode = -1;
        }
    }

    /**
     * Leaves requestCode unchanged, so the screen stays open and the shared error handler deals
     * with the failure.
     */
    @Override
    public void onErrorResponse(String url, int statusCode, String response) {
        Log.v("MyStaffErrorresponse", response + "::" + statusCode);
        HFDServiceErrorHandler.getInstance().errorHandler(
                this, statusCode, response);
    }

    @Override
    public void AlertButtonClick(HFDAlertDialogInterface.ButtonClick buttonClick) {
        // Validation, no-access and no-internet alerts leave requestCode at -1, so dismissing them
        // keeps the screen open; only the dialog after a successful save closes it, with
        // RESULT_OK.
        if (requestCode == 0) {
            requestCode = -1;
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Back returns RESULT_OK like the left action, whether or not a save happened.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /***
     * This method will hide keyboard.
     */
    public void hideKeyboard() {
        // Hides the keyboard for each input field and the root layout, whichever of them currently
        // has focus.
        HFDUtils.getInstance().hideKeyBoard(this, newmyStaffEditName);
        HFDUtils.getInstance().hideKeyBoard(this, newmyStaffEditPassword);
        HFDUtils.getInstance().hideKeyBoard(this, newmyStaffEditEmail);
        HFDUtils.getInstance().hideKeyBoard(this, newmyStaffEditPhone);
        HFDUtils.getInstance().hideKeyBoard(this, newMyStaffRootParent);
    }

}
