/*
 * Holds the parsed user fields for reading only. Gson sets the private fields directly, and the
 * class offers only getters, so nothing here changes a value after parsing. Every field is a
 * String, so numeric ids such as role_id and hotel_id reach callers as text.
 */
package com.evdarel.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * "user_details" of the login, trial_account and edit_profile replies. Gson maps the JSON keys to
 * the field names; the keys whose spelling the server may vary also accept the alternate form.
 * user_photo must not be null (callers trim it); send "" when the user has no photo.
 */
public class HFDUserDetailsPojo {
    /**
     * A key missing from the reply leaves its field null, and the getter returns that null as it
     * is.
     */
    private String hotel_id;
    private String hotel_name;
    private String hotel_group_id;
    private String user_id;
    private String role_id;
    /**
     * Gson reads either spelling of the key. If both appear in one object, the value read last is
     * kept. When the object is written out, only the first name is used.
     */
    @SerializedName(value = "log_history_id", alternate = {"Log_history_id"})
    private String log_history_id;
    private String user_name;
    private String phone_number;
    /**
     * This field and departmentId take the camelCase key first and accept the snake_case key as
     * the alternate.
     */
    @SerializedName(value = "departmentName", alternate = {"department_name"})
    private String departmentName;
    @SerializedName(value = "departmentId", alternate = {"department_id"})
    private String departmentId;
    private String status_id;
    private String status_name;
    private String priority_id;
    private String priority_name;
    private String completed_status_id;
    /**
     * The primary key matches the field's own spelling, and completed_status_name is accepted as
     * the alternate.
     */
    @SerializedName(value = "completed_status_neme", alternate = {"completed_status_name"})
    private String completed_status_neme;
    private String email;
    private String user_photo;

    public String getHotel_id() {
        return hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public String getHotel_group_id() {
        return hotel_group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getLog_history_id() {
        return log_history_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getPriority_id() {
        return priority_id;
    }

    public String getPriority_name() {
        return priority_name;
    }

    public String getCompleted_status_id() {
        return completed_status_id;
    }

    public String getCompleted_status_neme() {
        return completed_status_neme;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Callers trim this value without a null check, which is why the reply must send "" when the
     * user has no photo.
     */
    public String getUser_photo() {
        return user_photo;
    }
}
