package com.evdarel.pojo.HFDStaffNotes;

/**
 * One reader in "readby_users" of user/readbyusers. user_photo is relative to the response's
 * user_image_url; readby_date is "yyyy-MM-dd HH:mm:ss" (UTC).
 */
public class HFDReadByUserItemPojo {
    private String name;
    private String user_photo;
    private String readby_date;

    public String getName() {
        return name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getReadby_date() {
        return readby_date;
    }
}
