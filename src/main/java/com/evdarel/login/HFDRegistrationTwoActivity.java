/*
 * This is the second step of a trial-account sign-up. It collects name, phone, email and password,
 * checks them field by field, and posts them together with the hotel, group and city/state strings
 * from the launching Intent's extras. Checks run when the finish button is clicked and stop at the
 * first failing field, showing its message in the label for that field. Only when every check
 * passes does uploadData build a JSON payload and send it through WebService. On success the
 * returned user details are copied into HFDSession and the task is replaced by the tutorial or the
 * dashboard-preparation screen; on failure a server message is shown in regWebErrorMsg.
 */
package com.evdarel.login;

import android.app.Activity;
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
import com.evdarel.dashboard.HFDPrepareDashboardActivity;
import com.evdarel.dashboard.HFDTutorialActivity;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.pojo.HFDLoginPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as click listener, text watcher, alert-dialog delegate and request
 * listener, so all of those callbacks land in the methods of this class.
 */
public class HFDRegistrationTwoActivity extends Activity implements View.OnClickListener, HFDSessionConstants, WebserviceConstants, HFDAlertDialogInterface, RequestListener, TextWatcher {

    /**
     * Form inputs, read again on every validation pass and again when the upload payload is built.
     */
    private EditText yourName, regPhoneNumber, regEmail, regPassword, regConfirmPassword;
    /**
     * One error label per input, plus regWebErrorMsg for server replies; labels are toggled
     * between VISIBLE and INVISIBLE, so hidden ones still keep their space in the layout.
     */
    private TextView regYourNameErrorMsg, regPhoneErrorMsg, regEmailErrorMsg, regPasswordErrorMsg, regConfirmPasswordErrorMsg, regWebErrorMsg;
    private LinearLayout regTwoRootParent, regTwoParent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.registration_page_two_activity);

        HFDAnalytics.getInstance(HFDRegistrationTwoActivity.this).screenTracking(getResources().getString(R.string.analytics_trail_account));

        yourName = (EditText) findViewById(R.id.yournameEdittext);
        regPhoneNumber = (EditText) findViewById(R.id.phonenumberEdittext);
        regEmail = (EditText) findViewById(R.id.regEmailEdittext);
        regPassword = (EditText) findViewById(R.id.regPasswordEdittext);
        regConfirmPassword = (EditText) findViewById(R.id.regConfirmpasswordEdittext);
        regTwoRootParent = (LinearLayout) findViewById(R.id.regTwoRootParent);
        regYourNameErrorMsg = (TextView) findViewById(R.id.regYourNameErrorMsg);
        regPhoneErrorMsg = (TextView) findViewById(R.id.regPhoneErrorMsg);
        regEmailErrorMsg = (TextView) findViewById(R.id.regEmailErrorMsg);
        regPasswordErrorMsg = (TextView) findViewById(R.id.regPasswordErrorMsg);
        regConfirmPasswordErrorMsg = (TextView) findViewById(R.id.regConfirmPasswordErrorMsg);
        regWebErrorMsg = (TextView) findViewById(R.id.regWebErrorMsg);
        // Starts hidden; only onErrorResponse makes it visible.
        regWebErrorMsg.setVisibility(View.INVISIBLE);

        // The phone field gets two watchers: this activity, which strips spaces in onTextChanged,
        // and HFDPhoneNumberTextWatcher, which receives the same edits.
        regPhoneNumber.addTextChangedListener(HFDRegistrationTwoActivity.this);
        regPhoneNumber.addTextChangedListener(new HFDPhoneNumberTextWatcher(regPhoneNumber));

        findViewById(R.id.reg2BackText).setOnClickListener(this);
        findViewById(R.id.regFinishBtn).setOnClickListener(this);
        // Taps on the background layouts also reach onClick, which hides the keyboard and then
        // matches neither button id, so they only dismiss the keyboard.
        regTwoRootParent.setOnClickListener(this);
        regTwoParent = (LinearLayout) findViewById(R.id.regTwoParent);
        regTwoParent.setOnClickListener(this);
    }


    /**
     * To restrict spaces in the phone number
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Acts only while the field has focus, so text changes made while it is unfocused pass
        // through unchanged.
        if (regPhoneNumber.hasFocus()) {
            String text = s.toString().replaceAll(" ", "");
            // setText re-enters this watcher, but the second pass finds no spaces and the equality
            // check ends the recursion; for example "555 123" becomes "555123" with the cursor
            // moved to position 6.
            if (!s.toString().equals(text)) {
                regPhoneNumber.setText(text);
                regPhoneNumber.setSelection(text.length());
            }
        }
    }


    @Override
    public void onClick(View sender) {

        // Runs before the id check, so every click, including background taps, dismisses the
        // keyboard.
        hideSoftKeyboard();

        if (sender.getId() == R.id.reg2BackText) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (sender.getId() == R.id.regFinishBtn) {
            regTwoValidation();
        }

    }


    /**
     * Checks run in form order: name, phone, email, password, confirmation, then match. Each
     * failing check shows its message and returns, so later labels keep whatever state they had,
     * and the upload starts only after the final match succeeds.
     */
    private void regTwoValidation() {

        //your name not empty check
        if (yourName.getText().toString().trim().length() == 0) {
            regYourNameErrorMsg.setText(this.getResources().getString(R.string.alert_your_name));
            regYourNameErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regYourNameErrorMsg.setVisibility(View.INVISIBLE);

        //your name length check
        if (yourName.getText().toString().trim().length() < 3) {
            regYourNameErrorMsg.setText(this.getResources().getString(R.string.alert_your_namelength));
            regYourNameErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regYourNameErrorMsg.setVisibility(View.INVISIBLE);

        //phone number not empty check
        if (regPhoneNumber.getText().toString().trim().length() == 0) {
            regPhoneErrorMsg.setText(this.getResources().getString(R.string.alert_phone));
            regPhoneErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regPhoneErrorMsg.setVisibility(View.INVISIBLE);

        //phone number length check
        if ((regPhoneNumber.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").length() != 10)) {
            regPhoneErrorMsg.setText(this.getResources().getString(R.string.alert_validphone));
            regPhoneErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regPhoneErrorMsg.setVisibility(View.INVISIBLE);

        //email not empty check
        if (regEmail.getText().toString().trim().length() == 0) {
            regEmailErrorMsg.setText(this.getResources().getString(R.string.alert_email));
            regEmailErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regEmailErrorMsg.setVisibility(View.INVISIBLE);

        //email length
        if (regEmail.getText().toString().trim().length() < 5) {
            regEmailErrorMsg.setText(this.getResources().getString(R.string.alert_validemail));
            regEmailErrorMsg.setVisibility(View.VISIBLE);
        } else {
            regEmailErrorMsg.setVisibility(View.INVISIBLE);
        }

        //email invalid check
        if (!HFDUtils.getInstance().isValidEmail(regEmail.getText().toString().trim())) {
            regEmailErrorMsg.setText(this.getResources().getString(R.string.alert_validemail));
            regEmailErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regEmailErrorMsg.setVisibility(View.INVISIBLE);

        //Password not empty check
        if (regPassword.getText().toString().trim().length() == 0) {
            regPasswordErrorMsg.setText(this.getResources().getString(R.string.alert_password));
            regPasswordErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regPasswordErrorMsg.setVisibility(View.INVISIBLE);

        //Password length check
        if (regPassword.getText().toString().trim().length() < 5) {
            regPasswordErrorMsg.setText(this.getResources().getString(R.string.alert_passwordlength));
            regPasswordErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regPasswordErrorMsg.setVisibility(View.INVISIBLE);

        //Confirm Password not empty check
        if (regConfirmPassword.getText().toString().trim().length() == 0) {
            regConfirmPasswordErrorMsg.setText(this.getResources().getString(R.string.alert_confirmpassword));
            regConfirmPasswordErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regConfirmPasswordErrorMsg.setVisibility(View.INVISIBLE);

        //Confirm Password length check
        if (regConfirmPassword.getText().toString().trim().length() < 5) {
            regConfirmPasswordErrorMsg.setText(this.getResources().getString(R.string.alert_confirmpassword_empty));
            regConfirmPasswordErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regConfirmPasswordErrorMsg.setVisibility(View.INVISIBLE);

        //Check Password & Confirm Password empty check
        if (regConfirmPassword.getText().toString().trim().length() == 0) {
            regConfirmPasswordErrorMsg.setText(this.getResources().getString(R.string.alert_samepassword));
            regConfirmPasswordErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regConfirmPasswordErrorMsg.setVisibility(View.INVISIBLE);

        //Check Password & Confirm Password empty check
        if (regPassword.getText().toString().trim().length() == 0) {
            regConfirmPasswordErrorMsg.setText(this.getResources().getString(R.string.alert_confirmpassword_empty));
            regConfirmPasswordErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        regConfirmPasswordErrorMsg.setVisibility(View.INVISIBLE);

        // Both values are trimmed before comparing, so "secret " and "secret" count as matching.
        if (!regPassword.getText().toString().trim().equals(regConfirmPassword.getText().toString().trim())) {
            regConfirmPasswordErrorMsg.setText(this.getResources().getString(R.string.alert_samepassword));
            regConfirmPasswordErrorMsg.setVisibility(View.VISIBLE);
        } else {
            regConfirmPasswordErrorMsg.setVisibility(View.INVISIBLE);

            uploadData();
        }
    }


    /**
     * Checks reachability first. Offline, an alert is shown and nothing is sent; online, the
     * payload is built and posted, and the reply comes back through the RequestListener methods of
     * this activity.
     */
    private void uploadData() {

        if (HFDUtils.getInstance().isInternetReachable(HFDRegistrationTwoActivity.this)) {

            String mHotelName, mHotelGroupName, mCityStateName;
            JSONObject jsonObject = new JSONObject();

            try {
                // The three hotel values come from the extras of the Intent that started this
                // activity and are sent as read.
                Bundle bundle = getIntent().getExtras();

                mHotelName = bundle.getString("hotelName");
                mHotelGroupName = bundle.getString("hotelGroupName");
                mCityStateName = bundle.getString("cityStateName");

                // These keys are the field names the server receives inside the JSON payload.
                jsonObject.put("hotel_name", mHotelName);
                jsonObject.put("hotel_group", mHotelGroupName);
                jsonObject.put("city_state", mCityStateName);
                jsonObject.put("user_name", yourName.getText().toString());
                jsonObject.put("phone", regPhoneNumber.getText().toString().replace("(", "").replace(")-", "").replace("-", "").trim());
                jsonObject.put("email", regEmail.getText().toString());
                jsonObject.put("password", regPassword.getText().toString());
            } catch (JSONException e) {

                e.printStackTrace();
            }

            // The whole JSON object travels as one string under the single form field "data".
            HashMap<String, String> requestMap = new HashMap<String, String>();

            requestMap.put("data", jsonObject.toString());

            WebService.getInstance(HFDRegistrationTwoActivity.this).doMultipartObjectRequestWithPOST(HFDRegistrationTwoActivity.this, "https://lodging-ops.example/v2/api/user/trial_account/", "https://lodging-ops.example/v2/api/user/trial_account/", requestMap, HFDRegistrationTwoActivity.this, true);
        } else {
            // The alert is given this activity as its delegate; AlertButtonClick is empty, so
            // dismissing it simply leaves the form as it was.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, HFDRegistrationTwoActivity.this);
        }
    }


    /**
     * Expects a JSON body whose "result" object Gson maps onto HFDLoginPojo. The user details are
     * then written into HFDSession under fixed keys that the next screens read.
     */
    @Override
    public void onSuccessResponse(String requestCode, int statusCode, String jsonObject) {
        Log.v("HFDActivitysuccess", jsonObject);

        JSONObject regObj = null;

        try {
            regObj = new JSONObject(jsonObject).getJSONObject("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HFDLoginPojo loginPojo = new Gson().fromJson(regObj.toString(), HFDLoginPojo.class);
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hotel_id", loginPojo.getUser_details().getHotel_id());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_hotel_name", loginPojo.getUser_details().getHotel_name());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hotel_group_id", loginPojo.getUser_details().getHotel_group_id());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("current_user_id", loginPojo.getUser_details().getUser_id());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("role_id", loginPojo.getUser_details().getRole_id());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_login_history_id", loginPojo.getUser_details().getLog_history_id());
        // A new account starts with a setup timestamp of "0".
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_setup_time_stamp", "0");
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_username", loginPojo.getUser_details().getUser_name());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_user_phone", loginPojo.getUser_details().getPhone_number());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_user_department_name", loginPojo.getUser_details().getDepartmentName());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_user_department_id", loginPojo.getUser_details().getDepartmentId());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_status_id", loginPojo.getUser_details().getStatus_id());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_status_name", loginPojo.getUser_details().getStatus_name());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_priority_id", loginPojo.getUser_details().getPriority_id());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_priority_name", loginPojo.getUser_details().getPriority_name());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_completed_status_id", loginPojo.getUser_details().getCompleted_status_id());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_completed_status_name", loginPojo.getUser_details().getCompleted_status_neme());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_hotel_image_url", loginPojo.getDefault_user_image_path());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_user_mail_id", loginPojo.getUser_details().getEmail());

        // A non-blank photo name is appended to the base image URL, e.g. base ".../img/" plus
        // "u1.jpg"; a blank one falls back to the default user image path.
        if (loginPojo.getUser_details().getUser_photo().trim().length() > 0) {
            HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_user_image_url", loginPojo.getUser_image_url() + loginPojo.getUser_details().getUser_photo());

        } else {
            HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_user_image_url", loginPojo.getDefault_user_image_path());
        }

        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_base_image_url", loginPojo.getUser_image_url());
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_image_url", loginPojo.getDefault_user_image_path());
        // This writes the same key as the earlier default-hotel-image put, so the stored value
        // ends up being the default hotel image path.
        HFDSession.getInstance(HFDRegistrationTwoActivity.this).putString("hfd_default_hotel_image_url", loginPojo.getDefault_hotel_image_path());


        Intent tutorial;
        //on first registration to check the tutorial is not already reached once
        if (!HFDSession.getInstance(HFDRegistrationTwoActivity.this).getBoolean("hfd_reachedtutorial")) {
            tutorial = new Intent(this, HFDTutorialActivity.class);
        } else {

            tutorial = new Intent(this, HFDPrepareDashboardActivity.class);

        }

        // NEW_TASK together with CLEAR_TASK discards the existing task, so pressing back from the
        // next screen cannot return to the registration pages.
        tutorial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(tutorial);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Parses the error body as JSON and shows regWebErrorMsg. For 202 and 500 it shows "msg"; for
     * 400 it shows "msg", falling back to "error". If the body is not JSON, the exception is
     * caught before the label is made visible. For any other status the label becomes visible with
     * its previous text.
     */
    @Override
    public void onErrorResponse(String requestCode, int statusCode, String jsonObject) {

        JSONObject errorObj;
        Log.v("HFDSetupListError", jsonObject + "****" + statusCode);
        try {
            errorObj = new JSONObject(jsonObject);
            regWebErrorMsg.setVisibility(View.VISIBLE);
            switch (statusCode) {

                case 202:
                    regWebErrorMsg.setText(errorObj.getString("msg"));
                    break;
                case 400:
                    try {
                        regWebErrorMsg.setText(errorObj.getString("msg"));
                    } catch (JSONException e1) {
                        regWebErrorMsg.setText(errorObj.getString("error"));
                    }
                    break;
                case 500:
                    regWebErrorMsg.setText(errorObj.getString("msg"));
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * The only dialog raised here is the no-internet notice, which needs no follow-up action.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {

    }


    /**
     * Hides the keyboard through the root layout, then closes with the same left-slide animation
     * used by the back text.
     */
    @Override
    public void onBackPressed() {
        HFDUtils.getInstance().hideKeyBoard(HFDRegistrationTwoActivity.this, regTwoRootParent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Asks HFDUtils to hide the keyboard once for each input in turn, since any one of them may
     * hold focus when a click arrives.
     */
    private void hideSoftKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(HFDRegistrationTwoActivity.this, yourName);
        HFDUtils.getInstance().hideKeyBoard(HFDRegistrationTwoActivity.this, regPhoneNumber);
        HFDUtils.getInstance().hideKeyBoard(HFDRegistrationTwoActivity.this, regEmail);
        HFDUtils.getInstance().hideKeyBoard(HFDRegistrationTwoActivity.this, regPassword);
        HFDUtils.getInstance().hideKeyBoard(HFDRegistrationTwoActivity.this, regConfirmPassword);
    }
}
