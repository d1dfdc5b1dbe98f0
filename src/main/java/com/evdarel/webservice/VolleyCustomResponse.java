package com.evdarel.webservice;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;

/**
 * @brief Status code and body of a volley response.
 *
 * Requests deliver it to their listener as the string made by serialize; create rebuilds it from
 * that string with the same status and the same bytes.
 */
public class VolleyCustomResponse {
    private int statuscode;
    private byte[] responseData;

    public VolleyCustomResponse(NetworkResponse response) {
        this.statuscode = response.statusCode;
        this.responseData = response.data != null ? response.data : new byte[0];
    }

    public int getStatuscode() {
        return statuscode;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * A null input returns null.
     */
    public static VolleyCustomResponse create(String str) {
        if (str == null)
            return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(str, VolleyCustomResponse.class);
        }
    }
}
