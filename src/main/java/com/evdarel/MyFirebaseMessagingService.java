/*
 * Relays Firebase data messages to in-app receivers. onMessageReceived logs the payload fields
 * and, when a data payload is present, callIntentBroadCast sends message, key and process_id in a
 * local hfd_notification broadcast.
 */
package com.evdarel;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String refreshedToken) {
        // The refreshed token is only logged; it is neither stored nor sent anywhere.
        Log.e(TAG, "Refreshed token received");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A message with an empty data map is logged by sender only, and no broadcast is sent.
        if (remoteMessage.getData().size() > 0) {
            // A missing key yields null from the map, which appears as the text null in the log.
            Log.d(TAG, "Message data payload: " + remoteMessage.getData()
                    .get("batch") + ">>" + remoteMessage.getData()
                    .get("title") + ">>" + remoteMessage.getData()
                    .get("message") + ">>" + remoteMessage.getData()
                    .get("key") + ">>" + remoteMessage.getData()
                    .get("process_id") + ">>" + remoteMessage.getData()
                    .get("key_count") + ">>" + remoteMessage.getData()
                    .get("archived"));
            String message = remoteMessage.getData()
                    .get("message");
            String key =remoteMessage.getData()
                    .get("key");
            String id = remoteMessage.getData()
                    .get("process_id");

            callIntentBroadCast(message, key, id);
        }
    }

    private void callIntentBroadCast(String message, String key, String id) {
        // Only receivers registered with LocalBroadcastManager in this process for this action get
        // the broadcast. The id travels under process_id, not processID.
        Intent intent = new Intent("hfd_notification");

        intent.putExtra("message", message);
        intent.putExtra("key", key);
        intent.putExtra("process_id", id);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);

    }
}
