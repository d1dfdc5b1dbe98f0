package com.evdarel.utility;

import android.content.Context;

/**
 * @brief Screen tracking.
 *
 * No analytics service is available, so every screen view is written to the log.
 */
public class HFDAnalytics {
    private static final String TAG = "HFDAnalytics";
    private static HFDAnalytics instance;
    private Context mContext;

    private HFDAnalytics() {
    }

    /**
     * The context may be null (getActivity() of a detached fragment); the application context
     * is kept from the first non-null one.
     */
    public static synchronized HFDAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new HFDAnalytics();
        }
        if (instance.mContext == null && context != null) {
            instance.mContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Records one screen view.
     *
     * @param screenName
     */
    public void screenTracking(String screenName) {
        HFDLog.d(TAG, "screen view: " + screenName);
    }
}
