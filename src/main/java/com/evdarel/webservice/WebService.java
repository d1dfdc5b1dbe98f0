package com.evdarel.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdarel.R;
import com.evdarel.app.HFDApplication;
import com.evdarel.session.HFDSession;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @brief Manages all web services.
 *
 * This class is used to perform all web services.
 *
 */
public class WebService {
    private static final String TAG = "WebService";
    /**
     * One dialog is shared by every instance and every request. It is rebuilt when none is
     * held or a different context asks for it.
     */
    private static ProgressDialog pDialog;
    /** The context pDialog was built for (the dialog's own getContext() wraps it). */
    private static Context pDialogContext;


    /**
     * The context is not used, and instances hold no state of their own.
     */
    private WebService(Context context) {

    }

    /**
     * Return new object to WebService
     *
     * @param context
     * @return
     */
    public synchronized static WebService getInstance(Context context) {
        // Each call returns a new object. The only shared state is the static dialog and its context.
        return new WebService(context);
    }

    /**
     * Used to perform GET request.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param jsonRequest
     * @param listener
     * @param isProgressBar
     */
    public void doRequestwithGET(Context context, String TAG, String URL,
                                 JSONObject jsonRequest, RequestListener listener,
                                 boolean isProgressBar) {

        volleyJsonRequest(context, TAG, Request.Method.GET, URL, jsonRequest,
                listener, isProgressBar);

    }

    /**
     * Used to perform GET request.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param listener
     * @param isProgressBar
     */
    public void doRequestwithGET(Context context, String TAG, String URL,
                                 RequestListener listener, boolean isProgressBar) {
        volleyJsonRequest(context, TAG, Request.Method.GET, URL, null,
                listener, isProgressBar);

    }

    /**
     * Used to perform POST request.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param jsonParam
     * @param listener
     * @param isProgressBar
     */
    public void doRequestwithPOST(Context context, String TAG, String URL,
                                  JSONObject jsonParam, RequestListener listener,
                                  boolean isProgressBar) {

        volleyJsonRequest(context, TAG, Request.Method.POST, URL, jsonParam,
                listener, isProgressBar);
    }

    /**
     * Used to perform a multipart POST request with params only.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param params
     * @param listener
     * @param isProgressBar
     */
    public void doMultipartObjectRequestWithPOST(Context context, String TAG,
                                                 String URL, HashMap<String, String> params,
                                                 RequestListener listener, boolean isProgressBar) {
        // An empty part-name list and null files mean only the text params are sent.
        volleyMultipartEntityRequest(context, TAG, URL, params,
                new ArrayList<String>(), null, listener, isProgressBar);
    }

    /**
     * Used to perform a multipart POST request with params and images under one part name.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param imgPart
     * @param imageFile
     * @param params
     * @param listener
     * @param isProgressBar
     */
    public void doMultipartObjectRequestWithPOST(Context context, String TAG,
                                                 String URL, String imgPart, List<File> imageFile,
                                                 HashMap<String, String> params, RequestListener listener,
                                                 boolean isProgressBar) {
        volleyMultipartEntityRequest(context, TAG, URL, params, imgPart,
                imageFile, listener, isProgressBar);

    }

    /**
     * Used to perform a multipart POST request with params and multiple image parts.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param imgParts
     * @param imageFiles
     * @param params
     * @param listener
     * @param isProgressBar
     */
    public void doMultipartObjectRequestWithPOST(Context context, String TAG,
                                                 String URL, List<String> imgParts, List<File> imageFiles,
                                                 HashMap<String, String> params, RequestListener listener,
                                                 boolean isProgressBar) {

        volleyMultipartEntityRequest(context, TAG, URL, params, imgParts,
                imageFiles, listener, isProgressBar);
    }

    /**
     * Used to send a multipart request with multiple image parts.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param params
     * @param imgParts
     * @param imageFile
     * @param listener
     * @param isProgressBar
     */
    private void volleyMultipartEntityRequest(Context context, final String TAG,
                                              String URL, HashMap<String, String> params, final List<String> imgParts,
                                              final List<File> imageFile, final RequestListener listener,
                                              boolean isProgressBar) {

        // The dialog is shown before the request is queued. Both callbacks below hide it when they
        // finish.
        if (isProgressBar)
            showpDialog(context);

        Response.Listener<String> response = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (listener != null) {
                    // The string here is a serialized VolleyCustomResponse, and create rebuilds
                    // the status code and body from it. Only 200 counts as success, so a code such
                    // as 201 goes to onErrorResponse.
                    VolleyCustomResponse resObj = VolleyCustomResponse.create(response);
                    if (resObj.getStatuscode() == HttpURLConnection.HTTP_OK) {
                        try {
                            listener.onSuccessResponse(TAG, resObj.getStatuscode(), new String(resObj.getResponseData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            listener.onErrorResponse(TAG, resObj.getStatuscode(), new String(resObj.getResponseData()));
                        } catch (Exception e) {
                            // If the listener's own error handler throws, it is called a second
                            // time with 204 and the same body.
                            listener.onErrorResponse(TAG, HttpURLConnection.HTTP_NO_CONTENT, new String(resObj.getResponseData()));
                            e.printStackTrace();
                        }

                    }
                }

                // Runs even when listener is null, so the dialog is still hidden for requests
                // without a listener.
                hidepDialog();
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived, for example on a timeout.
                // The catch then reports 204 with an empty body.
                Log.e(WebService.TAG, "Error:" + error.networkResponse);

                reportError(TAG, listener, error);

                hidepDialog();
            }
        };

        // The session's "locale" value is passed along with every multipart request.
        MultiPartEntityRequest multiPartEntityRequest = new MultiPartEntityRequest(
                URL, error, response, imgParts, imageFile, params, HFDSession.getInstance(context).getString("locale"));
        // Responses are never cached. The retry policy allows one retry, and Volley grows the
        // timeout by timeout × multiplier. With a 60000 ms timeout and a multiplier of 1, the
        // retry waits 120000 ms, so a request can take about 180 s before the error callback runs.
        multiPartEntityRequest.setShouldCache(false);
        multiPartEntityRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the caller's TAG.
        HFDApplication.getInstance().addToRequestQueue(multiPartEntityRequest,
                TAG);

    }

