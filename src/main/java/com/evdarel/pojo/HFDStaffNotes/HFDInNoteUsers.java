package com.evdarel.pojo.HFDStaffNotes;

/**
 * One addressed user in "assigned_to_user_photo" of staff_notes/view. user_photo is relative to
 * the session's hfd_base_image_url. is_new_notify must not be null: "1" shows the green tick.
 */
public class HFDInNoteUsers {
    private String user_photo;
    private String is_new_notify;

    public String getUser_photo() {
        return user_photo;
    }

    public String getIs_new_notify() {
        return is_new_notify;
    }
}
