/*
 * Pairs a photo file path with a captured image Uri, both null until set. It can convert itself to
 * and from JSON with Gson, using the field names as keys.
 */
package com.evdarel.pojo;

import android.net.Uri;

import com.google.gson.Gson;

public class HFDPhotosPojo {
    private String mCurrentPhotoPath=null;
    private Uri mCapturedImageURI=null;

    public String getmCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
        this.mCurrentPhotoPath = mCurrentPhotoPath;
    }

    public Uri getmCapturedImageURI() {
        return mCapturedImageURI;
    }

    public void setmCapturedImageURI(Uri mCapturedImageURI) {
        this.mCapturedImageURI = mCapturedImageURI;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * A null string returns null without calling Gson.
     */
    public static HFDPhotosPojo create(String str) {
        if (str == null)
            return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(str, HFDPhotosPojo.class);
        }
    }
}
