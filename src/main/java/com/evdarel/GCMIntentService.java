/*
 * Handles GCM callbacks for this app. onRegistered saves the registration id in HFDSession, marks
 * the pending call as doRegister and has hitServer post that id, with the session's user and hotel
 * ids, to the backend; the reply is only logged. onMessage reads message, key and process_id. If
 * HFDMainActivity's active flag is set, it starts that activity at once; otherwise it posts an
 * auto-cancelling notification that opens the activity and wakes the screen for five seconds.
 */
package com.evdarel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.evdarel.app.HFDApplication;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.slidingMenu.HFDMainActivity;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.webservice.WebserviceConstants;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService implements WebserviceConstants, HFDWebserviceRequestKeyTag, HFDSessionConstants, RequestListener {
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Static, so it is shared by all instances. hitServer builds a request only while it equals
     * doRegister.
     */
    private static serviceList getServiceList;
    /**
     * Assigned only in onRegistered, and read both by hitServer and by the wake-lock step of
     * onMessage.
     */
    private Context context;
    private String regID;
    /**
     * processID and key are overwritten on every onMessage call.
     */
    private String processID;
    private String key;

    public GCMIntentService() {
        super(SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        this.context = context;
        regID = registrationId;
        HFDSession.getInstance(context).putString("hfdregistereddeviceid", registrationId);
        // The selector must be set before hitServer runs, because hitServer branches on it.
        getServiceList = serviceList.doRegister;
        hitServer();
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String message;
        Bundle bundle = intent.getExtras();
        // Bundle.getString returns null for a missing extra, and a null value is forwarded
        // unchanged into the launch intent.
        message = bundle.getString("message");
        key = bundle.getString("key");
        processID = bundle.getString("process_id");

        if (HFDMainActivity.active) {

            Intent intent1 = new Intent(this, HFDMainActivity.class);
            // When currentActivityState is 1, the activity held by HFDApplication is finished
            // before HFDMainActivity is started again.
            if (HFDApplication.currentActivityState == 1) {
                HFDApplication.activity.finish();
            }
            intent1.putExtra("message", message);
            intent1.putExtra("key", key);
            intent1.putExtra("processID", processID);
            // This path sets fromNotification to false, and the notification path sets it to true,
            // so the activity can tell the two apart.
            intent1.putExtra("fromNotification", false);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context rather than an Activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        } else {
            Intent notificationIntent = new Intent(this, HFDMainActivity.class);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("key", key);
            notificationIntent.putExtra("processID", processID);
            notificationIntent.putExtra("fromNotification", true);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The request code is the current time truncated to int, so separate messages normally
            // get separate PendingIntents. FLAG_UPDATE_CURRENT replaces the extras if a matching
            // one already exists.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Notification mNotification = new Notification.Builder(this).setSmallIcon(R.mipmap.hfd_icon)
                    .setWhen(System.currentTimeMillis()).setContentTitle(getResources().getString(R.string.app_name)).setContentText(message)
                    .setContentIntent(pendingNotificationIntent).setSound(defaultSoundUri).getNotification();
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The notification id is the fixed R.string.app_name value, so a new message replaces
            // the previous notification instead of stacking beside it.
            notificationManager.notify(R.string.app_name, mNotification);

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock
            // is acquired.
            final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "GCM_PUSH");
            mWakelock.acquire();
            // Release the wake lock after five seconds
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    mWakelock.release();
                    // Cancelling the timer after the release lets its background thread end.
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 5000);

        }
    }

    @Override
    protected void onError(Context context, String errorId) {
    }

    /**
     * Sends a request only for doRegister; any other selector value sends nothing. A JSON or
     * request exception is caught and printed, not rethrown.
     */
    private void hitServer() {

        try {


            JSONObject jsonObject = new JSONObject();

            if (getServiceList == serviceList.doRegister) {
                jsonObject.put("current_user_id", HFDSession.getInstance(context).getString("current_user_id"));
                jsonObject.put("device_type","1");
                jsonObject.put("device_id",regID);
                jsonObject.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
                jsonObject.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));

                HashMap<String, String> params = new HashMap<>();
                // The whole JSON object travels as one form field named data.
                params.put("data", jsonObject.toString());
                // This service is passed as the RequestListener, so the server reply arrives in
                // onSuccessResponse or onErrorResponse.
                WebService.getInstance(this).doMultipartObjectRequestWithPOST(GCMIntentService.this, "https://backend.example/v2/api/user/update_deviceid", "https://backend.example/v2/api/user/update_deviceid", params, this, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Of these values, the shown code uses only doRegister.
     */
    enum serviceList {
        doRegister, doClearSingleBatch,

    }

    @Override
    public void onSuccessResponse(final String tag, int statusCode, final String result) {

        // Both callbacks only log the tag and body at verbose level; the status code is ignored.
        Log.v(tag, result);
    }

    @Override
    public void onErrorResponse(final String tag, int statusCode, final String result) {

        Log.v(tag, result);
    }
}
