/*
 * Adds or edits an area of the current hotel, with an English name and a Spanish name. A
 * "position" extra loads the area from the local database, and a non-null hfdHotelAreaPojo then
 * selects the update endpoint and adds hotel_area_id. Saving checks the English name and posts all
 * fields as one JSON "data" field. The response is upserted into the local database and a message
 * alert is shown. requestCode is set to 0 by a parsed response so that dismissing that alert
 * finishes the screen.
 */
package com.evdarel.setup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDHotelAreaDBController;
import com.evdarel.pojo.setup.HFDHotelAreaPojo;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDSetupNewHotelAreas extends HFDMainBaseActivity implements View.OnClickListener, HFDAlertDialogInterface,
        HFDSessionConstants, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag {
    /**
     * The English field is required by validation; the Spanish field is sent as typed and may be
     * empty.
     */
    private EditText setupHotelAreaEditText, setupHotelAreaEditTextSpanish;
    private LinearLayout newHotelAreaRootParent;
    /**
     * 0 while the success alert is showing, -1 otherwise; it gates AlertButtonClick.
     */
    private int requestCode = -1;

    /**
     * Non-null only in edit mode.
     */
    HFDHotelAreaPojo hfdHotelAreaPojo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newhotelarea);
        Initialization();

    }

    private void Initialization() {
        newHotelAreaRootParent = (LinearLayout) findViewById(R.id.setupNewHotelAreaRootParent);
        newHotelAreaRootParent.setOnClickListener(this);
        setupHotelAreaEditText = (EditText) findViewById(R.id.setupNewhotelAreaEditName);
        setupHotelAreaEditTextSpanish = (EditText) findViewById(R.id.setupNewhotelAreaEditNameSpanish);

        TextView nameSpanishTxt = (TextView) findViewById(R.id.nameSpanish);
        TextView nameTxt = (TextView) findViewById(R.id.name);
        // Each label is taken from resources for a fixed locale, "en" and "es", so both labels
        // show in their own language whatever the device language is.
        Locale locale = new Locale( "en" );
        String nameTxtString = HFDUtils.getLocalizedResources(this, locale).getString(R.string.name);
        locale = new Locale( "es" );
        String nameTxtStringSpanish = HFDUtils.getLocalizedResources(this, locale).getString(R.string.name);
        nameTxt.setText(nameTxtString);
        nameSpanishTxt.setText(nameTxtStringSpanish);
        // Marks the Spanish field's text as Spanish for text layout and input.
        setupHotelAreaEditTextSpanish.setTextLocale(new Locale("es"));

        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        Intent intent = getIntent();
        // Any extras select edit mode; a missing "position" extra defaults to 0.
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_view_hotelarea));
            int position = intent.getIntExtra("position", 0);

            hfdHotelAreaPojo = HFDHotelAreaDBController.getInstance().getHotelArea(HFDSetupNewHotelAreas.this, position);
            setupHotelAreaEditText.setText(hfdHotelAreaPojo.getName());
            setupHotelAreaEditTextSpanish.setText(hfdHotelAreaPojo.getName_es());
            // Places the cursor at the trimmed length of the English name.
            setupHotelAreaEditText.setSelection(setupHotelAreaEditText.getText().toString().trim().length());
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.edit_hotel_area_title));

        } else {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_hotelarea));
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.add_hotel_area_title));

        }
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        HFDUtils.getInstance().hideKeyBoard(this, newHotelAreaRootParent);
        if (v.getId() == R.id.setupActionLeft) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v.getId() == R.id.setupNewHotelAreaRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newHotelAreaRootParent);
        } else if (v.getId() == R.id.setupActionRight) {
            HFDUtils.getInstance().hideKeyBoard(this, newHotelAreaRootParent);
            setupNewHotelAreaValidation();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void setupNewHotelAreaValidation() {
        // A whitespace-only English name is rejected; the Spanish name is not checked.
        if (setupHotelAreaEditText.getText().toString().trim().length() <= 0) {

            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources()
                    .getString(
                            R.string.alert_newhotelarea), this, this);

        } else {
            loadData();
        }
    }

    private void loadData() {

        if (HFDUtils.getInstance().isInternetReachable(this)) {
            JSONObject jsonObj = new JSONObject();
            try {
                // The hotel id comes from the session, not from the intent, so the area belongs to
                // the hotel selected in the session.
                jsonObj.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                jsonObj.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                jsonObj.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                // Names are sent untrimmed, as typed.
                jsonObj.put("hotel_area", setupHotelAreaEditText.getText().toString());
                jsonObj.put("hotel_area_es", setupHotelAreaEditTextSpanish.getText().toString());

                // In edit mode, hotel_area_id tells the update endpoint which area to change.
                if (hfdHotelAreaPojo != null)
                    jsonObj.put("hotel_area_id", hfdHotelAreaPojo.getHotel_area_id());


                Log.v("newHotelAreaRequest ", jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> subParamMap = new HashMap<String, String>();
            // Only the JSON "data" field is posted; this overload takes no file list.
            subParamMap.put("data", jsonObj.toString());

            // Edit mode posts to the update endpoint; otherwise the add endpoint is used.
            if (hfdHotelAreaPojo != null) {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(
                        this,
                        "https://service.example/v2/api/hotel_area/update/",
                        "https://service.example/v2/api/hotel_area/update/",
                        subParamMap, this, true);
            } else {
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(
                        this,
                        "https://service.example/v2/api/hotel_area/add/",
                        "https://service.example/v2/api/hotel_area/add/",
                        subParamMap, this, true);
            }

        } else {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().
                    getString(
                            R.string.no_internet), this, this);
        }
    }

    @Override
    public void AlertButtonClick(ButtonClick click) {
        // Only the alert shown after a parsed response closes the screen; it is reset first so a
        // repeated callback does nothing.
        if (requestCode == 0) {
            requestCode = -1;
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    @Override
    public void onSuccessResponse(String url, int statusCode, String response) {


        // Set before parsing and put back to -1 for a malformed body, so only the success alert
        // closes the screen.
        requestCode = 0;

        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // Expects "data" and "msg"; a missing key throws JSONException, so no alert is shown
            // and requestCode returns to -1.
            JSONObject jsonObj = jsonObject.getJSONObject("data");

            // This local shadows the field, so the screen's add or edit mode is not changed by the
            // response.
            HFDHotelAreaPojo hfdHotelAreaPojo = new Gson().fromJson(String.valueOf(jsonObj), HFDHotelAreaPojo.class);

            // Upserts by the returned hotel_area_id: it updates an existing local row or adds a
            // new one.
            if(HFDHotelAreaDBController.getInstance().getHotelAreaByHotelId(this, hfdHotelAreaPojo.getHotel_area_id())!=null)
            {
                HFDHotelAreaDBController.getInstance().updateHotelAreaByHotelAreaId(this, hfdHotelAreaPojo);

            }
            else
                HFDHotelAreaDBController.getInstance().addHotelArea(this, hfdHotelAreaPojo);


            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), jsonObject.getString
                    ("msg"), this, this);




        } catch (JSONException e) {
            e.printStackTrace();
            requestCode = -1;
        }

    }

    @Override
    public void onErrorResponse(String url, int statusCode, String errorString) {
        Log.v("newHotelAreaError", errorString
        + "::" + statusCode);
        // requestCode stays -1, so dismissing the error alert leaves the screen open.
        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode, errorString);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK even when nothing was saved, the same as the back arrow.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Hides the keyboard for both the English field and the root layout.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, setupHotelAreaEditText);
        HFDUtils.getInstance().hideKeyBoard(this, newHotelAreaRootParent);
    }

}
