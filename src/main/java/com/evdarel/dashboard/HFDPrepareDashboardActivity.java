/*
 * Fetches the signed-in user's setup data from the backend and stores it in the local tables
 * before the main screen opens. onCreate asks Firebase for the instance id token, and at the same
 * time loadData posts the session's user, hotel group, hotel and last setup timestamp to the
 * settings endpoint. onSuccessResponse parses the reply with Gson, saves its timestamp in the
 * session and hands the lists to an AsyncTask that writes them off the main thread. When that
 * write ends, the task marks setup as done, replaces this activity with HFDMainActivity and posts
 * the device token to the backend.
 */
package com.evdarel.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.evdarel.R;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.localDatabase.HFDDepartmentDBController;
import com.evdarel.localDatabase.HFDEventDBController;
import com.evdarel.localDatabase.HFDFloorPlanDBController;
import com.evdarel.localDatabase.HFDHotelAreaDBController;
import com.evdarel.localDatabase.HFDHotelDBController;
import com.evdarel.localDatabase.HFDMyStaffDBController;
import com.evdarel.localDatabase.HFDPriorityColorDBController;
import com.evdarel.localDatabase.HFDPriorityDBController;
import com.evdarel.localDatabase.HFDStatusDBController;
import com.evdarel.localDatabase.HFDTaskTypeDBController;
import com.evdarel.localDatabase.HFDVendorDBController;
import com.evdarel.pojo.setup.HFDDepartmentPojo;
import com.evdarel.pojo.setup.HFDEventPojo;
import com.evdarel.pojo.setup.HFDFloorPlanPojo;
import com.evdarel.pojo.setup.HFDHotelAreaPojo;
import com.evdarel.pojo.setup.HFDHotelPojo;
import com.evdarel.pojo.setup.HFDMyStaffPojo;
import com.evdarel.pojo.setup.HFDPriorityColorPojo;
import com.evdarel.pojo.setup.HFDPriorityPojo;
import com.evdarel.pojo.setup.HFDSetupPojo;
import com.evdarel.pojo.setup.HFDStatusPojo;
import com.evdarel.pojo.setup.HFDTaskTypePojo;
import com.evdarel.pojo.setup.HFDVendorPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.utility.HFDServiceErrorHandler;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the settings request and the device id request pass this activity as their listener, so
 * their replies come back through the same onSuccessResponse and onErrorResponse and are told
 * apart only by comparing the URL.
 */
public class HFDPrepareDashboardActivity extends Activity implements WebserviceConstants, RequestListener, HFDWebserviceRequestKeyTag, HFDAlertDialogInterface,HFDSessionConstants {

