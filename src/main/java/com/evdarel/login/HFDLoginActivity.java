package com.evdarel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.dashboard.HFDPrepareDashboardActivity;
import com.evdarel.dashboard.HFDTutorialActivity;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.pojo.HFDLoginPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: validates email and password, posts them, and on success copies the user details
 * into HFDSession before opening the tutorial or the dashboard.
 */
public class HFDLoginActivity extends Activity implements View.OnClickListener, WebserviceConstants, RequestListener,
	HFDAlertDialogInterface, HFDWebserviceRequestKeyTag, HFDSessionConstants, TextWatcher {

    /**
     * declare variables for root view
     */
    private LinearLayout loginRootParent;
    /**
     * declare variables for edit text view
     */
    private EditText loginEmail, loginPassword;
    /**
     * declare variables for text views
     */
    private TextView loginEmailErrorText, loginPasswordErrorText, loginWebErrorText;

    // for exporting the database
    public static void exportDB(Context context) {
	// The copy goes to the app's own files folder as hfd.db, which other apps can't read;
	// FileOutputStream replaces any file already there.
	File sd = context.getFilesDir(); // for storing the
					 // database here
	// path for hfd database
	File dbFile = context.getDatabasePath("hfd.db");

	File exportDb = new File(sd, "hfd.db");

	try {
	    FileInputStream fis = new FileInputStream(dbFile);
	    FileChannel src = fis.getChannel();
	    FileChannel dst = new FileOutputStream(exportDb).getChannel();
	    // Copies the whole file, from position 0 for src.size() bytes.
	    dst.transferFrom(src, 0, src.size());
	    src.close();
	    dst.close();
	    // The toast appears only if the copy finished; any IOException, including a missing source
	    // file, only prints a trace.
	    Toast.makeText(context, "DB Exported!", Toast.LENGTH_LONG).show();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.login_activity);
	/** HFDanalytics implementation */
	HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_login_screen));
	loginRootParent = (LinearLayout) findViewById(R.id.loginRootParent);
	/**
	 * inflate the edittext view
	 */
	loginEmail = (EditText) findViewById(R.id.loginEmailEdittext);
	loginEmailErrorText = (TextView) findViewById(R.id.loginEmailErrorText);
	loginPassword = (EditText) findViewById(R.id.loginPasswordEdittext);
	loginPasswordErrorText = (TextView) findViewById(R.id.loginPasswordErrorText);

	/**
	 * inflate the textview
	 */
	loginWebErrorText = (TextView) findViewById(R.id.loginWebErrorText);
	/**
	 * hide the error texts and set the text changed listener for the edit text views
	 */
	loginWebErrorText.setVisibility(View.INVISIBLE);
	loginEmailErrorText.setVisibility(View.INVISIBLE);
	loginPasswordErrorText.setVisibility(View.INVISIBLE);
	// One watcher serves both fields; onTextChanged uses focus to tell which field changed.
	loginEmail.addTextChangedListener(this);
	loginPassword.addTextChangedListener(this);
	/** set on click listener for root parent. */
	loginRootParent.setOnClickListener(this);

	/** set on click for login button */
	findViewById(R.id.signInBtn).setOnClickListener(this);
	/** set on click for free trial */
	findViewById(R.id.freeTrialTxt).setOnClickListener(this);
	/** set on click listener for forgot password */
	findViewById(R.id.loginForgotPassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	/**
	 * hide the keyboard if it is open
	 */
	HFDUtils.getInstance().hideKeyBoard(this, loginRootParent);
	// The keyboard is hidden on every click, including the navigation clicks, before branching.
	if (v.getId() == R.id.signInBtn) {
	    /** to validate the user entries */
	    loginValidation();
	} else if (v.getId() == R.id.freeTrialTxt) {
	    startActivity(new Intent(this, HFDRegistrationOneActivity.class));
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	} else if (v.getId() == R.id.loginForgotPassword) {
	    startActivity(new Intent(this, HFDForgotPasswordActivity.class));
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
    }

    /**
     * to validate the entries in the form fields
     */
    private void loginValidation() {
	// The previous server message is hidden before each attempt.
	loginWebErrorText.setVisibility(View.INVISIBLE);
	/** To enter the username */
	if (loginEmail.getText().toString().trim().length() > 0) {
	    /** to check for valid email */
	    if (!HFDUtils.getInstance().isValidEmail(loginEmail.getText().toString().trim())) {
		loginEmailErrorText.setText(getResources().getString(R.string.alert_invalidemail));
		loginEmailErrorText.setVisibility(View.VISIBLE);
	    }
	    /** to check for valid password */
	    else {
		// The password is checked only once the email passes.
		loginEmailErrorText.setVisibility(View.INVISIBLE);
		if (loginPassword.getText().toString().trim().length() != 0) {
		    // The trimmed password must have at least 5 characters: "abcd" (4) is rejected and
		    // "abcde" is accepted.
		    if (loginPassword.getText().toString().trim().length() < 5) {
			loginPasswordErrorText.setText(getResources().getString(R.string.alert_password_length));
			loginPasswordErrorText.setVisibility(View.VISIBLE);
		    }else{
			loginPasswordErrorText.setVisibility(View.INVISIBLE);
			loadData();
		    }
		} else {
		    loginPasswordErrorText.setText(getResources().getString(R.string.alert_invalidpassword));
		    loginPasswordErrorText.setVisibility(View.VISIBLE);
		}
	    }
	} else {
	    // An empty email gets the same invalid-email message as a malformed one.
	    loginEmailErrorText.setText(getResources().getString(R.string.alert_invalidemail));
	    loginEmailErrorText.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void AlertButtonClick(ButtonClick BtnClick) {

    }

    /**
     * strips spaces from the focused email or password field
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// setText triggers onTextChanged again, but the new text has no spaces, so the second pass
	// changes nothing and the recursion stops. Text changed while neither field has focus is not
	// stripped.
	if (loginEmail.hasFocus()) {
	    String name = s.toString().replaceAll(" ", "");
	    if (!s.toString().equals(name)) {
		loginEmail.setText(name);
		// Puts the cursor at the end: typing "a b" becomes "ab" with the cursor at 2.
		loginEmail.setSelection(name.length());
	    }

	} else if (loginPassword.hasFocus()) {
	    String name = s.toString().replaceAll(" ", "");
	    if (!s.toString().equals(name)) {
		loginPassword.setText(name);
		loginPassword.setSelection(name.length());
	    }
	}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * before calling web service check we have internet connectivity or not
     */
    private void loadData() {
	if (HFDUtils.getInstance().isInternetReachable(this)) {
	    /** store the data to JSON object */
	    JSONObject requestData = new JSONObject();
	    try {
		// The values are sent untrimmed; spaces typed or pasted while a field had focus are
		// already removed by the watcher.
		requestData.put("email", loginEmail.getText().toString());
		requestData.put("password", loginPassword.getText().toString());
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    HashMap<String, String> urlMap = new HashMap<String, String>();
	    urlMap.put("data", requestData.toString());
	    WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
		    "https://service.example/v2/api/user/login/", "https://service.example/v2/api/user/login/",
		    urlMap, this, true);

	} else {
	    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
		    getResources().getString(R.string.no_internet), this, this);
	}
    }

    @Override
    public void onSuccessResponse(String requestKey, int responseCode, String response) {
	try {
	    // A missing user_details, or Gson returning null for an empty body, throws before anything
	    // is stored. The throw is caught at the end, where a message is shown and the screen stays
	    // open.
	    HFDLoginPojo loginPojoObj = new Gson().fromJson(response, HFDLoginPojo.class);
	    /** to store the hotel id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hotel_id",
		    loginPojoObj.getUser_details().getHotel_id());
	    /** to store the hotel name of the logged in user */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_hotel_name",
		    loginPojoObj.getUser_details().getHotel_name());
	    /** to store the hotel group_id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hotel_group_id",
		    loginPojoObj.getUser_details().getHotel_group_id());
	    /** to store the user id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("current_user_id",
		    loginPojoObj.getUser_details().getUser_id());
	    /** to store user role id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("role_id",
		    loginPojoObj.getUser_details().getRole_id());
	    /** to store login history id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_login_history_id",
		    loginPojoObj.getUser_details().getLog_history_id());
	    /**
	     * to store the setup timestamp default value is 0
	     */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_setup_time_stamp", "0");
	    /** to store the username */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_username",
		    loginPojoObj.getUser_details().getUser_name());
	    /** to store the phone number */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_user_phone",
		    loginPojoObj.getUser_details().getPhone_number());
	    /** to store the department name */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_user_department_name",
		    loginPojoObj.getUser_details().getDepartmentName());
	    /** to store the department ID */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_user_department_id",
		    loginPojoObj.getUser_details().getDepartmentId());
	    /** to store the default issue status id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_status_id",
		    loginPojoObj.getUser_details().getStatus_id());
	    /** to store the default issue status name */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_status_name",
		    loginPojoObj.getUser_details().getStatus_name());
	    /** to store the default issue priority id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_priority_id",
		    loginPojoObj.getUser_details().getPriority_id());
	    /** to store the default issue priority name */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_priority_name",
		    loginPojoObj.getUser_details().getPriority_name());
	    /** to store the default completed status id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_completed_status_id",
		    loginPojoObj.getUser_details().getCompleted_status_id());
	    /** to store the default completed status name */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_completed_status_name",
		    loginPojoObj.getUser_details().getCompleted_status_neme());
	    /** to store user mail id */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_user_mail_id",
		    loginPojoObj.getUser_details().getEmail());
	    /** to store the user image url */
	    if (loginPojoObj.getUser_details().getUser_photo() != null
		    && loginPojoObj.getUser_details().getUser_photo().trim().length() > 0) {
		HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_user_image_url",
			loginPojoObj.getUser_image_url() + loginPojoObj.getUser_details().getUser_photo());
	    } else {
		HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_user_image_url",
			loginPojoObj.getDefault_user_image_path());
	    }
	    /** to store the base image url */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_base_image_url",
		    loginPojoObj.getUser_image_url());
	    /** to store the default image url */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_image_url",
		    loginPojoObj.getDefault_user_image_path());
	    /**
	     * to store the default hotel image url
	     */
	    HFDSession.getInstance(HFDLoginActivity.this).putString("hfd_default_hotel_image_url",
		    loginPojoObj.getDefault_hotel_image_path());
	    // Finishing first removes the login screen from the back stack, so Back from the next
	    // screen does not return here.
	    finish();
	    // checking whether the tutorial page already shown or not
	    if (!HFDSession.getInstance(this).getBoolean("hfd_reachedtutorial")) {
		// The tutorial opens until the session flag "hfd_reachedtutorial" is true; after that,
		// login goes straight to the dashboard preparation screen.
		startActivity(new Intent(this, HFDTutorialActivity.class));
	    } else {
		startActivity(new Intent(this, HFDPrepareDashboardActivity.class));
	    }
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    Log.e("LoginActivitySuccess", response + " " + responseCode);
	} catch (Exception e) {
	    e.printStackTrace();
	    loginWebErrorText.setText(getResources().getString(R.string.something_went_wrong));
	    loginWebErrorText.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onErrorResponse(String requestKey, int responseCode, String response) {
	Log.v("HFDSetupListError", response + "****" + responseCode);
	try {
	    JSONObject errorResponse = new JSONObject(response);
	    loginWebErrorText.setVisibility(View.VISIBLE);
	    // Error handling matches the forgot-password screen: the view is shown before the code
	    // check and hidden again for other codes, and a 400 falls back from "msg" to "error".
	    if (responseCode == 202) {
		loginWebErrorText.setText(errorResponse.getString("msg"));
	    } else if (responseCode == 400) {
		try {
		    loginWebErrorText.setText((errorResponse.getString("msg")));
		} catch (JSONException msgError) {
		    loginWebErrorText.setText(errorResponse.getString("error"));
		}
	    } else if (responseCode == 500) {
		loginWebErrorText.setText(errorResponse.getString("msg"));
	    } else {
		loginWebErrorText.setVisibility(View.INVISIBLE);
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	    loginWebErrorText.setText(getResources().getString(R.string.something_went_wrong));
	    loginWebErrorText.setVisibility(View.VISIBLE);
	}
    }
}
