/*
 * A Volley request whose body is a JSONObject rendered as text. It sends an Accept-Language header
 * taken from the language given at construction. parseNetworkResponse wraps the whole
 * NetworkResponse in VolleyCustomResponse and serializes it, so the listener receives that
 * serialized string rather than the bare response body.
 */
package com.evdarel.webservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @brief Volley json request.
 *
 * This class is used to handle and process the volley response with language.
 *
 */
public class VolleyJsonRequest extends JsonRequest<String> {
    private final Response.Listener<String> mListener;
    private JSONObject mParams;
    private String language;

    /**
     * Constructor
     *
     * @param method
     * @param url
     * @param errorListener
     * @param listener
     */
    public VolleyJsonRequest(int method, String url,
                             Response.ErrorListener errorListener,
                             Response.Listener<String> listener, JSONObject params, String lang) {

        // params.toString() runs before any field is set, so passing null params throws
        // NullPointerException here; the other constructor is the way to send no body.
        super(method, url, params.toString(), listener, errorListener);
        this.mListener = listener;
        this.mParams = params;
        this.language = lang;
    }

    /**
     * Constructor
     *
     * @param method
     * @param url
     * @param errorListener
     * @param listener
     */

    public VolleyJsonRequest(int method, String url,
                             Response.ErrorListener errorListener,
                             Response.Listener<String> listener, String lang) {
        // With a null body string JsonRequest sends no body, and mParams stays null.
        super(method, url, null, listener, errorListener);
        this.mListener = listener;
        this.language = lang;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        try {
            VolleyCustomResponse customResponse = new VolleyCustomResponse(
                    response);
            // Any exception raised while wrapping or serializing becomes a ParseError, which
            // Volley hands to the error listener instead of mListener.
            return Response.success(customResponse.serialize(),
                    getCacheEntry());
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers sent are only this one entry; a null lang puts a null value in the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Accept-Language", language);
        return params;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }


}
