// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id, which cannot be
// had here): the token is made on the device, a random UUID kept in SharedPreferences so that it
// stays the same across starts. Only the members the app calls.
package com.google.firebase.iid;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "stand_in_instance_id";
    private static final String TOKEN_KEY = "token";

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * A finished task holding the token, or failed when the token could not be read or stored.
     */
    public Task<InstanceIdResult> getInstanceId() {
        try {
            final String token = getToken();
            return new Task<InstanceIdResult>(new InstanceIdResult() {
                @Override
                public String getToken() {
                    return token;
                }
            }, null);
        } catch (Exception e) {
            return new Task<InstanceIdResult>(null, e);
        }
    }

    private synchronized String getToken() throws Exception {
        SharedPreferences preferences = currentApplication().getSharedPreferences(PREFS_NAME, 0);
        String token = preferences.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (!preferences.edit().putString(TOKEN_KEY, token).commit()) {
                throw new IllegalStateException("instance id token could not be stored");
            }
        }
        return token;
    }

    /**
     * The running application, which the real library learns from its own start-up provider.
     */
    private static Application currentApplication() throws Exception {
        Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (application == null) {
            throw new IllegalStateException("no application is running");
        }
        return (Application) application;
    }
}
