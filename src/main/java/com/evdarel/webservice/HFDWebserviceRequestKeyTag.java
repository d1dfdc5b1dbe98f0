/*
 * Holds the string keys that name request parameters and parts, grouped loosely by feature. Every
 * constant is implicitly public static final. Because they are compile-time constant strings, each
 * one is copied into the classes that read it, so a changed value only takes effect in those
 * classes once they are recompiled. Many names share one value, so one key can be reached under
 * several feature-specific names.
 */
package com.evdarel.webservice;

/**
 * @brief Manages all webservice request keys
 *
 * This class is helps to webservices and easily maintains the webservice request keys
 *
 */
public interface HFDWebserviceRequestKeyTag {


    String CURRENT_PASSWORD_TAG = "currentpassword";
    String NEW_CONFIRM_PASSWORD_TAG = "newcpassword";
    String NEW_PASSWORD_TAG = "newpassword";
    String PAGE_NO = "page_no";
    String HOTEL_GROUP_ID_TAG = "hotel_group_id";
    String HOTEL_ID_TAG = "hotel_id";
    String CURRENT_USER_ID_TAG = "current_user_id";
    String ARCHIVED_TAG = "archived";
    String COMMON_TYPE = "common_type";
    String COMMON_ID = "common_id";
    String SEARCH_TAG = "search";
    String STATUS_ID_TAG = "status_id";
    String DATE_SEARCH_TAG = "date_search";
    String TEXT_SEARCH_TAG = "text_search";
    String NAME_TAG = "name";
    String PHONE_TAG = "phone";
    String ROLE_ID_TAG = "role_id";
     String STATUS="status";

    /**
     * These registration keys use camelCase values, while the second registration group below uses
     * snake_case; each value is taken exactly as spelled.
     */
    String REGISTRATION_ONE_HOTELNAME_TAG = "hotelName";
    String REGISTRATION_ONE_HOTELGROUPNAME_TAG = "hotelGroupName";
    String REGISTRATION_ONE_CITYSTATENAME_TAG = "cityStateName";
    /**
     * LOGIN_EMAIL_TAG, REGISTRATION_TWO_EMAIL_TAG, NEW_MYSTAFF_EMAIL_TAG and NEW_VENDORS_EMAIL_TAG
     * all hold "email", and three tags hold "password". Editing one of these constants leaves the
     * others unchanged.
     */
    String LOGIN_EMAIL_TAG = "email";
    String LOGIN_PASSWORD_TAG = "password";
    String DEVICE_ID_TAG = "device_id";
    String REGISTRATION_TWO_USERNAME_TAG = "user_name";
    String REGISTRATION_TWO_EMAIL_TAG = "email";
    String REGISTRATION_TWO_PASSWORD_TAG = "password";
    String REGISTRATION_TWO_HOTELGROUP_TAG = "hotel_group";
    String REGISTRATION_TWO_CITYSTATE_TAG = "city_state";
    /**
     * Holds the same value as HOTEL_NAME_TAG below.
     */
    String REGISTRATION_TWO_HOTEL_NAME_TAG = "hotel_name";
    String DEVICE_TYPE_TAG = "device_type";


    String HOTEL_NAME_TAG = "hotel_name";
    String HOTEL_LOGO_TAG = "logo";
    String MESSAGE_TAG = "message";
    String STAFF_DELETE_IMAGE_ID_TAG= "delete_image_id";

    /**
     * These repeat the values of CURRENT_USER_ID_TAG, HOTEL_GROUP_ID_TAG, HOTEL_ID_TAG, NAME_TAG,
     * PHONE_TAG and ROLE_ID_TAG. The later NEW_HOTELAREAS, NEW_DEPARTMENT, NEW_VENDORS and
     * NEW_STATUS id keys do the same, so they are interchangeable with the general keys.
     */
    String NEW_MYSTAFF_CURRENTUSERID_TAG= "current_user_id";
    String NEW_MYSTAFF_HOTELGROUPID_TAG= "hotel_group_id";
    String NEW_MYSTAFF_HOTELID_TAG= "hotel_id";
    String NEW_MYSTAFF_NAME_TAG= "name";
    String NEW_MYSTAFF_EMAIL_TAG= "email";
    String NEW_MYSTAFF_PASSWORD_TAG= "password";
    String NEW_MYSTAFF_PHONE_TAG= "phone";

    String NEW_MYSTAFF_ROLEID_TAG= "role_id";
    String USER_ID_TAG = "user_id";
    String TIME_STAMP_TAG = "timestamp";
    /**
     * TASK_TYPES_IMAGE_TAG and FLOOR_PLAN_IMAGE_TAG also hold "image", so all three name the same
     * part.
     */
    String USER_PHOTO_PART_TAG = "image";


