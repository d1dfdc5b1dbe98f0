// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services tasks,
// which cannot be had here): only the member the app implements.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