    /**
     * Looked up only in loadData's online branch. It stays visible during the settings request and
     * the database write, and is hidden after a parse failure or once the save completes.
     */
    private ProgressBar progressBar;
    /**
     * Stays null until the Firebase callback succeeds. It is read by onPostExecute, so a token
     * that arrived before the save is sent from there.
     */
    private String token;
    /** Set once the setup lists are stored, so a token that arrives after that is still sent. */
    private boolean isSetupSaved;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepare_dashboard);

        // The token arrives asynchronously and loadData does not wait for it, so it may still be
        // null when updateDeviceTokenforFCM runs; it is then sent again once it arrives.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e("Dashboard>>", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Firebase runs this listener on the main thread, and onPostExecute also
                        // runs there, so the two never interleave. A token that arrives before the
                        // save is sent by onPostExecute, and one that arrives after it is sent by
                        // the check below.
                        token = task.getResult().getToken();
                        if (isSetupSaved) {
                            updateDeviceTokenforFCM(token);
                        }
                        Log.e("Dashboard>>", "instance id token received");
                    }
                });
        loadData();
    }

    private void loadData(){

        // With no connection, no request is made and the progress bar is never shown; the user
        // sees only the alert.
        if (HFDUtils.getInstance().isInternetReachable(HFDPrepareDashboardActivity.this)){
            progressBar = findViewById(R.id.prepareDashboardProgressbar);
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                // The timestamp is the value stored from the previous settings reply in
                // onSuccessResponse, so each request carries the timestamp of the last successful
                // fetch.
                jsonObject.put("current_user_id", HFDSession.getInstance(HFDPrepareDashboardActivity.this).getString("current_user_id"));
                jsonObject.put("hotel_group_id",HFDSession.getInstance(HFDPrepareDashboardActivity.this).getString("hotel_group_id"));
                jsonObject.put("hotel_id", HFDSession.getInstance(HFDPrepareDashboardActivity.this).getString("hotel_id"));
                jsonObject.put("timestamp", HFDSession.getInstance(HFDPrepareDashboardActivity.this).getString("hfd_setup_time_stamp"));

                Log.v("request ", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<>();
            // The whole JSON object is sent as a string in a single form field named data.
            params.put("data",jsonObject.toString());
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,"https://backend.example/v2/api/user/settings/","https://backend.example/v2/api/user/settings/",params,this,false);

        }else{

            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
                    getResources().getString(R.string.no_internet), HFDPrepareDashboardActivity.this, HFDPrepareDashboardActivity.this);

        }
    }


    @Override
    public void onSuccessResponse(final String url, int responseCode, String responseString) {

        try {

            // The device id reply is only logged and changes no state.
            if (url.equals("https://backend.example/v2/api/user/update_deviceid")){

                Log.v("HFDSetupListSuccess",responseString+" "+responseCode);

            }

            if (url.equals("https://backend.example/v2/api/user/settings/")) {

                Log.v("HFDSetupListSuccess", responseString + " " + responseCode);

                // Gson maps the reply's fields onto HFDSetupPojo. Malformed JSON throws here and
                // lands in the catch below.
                HFDSetupPojo hfdSetupPojo = new Gson().fromJson(responseString, HFDSetupPojo.class);

                // execute returns at once, so the next line stores the new timestamp in the
                // session before the background write has finished.
                new saveSetupListToDB().execute(hfdSetupPojo);

                HFDSession.getInstance(this).putString("hfd_setup_time_stamp", hfdSetupPojo.getTimestamp());

            }

        }catch (Exception e){
            // A reply that cannot be parsed ends here: the progress bar stops and the alert
            // tells the user, as when there is no connection.
            e.printStackTrace();
            progressBar.setVisibility(View.INVISIBLE);
            HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok),
                    getResources().getString(R.string.something_went_wrong), HFDPrepareDashboardActivity.this, HFDPrepareDashboardActivity.this);
        }

    }

    @Override
    public void onErrorResponse(String url, int responseCode, String errorMessage) {

        // Failures from either request arrive here without a URL check, and the response code and
        // message are passed on to HFDServiceErrorHandler.
        Log.v("HFDSetupListError",errorMessage+"****"+responseCode);

        HFDServiceErrorHandler.getInstance().errorHandler(HFDPrepareDashboardActivity.this,responseCode,errorMessage);
    }

    @Override
    public void AlertButtonClick(ButtonClick buttonClick) {

    }

    /**
     * A non-static inner class, so it can reach the outer progressBar, token and isSetupSaved, and
     * call the outer saveSetupListToDB.
     */
    class saveSetupListToDB extends AsyncTask<HFDSetupPojo,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(HFDSetupPojo... hfdSetupPojo) {

            // Only the first argument is used; onSuccessResponse passes exactly one pojo.
            saveSetupListToDB(hfdSetupPojo[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.INVISIBLE);

            // This session flag persists beyond this screen. isSetupSaved, set next, lives only in
            // this instance and gates the token send in the Firebase callback.
            HFDSession.getInstance(HFDPrepareDashboardActivity.this).putBoolean("hfd_got_setup_data",true);
            isSetupSaved = true;

            // finish comes before startActivity so this screen is not on the back stack, and Back
            // from the main screen does not return here. overridePendingTransition, placed after
            // startActivity, sets the slide animation for that switch.
            finish();

            startActivity(new Intent(HFDPrepareDashboardActivity.this, HFDMainActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // This runs after finish, but the request still uses this activity as its context and
            // listener. Its reply therefore reaches this instance's onSuccessResponse, which only
            // logs it.
            updateDeviceTokenforFCM(token);
        }
    }

    /**
     * Runs on the AsyncTask's background thread. removeAll clears all eleven tables first, and
     * every list of the reply is then added.
     */
    private void saveSetupListToDB(HFDSetupPojo hfdSetupPojo){

        // Clearing before any add keeps rows from an earlier fetch from mixing with the rows of
        // this reply.
        HFDHotelDBController.getInstance().removeAll(this);

        // Each loop below walks its list by index, so rows are added in reply order. A list of
        // size zero skips its loop and adds nothing to that table.
        List<HFDHotelPojo> hfdHotelPojos = hfdSetupPojo.getHotels();
        List<HFDMyStaffPojo> hfdMyStaffPojos = hfdSetupPojo.getUsers();
        List<HFDHotelAreaPojo> hfdHotelAreaPojos = hfdSetupPojo.getHotel_area();
        List<HFDDepartmentPojo> hfdDepartmentPojos = hfdSetupPojo.getDepartment();
        List<HFDVendorPojo> hfdVendorPojos = hfdSetupPojo.getVendor();
        List<HFDFloorPlanPojo> hfdFloorPlanPojos = hfdSetupPojo.getFloorplan();
        List<HFDStatusPojo> hfdStatusPojos = hfdSetupPojo.getStatuses();
        List<HFDPriorityPojo> hfdPriorityPojos = hfdSetupPojo.getPriority();
        List<HFDPriorityColorPojo> hfdPriorityColorPojos = hfdSetupPojo.getPriorityColor();
        List<HFDTaskTypePojo> hfdTaskTypePojos = hfdSetupPojo.getTaskType();
        List<HFDEventPojo> hfdEventPojos = hfdSetupPojo.getEvent();

        //save hotels list to db
        for (int i=0;i<hfdHotelPojos.size();i++){
            // The reply's single hotel logo URL is passed with every hotel row. The floor plan and
            // task type loops below pass their shared image URLs in the same way.
            HFDHotelDBController.getInstance().addHotel(this,hfdHotelPojos.get(i),hfdSetupPojo.getHotel_logo_url());
        }

        //save HFD staff list to DB
        for (int i=0;i<hfdMyStaffPojos.size();i++){
            HFDMyStaffDBController.getInstance().addMyStaff(this,hfdMyStaffPojos.get(i));
        }

        //save HFD hotel area list to DB
        for (int i=0;i<hfdHotelAreaPojos.size();i++){
            HFDHotelAreaDBController.getInstance().addHotelArea(this,hfdHotelAreaPojos.get(i));
        }

        //save HFD department list to DB
        for (int i=0;i<hfdDepartmentPojos.size();i++){
            HFDDepartmentDBController.getInstance().addDepartment(this,hfdDepartmentPojos.get(i));
        }

        for (int i=0;i<hfdVendorPojos.size();i++){
            HFDVendorDBController.getInstance().addVendor(this,hfdVendorPojos.get(i));
        }

        //save HFD floorplan list to DB
        for (int i=0;i<hfdFloorPlanPojos.size();i++){
            HFDFloorPlanDBController.getInstance().addFloorPlan(this, hfdFloorPlanPojos.get(i),hfdSetupPojo.getFloorplan_image_url());
        }

        //save HFD status list to DB
        for (int i=0;i<hfdStatusPojos.size();i++){
            HFDStatusDBController.getInstance().addStatus(this,hfdStatusPojos.get(i));
        }

        //save HFD priority list to DB
        for (int i=0;i<hfdPriorityPojos.size();i++){
            HFDPriorityDBController.getInstance().addPriority(this,hfdPriorityPojos.get(i));
        }

        //save HFD priority color list to DB
        for (int i=0;i<hfdPriorityColorPojos.size();i++){
            HFDPriorityColorDBController.getInstance().addPriorityColor(this,hfdPriorityColorPojos.get(i));
        }

        //save HFD task type list to DB
        for (int i=0;i<hfdTaskTypePojos.size();i++){
            HFDTaskTypeDBController.getInstance().addTasktype(this,hfdTaskTypePojos.get(i),hfdSetupPojo.getTasktype_image_url());
        }

        //save HFD event list to DB
        for (int i=0;i<hfdEventPojos.size();i++){
            HFDEventDBController.getInstance().addEvent(this,hfdEventPojos.get(i));
        }
    }

    /**
     * device_type is always sent as the fixed string "1". Any exception while building or sending
     * the request is printed, and no request is sent.
     */
    private void updateDeviceTokenforFCM(String deviceToken){

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current_user_id", HFDSession.getInstance(HFDPrepareDashboardActivity.this).getString("current_user_id"));
            jsonObject.put("device_type", "1");
            jsonObject.put("device_id", deviceToken);
            jsonObject.put("hotel_id", HFDSession.getInstance(HFDPrepareDashboardActivity.this).getString("hotel_id"));
            jsonObject.put("hotel_group_id",HFDSession.getInstance(HFDPrepareDashboardActivity.this).getString("hotel_group_id"));

            HashMap<String, String> params = new HashMap<>();
            params.put("data",jsonObject.toString());
            WebService.getInstance(this).doMultipartObjectRequestWithPOST(this,"https://backend.example/v2/api/user/update_deviceid","https://backend.example/v2/api/user/update_deviceid",params,this,false);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