    String NEW_HOTELAREAS_CURRENTUSERID_TAG= "current_user_id";
    String NEW_HOTELAREAS_HOTELGROUPID_TAG= "hotel_group_id";
    String NEW_HOTELAREAS_HOTELID_TAG= "hotel_id";
    String NEW_HOTELAREAS_HOTELAREA_TAG= "hotel_area";
    /**
     * Each _es key pairs with the same key without the suffix, for example hotel_area and
     * hotel_area_es. The same pairing holds for the department, task type, priority, status, floor
     * plan and event names.
     */
    String NEW_HOTELAREAS_HOTELAREA_SPANISH_TAG= "hotel_area_es";
    String DEPARTMENT_ID_TAG = "department_id";
    String NEW_DEPARTMENT_DEPARTMENTMEMBERS_TAG= "department_members";
    String VENDOR_ID_TAG = "vendor_id";
    String HOTEL_AREA_ID_TAG = "hotel_area_id";
    String FLOOR_PLAN_ID_TAG = "floor_plan_id";
    /**
     * ASSIGNED_TO_TAG gives "assigned_to", ASSIGN_TO_TAG gives "assign_to", and ASSIGNED_TYPE_TAG
     * gives "assign_type", so choose by the value, not the constant name.
     */
    String ASSIGNED_TO_TAG = "assigned_to";
    String ASSIGN_TO_TAG = "assign_to";
    String DEADLINE_DATE_TAG = "deadline";
    String PRIORITY_ID_TAG = "priority_id";
    String SUBJECT_TAG = "subject";
    String COMMENT_TAG = "comment";
    String ASSIGNED_TYPE_TAG = "assign_type";
    String NEW_DEPARTMENT_DEPARTMENTNAME_TAG= "department_name";
    String NEW_DEPARTMENT_DEPARTMENTNAME_SPANISH_TAG= "department_name_es";
    String NEW_DEPARTMENT_CURRENTUSERID_TAG= "current_user_id";
    String NEW_DEPARTMENT_HOTELGROUPID_TAG= "hotel_group_id";
    String NEW_DEPARTMENT_HOTEL_ID_TAG= "hotel_id";
    String TASK_TYPE_ID_TAG= "task_type_id";
    String TASK_TYPES_NAME_TAG= "task_type_name";
    String TASK_TYPES_NAME_SPANISH_TAG= "task_type_name_es";
    String TASK_TYPES_IMAGE_TAG= "image";
    String PRIORITY_NAME_TAG= "priority_name";
    String PRIORITY_NAME_SPANISH_TAG= "priority_name_es";
    String COLOR_ID_TAG= "color_id";


    String NEW_VENDORS_VENDORNAME_TAG= "vendor_name";
    String NEW_VENDORS_CURRENTUSERID_TAG= "current_user_id";
    String NEW_VENDORS_HOTELGROUPID_TAG= "hotel_group_id";
    String NEW_VENDORS_HOTELID_TAG= "hotel_id";
    String NEW_VENDORS_PHONE_TAG= "phone";
    String NEW_VENDORS_EMAIL_TAG= "email";
    String NEW_VENDORS_ADDRESS_TAG= "address";
    String NEW_VENDORS_NOTES_TAG= "notes";

    String TIMEZONE = "timezone";

    String NEW_STATUS_CURRENTUSERID_TAG= "current_user_id";
    String NEW_STATUS_HOTELGROUPID_TAG= "hotel_group_id";
    String NEW_STATUS_HOTELID_TAG= "hotel_id";
    String NEW_STATUS_STATUSNAME_SPANISH_TAG= "status_name_es";
    String NEW_STATUS_STATUSNAME_TAG= "status_name";

    String FLOOR_PLAN_NAME_SPANISH_TAG= "floor_plan_name_es";
    String FLOOR_PLAN_NAME_TAG= "floor_plan_name";
    /**
     * The X and Y suffixes are upper case in the values too.
     */
    String FLOOR_PLAN_MAPLOCATION_X= "maplocation_X";
    String FLOOR_PLAN_MAPLOCATION_Y= "maplocation_Y";
    String FLOOR_PLAN_IMAGE_TAG= "image";
    String COMMENT_ID_TAG = "comment_id";


    String SORT_TAG= "sort";
    String SECTION_TAG= "section";


    String ROOM_NO_TAG= "room_number";

    /**
     * EVENTS_ID_TAG and EVENT_ID_TAG both hold "event_id".
     */
    String EVENTS_ID_TAG= "event_id";
    String EVENTS_NAME_TAG= "event_name";
    String EVENTS_NAME_SPANISH_TAG= "event_name_es";
    String EVENT_ID_TAG = "event_id";

    String LOG_BOOK_ID_TAG = "log_book_id";
    /**
     * This value begins with a capital L, unlike the keys around it, and is taken exactly as
     * written.
     */
    String LOG_HISTORY_ID_TAG = "Log_history_id";
    /**
     * Holds the same value as STAFF_DELETE_IMAGE_ID_TAG.
     */
    String WORK_ORDER_DELETE_IMAGE_ID_TAG = "delete_image_id";


    String WORK_ORDER_ID_TAG = "work_order_id";
    String POSTED_DATE = "posted_date";
    /**
     * The next seven keys have camelCase values, unlike the snake_case keys just before and after
     * them.
     */
    String WORKORDER_COMMENT_ID_TAG = "workOrderCommentId";
    String DUMMY_COMMENT_ID_TAG = "dummycommentId";
    String WORK_ORDER_IMAGE_ID_TAG = "workOrderImageId";
    String LOG_BOOK_COMMENT_ID = "logBookCommentId";
    String LOG_BOOK_IMAGE_ID = "logBookImageId";
    String STAFF_NOTES_COMMENT_ID_TAG = "staffNoteCommentId";
    String STAFF_NOTES_IMAGE_ID_TAG = "staffNotesImageId";
    String STAFF_NOTES_ID_TAG = "staff_notes_id";

}
