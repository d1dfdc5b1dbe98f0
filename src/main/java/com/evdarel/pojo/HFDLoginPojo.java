/*
 * Bundles unread counts, image paths and a nested user-details object into one value built mostly
 * through its constructor. Each field can also be replaced later through its setter. Every field
 * is package-private, so code in the same package can read or change it directly without going
 * through the accessors.
 */
package com.evdarel.pojo;

public class HFDLoginPojo {

    /**
     * The four unread counts are strings, so numeric use needs parsing by the caller.
     */
    String total_unread_count;
    String work_unread_count;
    String log_unread_count;
    String staff_unread_count;
    String user_image_url;
    /**
     * The constructor does not take this path, so it is null after construction until
     * setDefault_user_image_path is called.
     */
    String default_user_image_path;
    String default_hotel_image_path;
    HFDUserDetailsPojo user_details;

    /**
     * Parameters are positional strings, with user_image_url before default_hotel_image_path;
     * swapping two string arguments compiles silently and stores each value in the other's field.
     * No argument is checked, so any of them may be stored as null.
     */
    public HFDLoginPojo(String total_unread_count,
                        String work_unread_count,
                        String log_unread_count,
                        String staff_unread_count,
                        String user_image_url,
                        String default_hotel_image_path,
                        HFDUserDetailsPojo user_details) {
        this.total_unread_count = total_unread_count;
        this.work_unread_count = work_unread_count;
        this.log_unread_count = log_unread_count;
        this.staff_unread_count = staff_unread_count;
        // Assignment order differs from parameter order, but each assignment is independent, so
        // the order has no effect.
        this.default_hotel_image_path = default_hotel_image_path;
        this.user_image_url = user_image_url;
        this.user_details = user_details;
    }

    public String getTotal_unread_count() {
        return total_unread_count;
    }

    public void setTotal_unread_count(String total_unread_count) {
        this.total_unread_count = total_unread_count;
    }

    public String getWork_unread_count() {
        return work_unread_count;
    }

    public void setWork_unread_count(String work_unread_count) {
        this.work_unread_count = work_unread_count;
    }

    public String getLog_unread_count() {
        return log_unread_count;
    }

    public void setLog_unread_count(String log_unread_count) {
        this.log_unread_count = log_unread_count;
    }

    public String getStaff_unread_count() {
        return staff_unread_count;
    }

    public void setStaff_unread_count(String staff_unread_count) {
        this.staff_unread_count = staff_unread_count;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public HFDUserDetailsPojo getUser_details() {
        return user_details;
    }

    public void setUser_details(HFDUserDetailsPojo user_details) {
        this.user_details = user_details;
    }

    public String getDefault_user_image_path() {
        return default_user_image_path;
    }

    public void setDefault_user_image_path(String default_user_image_path) {
        this.default_user_image_path = default_user_image_path;
    }

    public String getDefault_hotel_image_path() {
        return default_hotel_image_path;
    }

    public void setDefault_hotel_image_path(String default_hotel_image_path) {
        this.default_hotel_image_path = default_hotel_image_path;
    }
}
