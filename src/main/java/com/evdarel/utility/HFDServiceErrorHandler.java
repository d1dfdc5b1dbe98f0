package com.evdarel.utility;

import android.content.Context;

import com.evdarel.R;
import com.evdarel.delegate.HFDAlertDialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * @brief Shows the error of a failed web service request.
 *
 * 204 means no HTTP reply arrived (WebService reports a timeout or a missing connection that
 * way), so the no internet message is shown. For any other code the body is read as JSON and its
 * "msg" (or "error", as a 400 may carry) is shown. A body without either is only logged.
 */
public class HFDServiceErrorHandler {
    private static final String TAG = "HFDServiceErrorHandler";
    private static HFDServiceErrorHandler instance;

    private HFDServiceErrorHandler() {
    }

    public static synchronized HFDServiceErrorHandler getInstance() {
        if (instance == null) {
            instance = new HFDServiceErrorHandler();
        }
        return instance;
    }

    /**
     * The alert is answered to the context when it implements HFDAlertDialogInterface.
     *
     * @param context
     * @param statusCode
     * @param response
     */
    public void errorHandler(Context context, int statusCode, String response) {
        HFDLog.d(TAG, statusCode + " " + response);
        if (context == null) {
            return;
        }
        String message = null;
        if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            message = context.getString(R.string.no_internet);
        } else if (response != null && response.trim().length() > 0) {
            try {
                JSONObject errorResponse = new JSONObject(response);
                if (errorResponse.has("msg")) {
                    message = errorResponse.getString("msg");
                } else if (errorResponse.has("error")) {
                    message = errorResponse.getString("error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (message == null || message.trim().length() == 0) {
            return;
        }
        HFDAlertDialogInterface listener = context instanceof HFDAlertDialogInterface
                ? (HFDAlertDialogInterface) context : null;
        HFDUtils.getInstance().showAlertDialog(true, context.getString(R.string.ok), message,
                context, listener);
    }
}
