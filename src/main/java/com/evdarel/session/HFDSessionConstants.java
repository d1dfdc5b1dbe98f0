/*
 * Defines the preference key names that callers pass to HFDSession, grouped by the screen or data
 * they belong to; classes that implement the interface can use the names unqualified.
 */
package com.evdarel.session;

/**
 * Each value is the key under which data is saved. Changing a value leaves earlier saved data
 * under the old key, and reads then fall back to HFDSession's defaults, such as an empty string.
 */
public interface HFDSessionConstants {
    //To know whether the Tutorial completed or not
    String HFD_REACHEDTUTORIAL = "hfd_reachedtutorial";

    // User Information
    String HFD_USERNAME = "hfd_username";
    String HFD_ASSIGNED_STAFF_ID = "hfd_assigned_staff_id";
    String HFD_ASSIGNED_STAFF_NAME = "hfd_assigned_staff_name";
    String HFD_ASSIGNED_DEPARTMENT_ID = "hfd_assigned_department_id";
    String HFD_ASSIGNED_DEPARTMENT_NAME = "hfd_assigned_department_name";
    String HFD_ASSIGNED_DEPARTMENT_NAMEES = "hfd_assigned_department_name_es";
    String HFD_DEFAULT_COMPLETED_STATUS_ID = "hfd_default_completed_status_id";
    String HFD_DEFAULT_COMPLETED_STATUS_NAME = "hfd_default_completed_status_name";
    String HFD_DEFAULT_STATUS_ID = "hfd_default_status_id";
    String HFD_DEFAULT_STATUS_NAME = "hfd_default_status_name";
    String HFD_DEFAULT_PRIORITY_ID = "hfd_default_priority_id";
    String HFD_DEFAULT_PRIORITY_NAME = "hfd_default_priority_name";
    String HFD_USER_DEPARTMENT_ID = "hfd_user_department_id";
    String HFD_USER_DEPARTMENT_NAME = "hfd_user_department_name";
    String HFD_USER_MAIL_ID = "hfd_user_mail_id";
    String HFD_USER_PHONE = "hfd_user_phone";
    String HFD_USER_PHOTO = "hfd_user_photo";
    String HFD_USER_IMAGE_URL = "hfd_user_image_url";

    // Registration
    String HFD_REG_EMAIL = "hfd_reg_email";
    String HFD_REG_PASSWORD = "hfd_reg_password";
    String HFD_REG_CONFIRM_PASSWORD = "hfd_reg_confirm_password";
    String HFD_REG_YOURNAME = "hfd_reg_yourname";
    String HFD_REG_PHONE = "hfd_reg_phone";

    //device
    String HFD_DEVICETYPE = "1";
    /**
     * Unlike the other entries, HFD_DEVICETYPE just before this line holds "1" rather than a
     * key-style name.
     */
    String HFD_REGISTERED_DEVICE_ID = "hfdregistereddeviceid";

    // Common Data
    String HFD_ROLEID = "role_id";
    /**
     * HFD_HOTELID, HFD_HOTELGROUPID and HFD_CURRENTUSERID have the same text as the JSON fields
     * the new-department screen sends them under. If a key was never stored, HFDSession returns an
     * empty string and that is what gets sent.
     */
    String HFD_CURRENTUSERID = "current_user_id";
    String HFD_HOTELID = "hotel_id";
    String HFD_HOTELGROUPID = "hotel_group_id";
    String HFD_HOTEL_NAME = "hfd_hotel_name";
    String HFD_BASE_IMAGE_URL = "hfd_base_image_url";
    String HFD_NO_HOTEL_IMAGE_URL = "hfd_default_hotel_image_url";
    String HFD_NO_IMAGE_URL = "hfd_default_image_url";
    String HFD_TASK_TYPE_IMAGE_URL = "hfd_task_type_image_url";
    String HFD_SELECTEDFLOORID = "selectedFloorPlanId";
    String HFD_LOGIN_HISTORY_ID = "hfd_login_history_id";

    // Setup Base Activity
    String HFD_GOT_SETUP_DATA = "hfd_got_setup_data";
    String HFD_SETUP_TIME_STAMP = "hfd_setup_time_stamp";
    String HFD_UPDATE_SETUP_DATA = "hfd_update_setup_data";
    String HFD_UPDATE_SETUP_DATA_FOR_SPANISH = "hfd_update_setup_data_spanish";
}
