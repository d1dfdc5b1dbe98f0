/*
 * Runs the screen that adds a new priority or edits an existing one, with an English name, a
 * Spanish name and a color picked from the color list stored on the device. Initialization fills
 * the form. When the launching intent carries extras, it loads the priority by its database row id
 * and switches to edit mode. The save button checks the English name, then hitServer posts one
 * JSON "data" parameter to the update or the add endpoint, chosen by whether hfdPriorityPojo was
 * loaded. onSuccessResponse stores the returned priority locally, refreshes the cached default
 * priority name when it matches, and shows the server message. requestCode ties that alert to
 * AlertButtonClick, which closes the screen with RESULT_OK.
 */
package com.evdarel.setup;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDPriorityColorDBController;
import com.evdarel.localDatabase.HFDPriorityDBController;
import com.evdarel.pojo.setup.HFDPriorityColorPojo;
import com.evdarel.pojo.setup.HFDPriorityPojo;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HFDSetupNewPriority extends HFDMainBaseActivity implements View.OnClickListener, HFDAlertDialogInterface, HFDSessionConstants, WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag {
    EditText setupNewpriorityEditName, setupNewpriorityEditNameSpanish;
    Spinner setupNewprioritySelectColor;
    /**
     * Color rows loaded from the local database, in the same order as the spinner items, so a
     * spinner position indexes this list directly.
     */
    List<HFDPriorityColorPojo> hfdPriorityColorPojoList;
    /**
     * Color id of the current spinner item, set only by the selection listener and sent as
     * color_id.
     */
    String selectedPriorityColorID;
    /**
     * Non-null only in edit mode; it alone decides whether the update endpoint is called and
     * whether priority_id is sent.
     */
    HFDPriorityPojo hfdPriorityPojo;
    /**
     * Holds 0 from a parsed success response until its alert button is tapped, and -1 otherwise.
     * AlertButtonClick closes the screen only on 0, so validation, no-internet and error alerts
     * leave the form open.
     */
    private int requestCode = -1;
    private LinearLayout newPriorityRootParent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_newpriority);
        Initialization();
    }

    private void Initialization() {

        newPriorityRootParent = (LinearLayout) findViewById(R.id.
                setupNewpriorityRootParent);

        findViewById(R.id.setupActionLeft).setOnClickListener(this);
        findViewById(R.id.setupActionRight).setOnClickListener(this);
        TextView setupActionTitle = (TextView) findViewById(R.id.
                setupActionTitle);

        setupNewpriorityEditName = (EditText) findViewById(R.id.setupNewpriorityEditName);
        setupNewpriorityEditNameSpanish = (EditText) findViewById(R.id.setupNewpriorityEditNameSpanish);
        setupNewprioritySelectColor = (Spinner) findViewById(R.id.setupNewprioritySelectColor);

        TextView nameSpanish = (TextView) findViewById(R.id.nameSpanish);
        TextView name = (TextView) findViewById(R.id.name);

        // Reads the same name string from English and from Spanish resources, so each field is
        // labelled in its own language whatever the device locale is.
        Locale currentLocale_en = new Locale("en");
        Resources r_en = HFDUtils.getLocalizedResources(this, currentLocale_en);
        String nameEng = r_en.getString(R.string.name);

        Locale currentLocale_es = new Locale("es");
        Resources r_es = HFDUtils.getLocalizedResources(this, currentLocale_es);
        String nameSpanishf = r_es.getString(R.string.name);

        name.setText(nameEng);
        nameSpanish.setText(nameSpanishf);

        hfdPriorityColorPojoList = HFDPriorityColorDBController.getInstance().getAllPriorityColor(this);
        List<String> priorityColorNameList = new ArrayList<String>();

        // Spinner labels are built in list order, which keeps position i in the adapter matched to
        // hfdPriorityColorPojoList.get(i) in the listener.
        for (int i = 0; i < hfdPriorityColorPojoList.size(); i++) {
            priorityColorNameList.add(hfdPriorityColorPojoList.get(i).getName());
        }

        ArrayAdapter<String> stateListAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, priorityColorNameList);
        stateListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setupNewprioritySelectColor.setAdapter(stateListAdapter);

        Intent editDetails = getIntent();
        // Extras on the intent mean edit mode; without them the form starts empty under the add
        // title.
        if (getIntent().getExtras() != null) {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.
                    analytics_setup_view_priority));

            // The priority's local row id; it falls back to 0 when the extra is absent.
            int PriorityDBRowID = editDetails.getIntExtra("DBRowID", 0);
            editDetails.getIntExtra("position", 0);
            hfdPriorityPojo = HFDPriorityDBController.getInstance()
                    .getPriority(this, PriorityDBRowID);


            setupNewpriorityEditName.setText(hfdPriorityPojo.getName());
            setupNewpriorityEditNameSpanish.setText(hfdPriorityPojo.getName_es());
            // Puts the cursor at the trimmed length, e.g. "Urgent  " (8 chars) trims to 6, so the
            // cursor sits before the trailing spaces.
            setupNewpriorityEditName.setSelection(setupNewpriorityEditName.getText().toString().trim().length());

            TextView actionTitle = (TextView) findViewById(R.id.setupActionTitle);
            actionTitle.setText(getResources().getString(R.string.
                    edit_priority_title));

            // Matches the stored color_id case-insensitively against the color list; with no match
            // the spinner keeps its default first item.
            for (int i = 0; i < hfdPriorityColorPojoList.size(); i++) {
                if (hfdPriorityPojo.getColor_id().equalsIgnoreCase(hfdPriorityColorPojoList.get(i).getColor_id())) {
                    setupNewprioritySelectColor.setSelection(i);
                    break;
                }
            }


        } else {
            HFDAnalytics.getInstance(this).screenTracking(getResources().getString(R.string.
                    analytics_setup_new_priority));
            TextView actionTitle = (TextView) findViewById(R.id.setupActionTitle);
            actionTitle.setText(getResources().getString(R.string.
                    add_priority_title));
        }

        // Android also calls onItemSelected for the initial selection once the spinner is laid
        // out, so selectedPriorityColorID gets a value even if the user never opens the list.
        setupNewprioritySelectColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPriorityColorID = hfdPriorityColorPojoList.get(position).getColor_id();
                // The rgb field is stored as comma-separated components; e.g. "255,0,0" splits
                // into 255, 0 and 0, and Color.rgb turns the selected item's text red.
                String[] RGBColor = hfdPriorityColorPojoList.get(position).getRgb().split("\\,");
                int r = Integer.parseInt(RGBColor[0]);
                int g = Integer.parseInt(RGBColor[1]);
                int b = Integer.parseInt(RGBColor[2]);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.rgb(r, g, b));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Tapping the empty background lands in onClick, which hides the soft keyboard.
        newPriorityRootParent.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before dispatch, so every click path below, including cancel and
        // save, starts with it closed.
        HFDUtils.getInstance().hideKeyBoard(this, newPriorityRootParent);
        if (v.getId() == R.id.setupActionLeft) {
            Intent cancelSetupRoomoptions = new Intent();
            setResult(RESULT_OK, cancelSetupRoomoptions);
            finish();
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        } else if (v.getId() == R.id.setupActionRight) {
            // Checks the trimmed English name: empty shows alert_priority_name, 1 to 2 characters
            // shows the minimum-length alert, and 3 or more sends the request. E.g. "  ab " trims
            // to "ab" (length 2) and gets the minimum alert. The Spanish name is not checked.
            if (setupNewpriorityEditName.getText().toString().trim().length() > 0) {
                if (setupNewpriorityEditName.getText().toString().trim().length(
                ) >= 3) {
                    hitServer();
                } else {
                    HFDUtils.getInstance()
                            .showAlertDialog(
                                    true,
                                    getResources().getString(R.string.
                                            ok),
                                    getResources()
                                            .getString(R.string.
                                                    alert_priority_name_minimum),
                                    this, this);
                }
            } else {
                HFDUtils.getInstance().showAlertDialog(true,
                        getResources().getString(R.string.
                                ok),
                        getResources().getString(R.string.
                                alert_priority_name),
                        this, this);
            }
        } else if (v.getId() == R.id.setupNewpriorityRootParent) {
            HFDUtils.getInstance().hideKeyBoard(this, newPriorityRootParent);
        }
    }

    /**
     * Sends the form only when the network is reachable; otherwise it shows the no-internet alert,
     * which leaves requestCode at -1.
     */
    public void hitServer() {
        if (HFDUtils.getInstance().isInternetReachable(this)) {
            /*
            * create data object
            * */
            JSONObject priorityJson = new JSONObject();
            try {
                // Hotel, group and user ids come from the session; the names are trimmed before
                // they are sent.
                priorityJson.put("hotel_group_id", HFDSession.getInstance(this)
                        .getString("hotel_group_id"));
                priorityJson.put("current_user_id", HFDSession.getInstance(this)
                        .getString("current_user_id"));
                priorityJson.put("hotel_id", HFDSession.getInstance(this)
                        .getString("hotel_id"));

                priorityJson.put("priority_name", setupNewpriorityEditName.getText().toString().trim());
                priorityJson.put("priority_name_es", setupNewpriorityEditNameSpanish.getText().toString().trim());
                priorityJson.put("color_id", selectedPriorityColorID);

                // priority_id is added only in edit mode, so the add request carries no id and the
                // server assigns one.
                if (hfdPriorityPojo != null) {
                    priorityJson.put("priority_id", hfdPriorityPojo.getPriority_id());

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The whole JSON object travels as a string in a single multipart field named "data".
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data", priorityJson.toString());
            String strWebServiceName;

            // Update or add is chosen by hfdPriorityPojo; the URL is passed both as the address
            // and as the request tag, and the response comes back to this activity's
            // RequestListener callbacks.
            if (hfdPriorityPojo != null) {
                strWebServiceName = "https://setup-api.example/v2/api/priority/update";
                WebService.getInstance(this)
                        .doMultipartObjectRequestWithPOST(this,
                                strWebServiceName,
                                strWebServiceName, params, this,
                                true);
            } else {
                strWebServiceName = "https://setup-api.example/v2/api/priority/add";
                WebService.getInstance(this)
                        .doMultipartObjectRequestWithPOST(this,
                                strWebServiceName,
                                strWebServiceName, params, this,
                                true);
            }


        } else {
            HFDUtils.getInstance().showAlertDialog(true,
                    getResources().getString(R.string.
                            ok),
                    getResources().getString(R.string.
                            no_internet),
                    this, this);
        }
    }


    @Override
    public void onSuccessResponse(String requestUrl, int statusCode,
                                  String response) {
        // Set before parsing; the catch below puts it back to -1 if the body fails to parse.
        requestCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.getJSONObject("data");

            // The server's "data" object is decoded by Gson into a local pojo that shadows the
            // field of the same name.
            HFDPriorityPojo hfdPriorityPojo = new Gson().fromJson(String
                    .valueOf(dataObj), HFDPriorityPojo.class);

            // Upserts by priority_id: an existing local row is updated, otherwise a new one is
            // added, so add and edit responses share one path.
            HFDPriorityPojo priorityListObj = HFDPriorityDBController
                    .getInstance().getPriorityByPriorityId(this,
                            hfdPriorityPojo.getPriority_id());
            if (priorityListObj != null) {
                HFDPriorityDBController.getInstance().updatePriorityByPriorityId(this, hfdPriorityPojo);
            } else {
                HFDPriorityDBController.getInstance().addPriority(this, hfdPriorityPojo);
            }

            // When this priority is the session's default, its cached display name is refreshed so
            // other screens show the new English name.
            if (HFDSession.getInstance(this).getString("hfd_default_priority_id") != null && HFDSession.getInstance(this).getString("hfd_default_priority_id").trim().length() > 0) {
                if (HFDSession.getInstance(this).getString("hfd_default_priority_id").equalsIgnoreCase(hfdPriorityPojo.getPriority_id())) {
                    HFDSession.getInstance(this).putString("hfd_default_priority_name", hfdPriorityPojo.getName());
                }
            }

            // The button of this alert reaches AlertButtonClick with requestCode 0 and closes the
            // screen. If "msg" is missing, the exception fires after the database write, and the
            // catch below reports it through the error handler.
            HFDUtils.getInstance().showAlertDialog(true,
                    getResources().getString(R.string.
                            ok),
                    jsonObject.getString("msg"), this,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
            requestCode = -1;
            // A body that is not the expected JSON goes to the shared error handler with the raw
            // status and response.
            HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode,
                    response);
        }
    }

    @Override
    public void onErrorResponse(String requestUrl, int statusCode,
                                String response) {
        // Failed requests leave requestCode untouched at -1, so the error alert does not close the
        // screen.
        Log.e("error message", response+"::"+statusCode);

        HFDServiceErrorHandler.getInstance().errorHandler(this, statusCode,
                response);
    }

    /**
     * Resets requestCode before finishing, so the close runs once per success alert; other alerts
     * do nothing here.
     */
    @Override
    public void AlertButtonClick(ButtonClick buttonclick) {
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
    public void onBackPressed() {
        // Back, like the cancel button, returns RESULT_OK with an empty intent and plays the same
        // slide-out animation.
        Intent cancelSetupRoomoptions = new Intent();
        setResult(RESULT_OK, cancelSetupRoomoptions);
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    /**
     * Hides the soft keyboard using both the name field and the root layout as targets.
     */
    public void hideKeyboard() {
        HFDUtils.getInstance().hideKeyBoard(this, setupNewpriorityEditName);
        HFDUtils.getInstance().hideKeyBoard(this, newPriorityRootParent);
    }

}
