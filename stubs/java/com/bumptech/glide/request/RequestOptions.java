// Stand-in for com.bumptech.glide.request.RequestOptions (Glide, which is not served here): only
// the member the app calls.
package com.bumptech.glide.request;

public class RequestOptions {

    private int errorId;

    /**
     * The drawable resource shown when the image cannot be loaded.
     */
    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public int getErrorId() {
        return errorId;
    }
}
