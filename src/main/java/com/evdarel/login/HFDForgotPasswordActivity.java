package com.evdarel.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.slidingMenu.HFDMainBaseActivity;
import com.evdarel.utility.HFDAnalytics;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgot-password screen: checks the entered email, posts it to the forgot_password endpoint,
 * closes on success and shows the server's message on error.
 */
public class HFDForgotPasswordActivity extends HFDMainBaseActivity implements View.OnClickListener, HFDWebserviceRequestKeyTag,
	WebserviceConstants, HFDAlertDialogInterface, RequestListener {
    /**
     * root view of the screen.
     */
    private LinearLayout forgotPassRootParent;
    /**
     * email input field.
     */
    private EditText forgotPassEmail;
    /**
     * error text views.
     */
    private TextView forgotPassEmailErrorMsg, forgotPassWebError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.forgot_password_activity);
	HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_forget_password));
	forgotPassRootParent = (LinearLayout) findViewById(R.id.forgotPassRootParent);
	forgotPassEmail = (EditText) findViewById(R.id.forgotPassEmail);
	forgotPassEmailErrorMsg = (TextView) findViewById(R.id.forgotPassEmailErrorMsg);
	forgotPassWebError = (TextView) findViewById(R.id.forgotPassWebError);
	// The error views start INVISIBLE rather than GONE, so they keep their space and showing them
	// later does not shift the layout.
	forgotPassWebError.setVisibility(View.INVISIBLE);
	forgotPassEmailErrorMsg.setVisibility(View.INVISIBLE);
	/** setting on click listener for root parent and submit button */
	forgotPassRootParent.setOnClickListener(this);
	findViewById(R.id.forgotPassSubmit).setOnClickListener(this);
	/** setting on click listener for back button */
	findViewById(R.id.forgotPassBack).setOnClickListener(this);

    }

    /**
     * Clicks
     * */
    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.forgotPassSubmit) {
	    /** hide the keyboard if it is open */
	    HFDUtils.getInstance().hideKeyBoard(this, forgotPassRootParent);
	    forgotPassValidation();
	} else if (v.getId() == R.id.forgotPassBack) {
	    finish();
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	} else if (v.getId() == R.id.forgotPassRootParent) {
	    /** hide the keyboard if it is open */
	    HFDUtils.getInstance().hideKeyBoard(this, forgotPassRootParent);
	}
    }

    /**
     * validates the entered email before requesting a password reset
     */
    private void forgotPassValidation() {
	// Any server message from an earlier attempt is hidden first, so it never sits beside a new
	// field error.
	forgotPassWebError.setVisibility(View.INVISIBLE);
	/**
	 * to enter email id
	 */
	if (forgotPassEmail.getText().toString().trim().length() == 0) {
	    forgotPassEmailErrorMsg.setText(getResources().getString(R.string.alert_email));
	    forgotPassEmailErrorMsg.setVisibility(View.VISIBLE);
	}
	/**
	 * to check for valid email id
	 */
	else if (!HFDUtils.getInstance().isValidEmail(forgotPassEmail.getText().toString().trim())) {
	    forgotPassEmailErrorMsg.setText(getResources().getString(R.string.alert_validemail));
	    forgotPassEmailErrorMsg.setVisibility(View.VISIBLE);
	}
	/** to request the password reset by a service call */
	else {
	    // This point is reached only with a non-empty, valid trimmed email; the earlier branches
	    // stop on empty or malformed input.
	    forgotPassEmailErrorMsg.setVisibility(View.INVISIBLE);
	    uploadData();
	}
    }

    /**
     * sends the email to the web service as JSON
     */
    private void uploadData() {
	if (HFDUtils.getInstance().isInternetReachable(this)) {
	    /** store the data to JSON object */
	    JSONObject requestData = new JSONObject();
	    try {
		requestData.put("email", forgotPassEmail.getText().toString().trim());
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    HashMap<String, String> urlMap = new HashMap<String, String>();
	    urlMap.put("data", requestData.toString());
	    WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,
		    "https://service.example/v2/api/user/forgot_password",
		    "https://service.example/v2/api/user/forgot_password", urlMap, this, true);

	}
	/** if there is no network connection */
	else {
	    // With no network nothing is sent; the dialog is the only feedback, and AlertButtonClick
	    // takes no further action.
	    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
		    getResources().getString(R.string.no_internet), this, this);
	}
    }

    @Override
    public void AlertButtonClick(ButtonClick BtnClick) {

    }

    @Override
    public void onSuccessResponse(String requestKey, int responseCode, String response) {
	Log.v("HFDForgotPassSuccess", response + "****" + responseCode);
	// Any success callback closes the screen, whatever the response body holds.
	finish();
	// The reverse slide mirrors the slide_in_right/slide_out_left used when the login screen opens
	// this one.
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onErrorResponse(String requestKey, int responseCode, String response) {
	Log.v("HFDForgotPassError", response + "****" + responseCode);
	try {
	    JSONObject errorResponse = new JSONObject(response);
	    // The view is made visible before the code is checked and hidden again for codes other than
	    // 202, 400 or 500. A body that is not JSON throws at parsing, and then a general message is
	    // shown.
	    forgotPassWebError.setVisibility(View.VISIBLE);
	    if (responseCode == 202) {
		forgotPassWebError.setText(errorResponse.getString("msg"));
	    } else if (responseCode == 400) {
		// A 400 body may carry either "msg" or "error"; "error" is read only when "msg" is absent,
		// and if neither exists the outer catch only prints the trace.
		try {
		    forgotPassWebError.setText(errorResponse.getString("msg"));
		} catch (JSONException msgError) {
		    forgotPassWebError.setText(errorResponse.getString("error"));
		}
	    } else if (responseCode == 500) {
		forgotPassWebError.setText(errorResponse.getString("msg"));
	    } else {
		forgotPassWebError.setVisibility(View.INVISIBLE);
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	    forgotPassWebError.setText(getResources().getString(R.string.something_went_wrong));
	    forgotPassWebError.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onBackPressed() {
	// Back is handled like the back button, so both exits use the same reverse slide.
	finish();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
