package com.evdarel.pojo.dashboard;

import com.evdarel.pojo.HFDUserDetailsPojo;

/**
 * "user_details" of user/dashboard: the login user details plus user_image_url, the base URL that
 * user_photo is appended to.
 */
public class HFDUserDetailPojo extends HFDUserDetailsPojo {
    private String user_image_url;

    public String getUser_image_url() {
        return user_image_url;
    }
}