    /**
     * Sends a json request with the method and body passed in.
     *
     * @param context
     * @param TAG
     * @param method
     * @param URL
     * @param jsonRequest
     * @param listener
     * @param isProgressBar
     */
    private void volleyJsonRequest(Context context, final String TAG, int method,
                                   String URL, JSONObject jsonRequest, final RequestListener listener,
                                   boolean isProgressBar) {
        if (isProgressBar)
            showpDialog(context);
        Log.e("Webservice : TAG",TAG);
        Log.e("Webservice : URL",URL);

        // A null listener does not crash here only because the call sits inside the try, where the
        // exception is caught and printed.
        Response.Listener<JSONObject> responeListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(WebService.TAG, response.toString());
                try {
                    listener.onSuccessResponse(TAG,
                            HttpURLConnection.HTTP_OK, response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hidepDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(WebService.TAG, "Error: " + error.getMessage());
                reportError(TAG, listener, error);
                hidepDialog();
            }
        };
        JsonObjectRequest jsonRequestObj = new JsonObjectRequest(
                method, URL, jsonRequest, responeListener, errorListener);

        // Adding request to request queue
        HFDApplication.getInstance().addToRequestQueue(jsonRequestObj);

    }


    /**
     * Used to send a multipart request with images under one part name.
     *
     * @param context
     * @param TAG
     * @param URL
     * @param params
     * @param imgPart
     * @param imageFile
     * @param listener
     * @param isProgressBar
     */
    private void volleyMultipartEntityRequest(Context context, final String TAG,
                                              String URL, HashMap<String, String> params,
                                              final String imgPart, final List<File> imageFile,
                                              final RequestListener listener, boolean isProgressBar) {

        if (isProgressBar)
            showpDialog(context);


        // Same handling as the overload that takes a list of part names.
        Response.Listener<String> response = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (listener != null) {
                    VolleyCustomResponse resObj = VolleyCustomResponse.create(response);
                    if (resObj.getStatuscode() == HttpURLConnection.HTTP_OK) {
                        try {
                            listener.onSuccessResponse(TAG, resObj.getStatuscode(), new String(resObj.getResponseData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            listener.onErrorResponse(TAG, resObj.getStatuscode(), new String(resObj.getResponseData()));
                        } catch (Exception e) {
                            listener.onErrorResponse(TAG, HttpURLConnection.HTTP_NO_CONTENT, new String(resObj.getResponseData()));
                            e.printStackTrace();
                        }

                    }
                }


                hidepDialog();
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(WebService.TAG, "Error:" + error.networkResponse);

                reportError(TAG, listener, error);

                hidepDialog();
            }
        };

        // All files are sent under the single part name imgPart.
        MultiPartEntityRequest multiPartEntityRequest = new MultiPartEntityRequest(
                URL, error, response, imgPart, imageFile, params, HFDSession.getInstance(context).getString("locale"));
        multiPartEntityRequest.setShouldCache(false);
        multiPartEntityRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HFDApplication.getInstance().addToRequestQueue(multiPartEntityRequest,
                TAG);

    }


    /**
     * Hands a failed request to the listener with the reply's status and body. networkResponse is
     * null when no HTTP reply arrived, for example on a timeout; 204 with an empty body is
     * reported then.
     */
    private void reportError(String TAG, RequestListener listener, VolleyError error) {
        NetworkResponse errorResponse = error.networkResponse;
        if (listener != null) {
            try {
                listener.onErrorResponse(TAG,
                        errorResponse.statusCode, new String(
                                errorResponse.data));
            } catch (Exception e) {
                listener.onErrorResponse(TAG,
                        HttpURLConnection.HTTP_NO_CONTENT, "");
                e.printStackTrace();
            }
        }
    }

    /**
     * Used to show the progress dialog.
     *
     * @param context
     */
    private void showpDialog(Context context) {
        // Checking the context stops a dialog built for another screen from being reused here.
        if (pDialog == null || pDialogContext != context) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            pDialog = new ProgressDialog(context);
            pDialogContext = context;
            pDialog.setCancelable(false);
            pDialog.setMessage(context.getString(R.string.wait));

        }
        // Avoids calling show again when several requests start back to back.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

    }

    /**
     * Used to hide the progress dialog.
     */
    private void hidepDialog() {
        // Dismissing a dialog that is not showing does nothing, so no showing check is needed.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
            pDialogContext = null;
        }
    }

}
