// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase instance id, which cannot be
// had here): only the member the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
