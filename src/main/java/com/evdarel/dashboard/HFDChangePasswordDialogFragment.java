/*
 * A dialog for changing the signed-in user's password, with three fields whose masking is toggled
 * by matching checkboxes. Submit validates input in order: any empty field, then each field
 * trimmed to 5–32 characters, then new and re-entered values must match. Only then does loadData
 * post the request with ids from HFDSession. Server replies either show an alert (success) or fill
 * an inline error text (failure). The getMsg and isServerResponse fields link the alert callback
 * back to the last validation or response, and decide whether pressing OK closes the dialog.
 */
package com.evdarel.dashboard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, checkbox, alert-button and web-request listener, so every callback below
 * routes through this one instance.
 */
public class HFDChangePasswordDialogFragment extends DialogFragment implements
        View.OnClickListener, HFDAlertDialogInterface, HFDSessionConstants, RequestListener, HFDWebserviceRequestKeyTag, WebserviceConstants,CompoundButton.OnCheckedChangeListener {

    private EditText changeCurrentPassword, changeNewPassword,
            changeReEnterPassword;
    private TextView changePasswordErrorMsg;
    private LinearLayout changePasswordRootParent;
    private View rootView;
    /**
     * Each checkbox controls the masking of the password field with the matching name.
     */
    private CheckBox changeCurrentPasscheck,changeNewPasscheck,changeReEnterPasscheck;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.change_password, container,
                false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has set rootView, and are null until this
        // has run.
        Initialization();
    }

    private void Initialization() {
        rootView.findViewById(R.id.changePassTransparentParent)
                .setOnClickListener(this);
        changeCurrentPassword = (EditText) rootView
                .findViewById(R.id.changeCurrentPassword);
        changeNewPassword = (EditText) rootView
                .findViewById(R.id.changeNewPassword);
        changeReEnterPassword = (EditText) rootView
                .findViewById(R.id.changeReEnterPassword);
        changePasswordErrorMsg = (TextView) rootView
                .findViewById(R.id.changePasswordErrorMsg);
        changePasswordRootParent = (LinearLayout) rootView
                .findViewById(R.id.changePasswordRootParent);
        changeCurrentPasscheck = (CheckBox)rootView.findViewById(R.id.changeCurrentPasscheck);
        changeNewPasscheck = (CheckBox)rootView.findViewById(R.id.changeNewPasscheck);
        changeReEnterPasscheck = (CheckBox)rootView.findViewById(R.id.changeReEnterPasscheck);
        changeCurrentPasscheck.setOnCheckedChangeListener(this);
        changeNewPasscheck.setOnCheckedChangeListener(this);
        changeReEnterPasscheck.setOnCheckedChangeListener(this);


        rootView.findViewById(R.id.changePassSubmit).setOnClickListener(this);
        changePasswordRootParent.setOnClickListener(this);
    }

    /**
     * Checked shows the field as plain text; unchecked puts back the password variation so the
     * characters are masked again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView==changeCurrentPasscheck){
            if(isChecked){
                changeCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            }else{
                changeCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }else if(buttonView== changeNewPasscheck){
            if(isChecked){
                changeNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            }else{
                changeNewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }else if(buttonView== changeReEnterPasscheck){
            if(isChecked){
                changeReEnterPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            }else{
                changeReEnterPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature is called on the fresh dialog before any content is attached to its
        // window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, including the backdrop tap that dismisses the
        // dialog.
        hideKeyboard();
        if (v.getId() == R.id.changePassSubmit) {
            // getMsg is reset so a valid submission leaves it empty; AlertButtonClick relies on
            // that to tell a server alert from a validation alert.
            getMsg = "";
            // Empty fields are checked first, and only the first empty one in top-to-bottom order
            // is reported.
            if (changeCurrentPassword.getText().toString().trim().length() == 0
                    || changeNewPassword.getText().toString().trim().length() == 0
                    || changeReEnterPassword.getText().toString().trim().length() == 0) {
                if (changeCurrentPassword.getText().toString().trim()
                        .length() == 0) {
                    getMsg = getResources().getString(
                            R.string.validate_current_password);
                } else if (changeNewPassword.getText().toString().trim()
                        .length() == 0) {
                    getMsg = getResources().getString(
                            R.string.validate_new_password);
                } else if (changeReEnterPassword.getText().toString().trim()
                        .length() == 0) {
                    getMsg = getResources().getString(
                            R.string.validate_re_enter_Password);
                }
                HFDUtils.getInstance().showAlertDialog(true,
                        getResources().getString(R.string.ok), getMsg,
                        getActivity(), this);
            } else if (changeCurrentPassword.getText().toString().trim()
                    .length() > 4
                    && changeCurrentPassword.getText().toString().trim()
                    .length() < 33
                    && changeNewPassword.getText().toString().trim()
                    .length() > 4
                    && changeNewPassword.getText().toString().trim()
                    .length() < 33
                    && changeReEnterPassword.getText().toString()
                    .trim().length() > 4
                    && changeReEnterPassword.getText().toString()
                    .trim().length() < 33) {
                // Matching is checked only after all lengths pass, on trimmed text, so "secret1 "
                // and "secret1" count as equal.
                if (!changeNewPassword.getText().toString().trim()
                        .equals(changeReEnterPassword.getText().toString().trim())) {
                    getMsg = getResources().getString(
                            R.string.validate_both_match);
                    HFDUtils.getInstance().showAlertDialog(true,
                            getResources().getString(R.string.ok), getMsg,
                            getActivity(), this);
                } else {
                    loadData();
                }
            } else {
                // The first field out of range picks the message, e.g. current "abcd" (4
                // characters) reports the current-password minimum even if the other fields are
                // also wrong.
                if (changeCurrentPassword.getText().toString().trim()
                        .length() <= 4) {
                    getMsg = getResources().getString(
                            R.string.validate_current_password_4_characters);

                } else if (changeCurrentPassword.getText().toString().trim()
                        .length() >= 33) {
                    getMsg = getResources().getString(
                            R.string.validate_current_password_33_characters);
                } else if (changeNewPassword.getText().toString().trim()
                        .length() <= 4) {
                    getMsg = getResources().getString(
                            R.string.validate_new_password_4_characters);

                } else if (changeNewPassword.getText().toString().trim()
                        .length() >= 33) {
                    getMsg = getResources().getString(
                            R.string.validate_new_password_33_characters);
                } else if (changeReEnterPassword.getText().toString().trim()
                        .length() <= 4) {
                    getMsg = getResources().getString(
                            R.string.validate_re_enter_password_4_characters);

                } else if (changeReEnterPassword.getText().toString().trim()
                        .length() >= 33) {
                    getMsg = getResources().getString(
                            R.string.validate_re_enter_password_33_characters);
                }
                HFDUtils.getInstance().showAlertDialog(true,
                        getResources().getString(R.string.ok), getMsg,
                        getActivity(), this);
            }
        } else if (v.getId() == R.id.changePasswordRootParent) {
            HFDUtils.getInstance().hideKeyBoard(getActivity(),
                    changePasswordRootParent);
        } else if (v.getId() == R.id.changePassTransparentParent) {
            dismiss();
        }
    }

    //------------------------------------------------------------------
    //
    // Webservice
    //
    //------------------------------------------------------------------
    private void loadData() {
        // Without connectivity only the no-internet alert is shown and nothing is sent.
        if (HFDUtils.getInstance().isInternetReachable(getActivity())) {
            JSONObject requestData = new JSONObject();
            try {
                // Ids come from the session and passwords are sent trimmed, matching what was
                // validated; a JSONException is only printed and the partly filled object is still
                // sent.
                requestData.put("hotel_id", HFDSession.getInstance(getActivity()).getString("hotel_id"));
                requestData.put("hotel_group_id", HFDSession.getInstance(getActivity()).getString("hotel_group_id"));
                requestData.put("current_user_id", HFDSession.getInstance(getActivity()).getString("current_user_id"));
                requestData.put("currentpassword", changeCurrentPassword.getText().toString().trim());
                requestData.put("newpassword", changeNewPassword.getText().toString().trim());
                requestData.put("newcpassword", changeReEnterPassword.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            // The whole JSON payload travels as one string under the form field "data".
            params.put("data", requestData.toString());
            WebService.getInstance(getActivity()).doMultipartObjectRequestWithPOST(getActivity(), "https://lodging-api.example/v2/api/user/change_password", "https://lodging-api.example/v2/api/user/change_password", params, this, true);
        } else {
            HFDUtils.getInstance().showAlertDialog(true,
                    getResources().getString(R.string.ok),
                    getResources().getString(R.string.no_internet),
                    getActivity(), this);
        }
    }

    @Override
    public void onSuccessResponse(String requestURL, int responseCode,
                                  String responseString) {
        try {
            // The flag is set before parsing, so it stays true even if the body is not valid JSON
            // and no alert appears.
            isServerResponse = true;
            JSONObject jsonObject = new JSONObject(responseString);
            // The server's "msg" is shown as the alert text while getMsg stays empty, so pressing
            // OK dismisses the dialog.
            HFDUtils.getInstance().showAlertDialog(true,
                    getResources().getString(R.string.ok),
                    jsonObject.getString("msg"), getActivity(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(String requestURL, int responseCode,
                                String responseString) {
        Log.v("HFDSetupListError", responseString + "****" + responseCode);
        JSONObject jsonObject;
        try {
            // Clearing the flag keeps a later alert from closing the dialog after a failed
            // request.
            isServerResponse = false;
            jsonObject = new JSONObject(responseString);
            // Visibility is set only after the body parses; for codes other than 202, 400 or 500
            // the text view becomes visible with its old text.
            changePasswordErrorMsg.setVisibility(View.VISIBLE);
            switch (responseCode) {
                case 202:
                    changePasswordErrorMsg.setText(jsonObject.getString("msg"));
                    break;

                case 400:
                    try {
                        // For 400 the body may carry "error" instead of "msg"; if neither key
                        // exists the outer catch just prints the exception.
                        changePasswordErrorMsg.setText(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        changePasswordErrorMsg.setText(jsonObject.getString("error"));
                    }
                    break;

                case 500:
                    changePasswordErrorMsg.setText(jsonObject.getString("msg"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //------------------------------------------------------------------
    //
    // Alertbox click
    //
    //------------------------------------------------------------------
    @Override
    public void AlertButtonClick(ButtonClick whichButtonClicked) {
        // The dialog closes only when the alert just acknowledged was not one of the validation
        // messages and the last server reply succeeded. For example, after a successful change
        // getMsg is "" and isServerResponse is true, so OK dismisses; after a mismatch alert
        // getMsg equals the mismatch text and the dialog stays open.
        if (!getMsg.equals(getActivity().getResources().getString(
                R.string.validate_current_password))
                && !getMsg.equals(getActivity().getResources().getString(
                R.string.validate_new_password))
                && !getMsg
                .equals(getActivity()
                        .getResources()
                        .getString(
                                R.string.validate_re_enter_Password))
                && !getMsg.equals(getActivity().getResources().getString(
                R.string.validate_current_password_4_characters))
                && !getMsg.equals(getActivity().getResources().getString(
                R.string.validate_current_password_33_characters))
                && !getMsg.equals(getActivity().getResources().getString(
                R.string.validate_new_password_4_characters))
                && !getMsg.equals(getActivity().getResources().getString(
                R.string.validate_new_password_33_characters))
                && !getMsg
                .equals(getActivity()
                        .getResources()
                        .getString(
                                R.string.validate_re_enter_password_4_characters))
                && !getMsg
                .equals(getActivity()
                        .getResources()
                        .getString(
                                R.string.validate_re_enter_password_33_characters))
                && !getMsg.equals(getActivity().getResources().getString(
                R.string.validate_both_match))
                && isServerResponse) {
            dismiss();
        }
    }

    //------------------------------------------------------------------
    //
    // Member Variable
    //
    //------------------------------------------------------------------
    private boolean isServerResponse = false;
    /**
     * Holds the text of the last validation alert, or "" after input passes validation.
     */
    String getMsg = "";

    //------------------------------------------------------------------
    //
    // KeyBoard
    //
    //------------------------------------------------------------------
    public void hideKeyboard() {
        // Each field is passed in turn to hideKeyBoard, so the keyboard is hidden whichever field
        // had focus.
        HFDUtils.getInstance().hideKeyBoard(getActivity(), changeCurrentPassword);
        HFDUtils.getInstance().hideKeyBoard(getActivity(), changeNewPassword);
        HFDUtils.getInstance().hideKeyBoard(getActivity(), changeReEnterPassword);
    }
}
