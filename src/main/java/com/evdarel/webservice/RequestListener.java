package com.evdarel.webservice;

/**
 * @brief Manage success and error responses of webservice request.
 * 
 * This interface is used to implement volley success and error response .
 * 
 */
public interface RequestListener {
	
	/**
	 * Return while getting success response
	 * 
	 * @param TAG
	 * @param responseCode
	 * @param response
	 */
	public void onSuccessResponse(String TAG, int responseCode, String response);
	
	/**
	 * Return while getting error response
	 * 
	 * @param TAG
	 * @param responseCode
	 * @param response
	 */
	public void onErrorResponse(String TAG, int responseCode, String response);
}
