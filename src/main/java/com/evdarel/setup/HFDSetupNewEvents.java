/*
 * Lets the user add a new hotel event or edit a stored one, with an English and a Spanish name.
 * Any launch extras switch the screen into edit mode: the event at the "position" extra is loaded
 * from the local event database into hfdEventPojo, and the fields are prefilled. Saving checks
 * that the English name is not blank and that the network is reachable. It then posts the session
 * ids and both names as one JSON "data" field to the add or update endpoint, depending on
 * hfdEventPojo. A successful reply is written into the local database keyed by event id and its
 * message is shown; the requestCode gate then lets that alert's button close the screen.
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
import com.evdarel.localDatabase.HFDEventDBController;
import com.evdarel.pojo.setup.HFDEventPojo;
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

/**
 * represents class for adding or editing events for this hotel
 */
public class HFDSetupNewEvents extends HFDMainBaseActivity implements View.OnClickListener, HFDAlertDialogInterface, HFDSessionConstants, WebserviceConstants,
        RequestListener, HFDWebserviceRequestKeyTag {

    /**
     * Set only in edit mode; whether it is null decides both if event_id is sent and which
     * endpoint hitServer posts to.
     */
    HFDEventPojo hfdEventPojo;
    private EditText newEventEditName;
    private EditText newEventEditNameSpanish;
    private LinearLayout newEventsRootParent;
    /**
     * Shared by onSuccessResponse and AlertButtonClick, not an activity-result code: 0 makes the
     * next alert button press finish the screen, and -1 lets alerts such as validation or
     * no-internet simply dismiss.
     */
    private int requestCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before Initialization, which looks up its views.
        setContentView(R.layout.activity_setup_newevent);
        Initialization();
    }

    /**
     * used to initialize views
     */
    private void Initialization() {

        newEventsRootParent = (LinearLayout) findViewById(R.id.setupNewEventRootParent);
        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        newEventEditName = (EditText) findViewById(R.id.setupNewEventEditName);
        newEventEditNameSpanish = (EditText) findViewById(R.id.setupNewEventEditNameSpanish);

        TextView name = (TextView)findViewById(R.id.name);
        TextView nameSpanish = (TextView)findViewById(R.id.nameSpanish);

        // Each label is read from resources for a fixed locale, so both languages show side by
        // side whatever the device locale is.
        String englishName = HFDUtils.getLocalizedResources(this, new Locale("en")).getString(R.string.event_name);
        String spanishName = HFDUtils.getLocalizedResources(this, new Locale("es")).getString(R.string.event_name);

        name.setText(englishName);
        nameSpanish.setText(spanishName);

        Intent intent = getIntent();
        // Any extras at all mean edit mode; if "position" is absent it defaults to 0, and the
        // first stored event is loaded.
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_event));
            int position = intent.getIntExtra("position", 0);
            // The fields below read the returned pojo directly, so the caller must pass a position
            // that maps to a stored event.
            hfdEventPojo = HFDEventDBController.getInstance().getEvent(this, position);
            newEventEditName.setText(hfdEventPojo.getName());
            newEventEditNameSpanish.setText(hfdEventPojo.getName_es());
            // The trimmed length is never more than the text length, so this cursor index stays in
            // range.
            newEventEditName.setSelection(newEventEditName.getText().toString().trim().length());
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.edit_events_title));
        } else {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.analytics_setup_new_event));
            ((TextView) findViewById(R.id.setupActionTitle)).setText(getResources().getString(R.string.add_events_title));
        }
        // Taps on the empty background reach onClick, which hides the keyboard.
        newEventsRootParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The keyboard is hidden on every click, before the branch on the view id.
        hideKeyboard();
        HFDUtils.getInstance().hideKeyBoard(this, newEventsRootParent);

        if (view.getId() == R.id.setupActionLeft) {
            // The back arrow returns the same empty RESULT_OK and slide animation as
            // onBackPressed.
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (view.getId() == R.id.setupNewEventRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newEventsRootParent);
        } else if (view.getId() == R.id.setupActionRight) {
            setNewEventValidation();

        }
    }

    /**
     * validation for hitting service
     */
    private void setNewEventValidation() {

        // Only the English name is required; for example "   " trims to length 0 and raises the
        // alert. requestCode is -1 at this point, so the alert only dismisses.
        if (newEventEditName.getText().toString().trim().length() <= 0) {
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_event_name), this, this);
        } else {
            hitServer();
        }
    }

    /**
     * Do webservice to add or update Event.
     */
    public void hitServer() {
        // When offline, no request is made and an alert is shown instead.
        if (HFDUtils.getInstance().isInternetReachable(this)) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
                jsonObject.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                // Both names are sent as typed, untrimmed.
                jsonObject.put("event_name", newEventEditName.getText().toString());
                jsonObject.put("event_name_es", newEventEditNameSpanish.getText().toString());

                if (hfdEventPojo != null) {
                    jsonObject.put("event_id", hfdEventPojo.getEvent_id());
                }

            } catch (JSONException e) {
                // On a JSONException the request still goes out with the keys that were added
                // before it.
                e.printStackTrace();
            }
            // calling web service
            HashMap<String, String> parameters = new HashMap<String, String>();

            // The whole payload is a single form field named "data" holding the JSON text; this
            // overload sends no file parts.
            parameters.put("data", jsonObject.toString());
            if (hfdEventPojo != null) {

                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.lodging-suite.example/v2/api/event/update/", "https://api.lodging-suite.example/v2/api/event/update/", parameters, this, true);
            } else {

                WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://api.lodging-suite.example/v2/api/event/add/", "https://api.lodging-suite.example/v2/api/event/add/", parameters, this, true);
            }
        } else {

            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.no_internet), this, this);
        }
    }

    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {

        if (requestCode == 0) {
            requestCode = -1;
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Handling success response from web service
     *
     * @param requestMethod
     * @param requestId
     * @param response
     */
    @Override
    public void onSuccessResponse(String requestMethod, int requestId, String response) {

        // This is set before parsing and reset to -1 if parsing fails, so a later alert does not
        // close the screen.
        requestCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            // This local variable shadows the field, so the field keeps the event that was loaded
            // for editing.
            HFDEventPojo hfdEventPojo = new Gson().fromJson(String.valueOf(data), HFDEventPojo.class);
            // Upsert by the server's event id: an existing local row is updated, otherwise the
            // event is added, so both add and edit replies use one path.
            if (HFDEventDBController.getInstance().getEventByEventId(this, hfdEventPojo.getEvent_id()) != null) {
                HFDEventDBController.getInstance().updateEventByEventId(this, hfdEventPojo);

            } else {
                HFDEventDBController.getInstance().addEvent(this, hfdEventPojo);
            }
            // "msg" is read after the database write; if it is missing, the catch runs with the
            // database already changed and no alert appears.
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), jsonObject.getString("msg"), this, this);
        } catch (JSONException e) {
            requestCode = -1;
            e.printStackTrace();
        }
    }

    /**
     * Handling error response from web service
     *
     * @param requestMethod
     * @param requestId
     * @param response
     */
    @Override
    public void onErrorResponse(String requestMethod, int requestId, String response) {
        Log.e("error message", response + "::" + requestId);
        HFDServiceErrorHandler.getInstance().errorHandler(this, requestId, response);
    }

    /**
     * Hardware back behaves like the back arrow.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Hides the keyboard for both the name field and the container, whichever holds focus.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, newEventEditName);
        HFDUtils.getInstance().hideKeyBoard(this, newEventsRootParent);
    }
}
