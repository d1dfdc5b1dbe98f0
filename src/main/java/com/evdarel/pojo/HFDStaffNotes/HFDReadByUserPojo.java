/*
 * Carries one read-by record: ids for a log book entry, a staff note and a work order, two user
 * image locations, and the list of reader items. Each value is set and read through its own getter
 * and setter, and nothing here links the three ids or checks that any of them is set.
 */
package com.evdarel.pojo.HFDStaffNotes;

import java.util.ArrayList;
import java.util.List;

public class HFDReadByUserPojo {
    private String log_book_id;
    private String staff_notes_id;
    private String work_order_id;
    private String user_image_url;
    private String default_user_image_path;
    /**
     * Starts as an empty list, so a fresh instance returns no readers instead of null. The getter
     * hands out this same list, so changes made by callers show here, and the setter can replace
     * it with null.
     */
    private List<HFDReadByUserItemPojo> readby_users = new ArrayList<>();

    public String getLog_book_id() {
        return log_book_id;
    }

    public void setLog_book_id(String log_book_id) {
        this.log_book_id = log_book_id;
    }

    public String getStaff_notes_id() {
        return staff_notes_id;
    }

    public void setStaff_notes_id(String staff_notes_id) {
        this.staff_notes_id = staff_notes_id;
    }

    public String getWork_order_id() {
        return work_order_id;
    }

    public void setWork_order_id(String work_order_id) {
        this.work_order_id = work_order_id;
    }

    public List<HFDReadByUserItemPojo> getReadby_users() {
        return readby_users;
    }

    public void setReadby_users(List<HFDReadByUserItemPojo> readby_users) {
        this.readby_users = readby_users;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public String getDefault_user_image_path() {
        return default_user_image_path;
    }

    public void setDefault_user_image_path(String default_user_image_path) {
        this.default_user_image_path = default_user_image_path;
    }
}
