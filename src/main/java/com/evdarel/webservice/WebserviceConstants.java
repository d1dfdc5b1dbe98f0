/*
 * Holds the absolute endpoint addresses of one remote HTTP API, grouped by resource: user
 * accounts, hotels, log book, work orders, staff notes and setup lists. Each address is built by
 * appending a relative path to a single base string, so the whole set moves together when that
 * base changes. Nothing here performs requests; the constants are plain strings that other code
 * reads.
 */
package com.evdarel.webservice;

/**
 * Fields declared in an interface are implicitly public, static and final, so the repeated
 * modifiers change nothing; any class may read these by qualified name or by implementing the
 * interface.
 */
public interface WebserviceConstants {
    /**
     * Each constant below concatenates only string literals and other constants, which makes it a
     * compile-time constant: the compiler copies the final text into every class that uses it, so
     * after editing this base those classes must be recompiled or they keep the old address. The
     * base ends with a slash, so the relative paths below start without one; "user/login/" yields
     * ".../v2/api/user/login/".
     */
    public static final String HFD_BASE_URL = "https://service.example/v2/api/";

    // USER

    public static final String HFD_LOGIN_URL = HFD_BASE_URL + "user/login/";
    /**
     * Trailing slashes differ across these paths: this one has none, while the login path above
     * has one. Strings are joined exactly as written, so anything appended to a constant lands
     * directly after its last character, and the result depends on which form that constant uses.
     */
    public static final String HFD_EDIT_USER_URL = HFD_BASE_URL + "user/edit_profile";
    public static final String HFD_FORGOT_PASSWORD_URL = HFD_BASE_URL + "user/forgot_password";
    public static final String HFD_CHANGE_PASSWORD_URL = HFD_BASE_URL + "user/change_password";
    public static final String HFD_REGISTRATION_URL = HFD_BASE_URL + "user/trial_account/";
    public static final String HFD_UPDATE_USER_URL = HFD_BASE_URL + "user/update/";
    public static final String HFD_DASHBOARD_URL = HFD_BASE_URL + "user/dashboard/";
    public static final String HFD_DELETE_USER_URL = HFD_BASE_URL + "user/delete/";
    public static final String HFD_ADD_USER_URL = HFD_BASE_URL + "user/add/";
    public static final String HFD_USER_LOGOUT_URL = HFD_BASE_URL + "user/logout";

    /**
     * These entries sit under the user path segment even though their paths name device ids, batch
     * counts, city and state lookup, and server time.
     */
    public static final String HFD_UPDATE_DEVICEID = HFD_BASE_URL + "user/update_deviceid";
    public static final String HFD_TOTAL_BATCH_COUNT = HFD_BASE_URL + "user/update_batchcounts";
    public static final String HFD_GET_CITY = HFD_BASE_URL + "user/city_state";
    public static final String HFD_SERVER_TIME_STAMP = HFD_BASE_URL + "user/serverTime";
    public static final String HFD_CLEAR_SINGLE_BATCH_COUNT=HFD_BASE_URL + "user/clear_single_batch_count";

    // HOTEL

    public static final String HFD_EDIT_HOTEL_URL = HFD_BASE_URL + "hotel/update/";
    public static final String HFD_DELETE_HOTEL_URL = HFD_BASE_URL + "hotel/delete/";
    /**
     * Unlike the update and delete paths beside it, the add path has no trailing slash.
     */
    public static final String HFD_ADD_HOTEL_URL = HFD_BASE_URL + "hotel/add";

    // LOG BOOK

    public static final String HFD_LOGBOOK_SORT_URL = HFD_BASE_URL + "log_book/sort/";
    public static final String HFD_LOGBOOK_SEARCH_LIST_URL = HFD_BASE_URL + "log_book/search/";
    public static final String HFD_LOGBOOK_DELETE_COMMENT_URL = HFD_BASE_URL + "log_book/delete_logBook_comment/";
    public static final String HFD_UPDATE_LOGBOOK_URL = HFD_BASE_URL + "log_book/update/";
    /**
     * The load-more path has no trailing slash, while the plain list path on the line after it
     * does.
     */
    public static final String HFD_LOGBOOK_LOAD_MORE = HFD_BASE_URL + "log_book/list_load_more";
    public static final String HFD_LOGBOOK_LIST_URL = HFD_BASE_URL + "log_book/list/";
    public static final String HFD_VIEW_LOGBOOK_URL = HFD_BASE_URL + "log_book/view/";
    public static final String HFD_LOGBOOK_EXPORT_URL = HFD_BASE_URL + "log_book/export/";
    public static final String HFD_DELETE_LOGBOOK_URL = HFD_BASE_URL + "log_book/delete/";
    public static final String HFD_ADD_LOG_URL = HFD_BASE_URL + "log_book/add/";
    public static final String HFD_DELETE_LOGBOOK_FILE_URL = HFD_BASE_URL + "log_book/delete_logbook_file/";

    // READ BY USERS LIST
    public static final String HFD_READBY_USERLIST = HFD_BASE_URL + "user/readbyusers";

    // WORK ORDER

    public static final String HFD_WORKORDER_LIST_URL = HFD_BASE_URL + "work_order/list/";
    /**
     * Add, view, update and delete for work orders all end with a slash here.
     */
    public static final String HFD_ADD_WORK_ORDER_URL = HFD_BASE_URL + "work_order/add/";
    public static final String HFD_VIEW_WORK_ORDER_URL = HFD_BASE_URL + "work_order/view/";
    public static final String HFD_UPDATE_WORK_ORDER_URL = HFD_BASE_URL + "work_order/update/";
    public static final String HFD_DELETE_WORKORDER_URL = HFD_BASE_URL + "work_order/delete/";
    public static final String HFD_WORK_ORDER_SEARCH_URL = HFD_BASE_URL + "work_order/search/";
    /**
     * Despite its staff-notes name, this constant resolves to a path under work_order; the staff
     * notes group further down has its own delete-comment constant.
     */
    public static final String HFD_STAFFNOTES_DELETE_COMMENT_URL = HFD_BASE_URL + "work_order/delete_workOrder_comment/";
    public static final String HFD_WORKORDER_LIST_LOAD_MORE_URL = HFD_BASE_URL + "work_order/list_load_more/";
    public static final String HFD_WORK_ORDER_EXPORT_URL = HFD_BASE_URL + "work_order/export/";
    public static final String HFD_WORKORDER_SORT_URL = HFD_BASE_URL + "work_order/sort/";
    public static final String HFD_WORK_ORDER_DELETE_FILE_URL = HFD_BASE_URL + "work_order/delete_workOrder_file/";

    // STAFF NOTES

    public static final String HFD_STAFFNOTES_LIST_URL = HFD_BASE_URL + "staff_notes/list/";
    /**
     * Updating a staff notes comment goes to a path with no trailing slash, while deleting one
     * below uses a slash.
     */
    public static final String HFD_STAFFNOTES_UPDATE_COMMENT_URL = HFD_BASE_URL + "staff_notes/update_staffnotes_comment";
    public static final String HFD_STAFFNOTES_ADD_URL = HFD_BASE_URL + "staff_notes/add/";
    /**
     * This value is identical to HFD_DELETE_STAFFNOTES_URL further down; both resolve to
     * ".../staff_notes/delete/", so either name reaches the same address.
     */
    public static final String HFD_STAFFNOTES_DELETE_URL = HFD_BASE_URL + "staff_notes/delete/";
    public static final String HFD_STAFFNOTES_VIEW_URL = HFD_BASE_URL + "staff_notes/view/";
    public static final String HFD_STAFFNOTES_UPDATE_URL = HFD_BASE_URL + "staff_notes/update";
    public static final String HFD_STAFFNOTES_DELETE_FILE = HFD_BASE_URL + "staff_notes/delete_staffnotes_file/";
    public static final String HFD_STAFFNOTES_DELETE_COMMENT = HFD_BASE_URL + "staff_notes/delete_staffnotes_comment/";
    public static final String HFD_EXPORT_STAFFNOTES_URL = HFD_BASE_URL + "staff_notes/export/";
    public static final String HFD_DELETE_STAFFNOTES_URL = HFD_BASE_URL + "staff_notes/delete/";

    // SETUP

    public static final String HFD_Setup_List_URL = HFD_BASE_URL + "user/settings/";
    /**
     * After the settings list path above, the setup entries manage hotel areas, departments,
     * events, vendors, floor plans, priorities, statuses and task types, each with add, update and
     * delete paths.
     */
    public static final String HFD_ADD_HOTEL_AREA_URL = HFD_BASE_URL + "hotel_area/add/";
    public static final String HFD_DELETE_HOTEL_AREA_URL = HFD_BASE_URL + "hotel_area/delete/";
    public static final String HFD_EDIT_HOTEL_AREA_URL = HFD_BASE_URL + "hotel_area/update/";
    public static final String HFD_ADD_NEW_DEPARTMENT_URL = HFD_BASE_URL + "department/add";
    public static final String HFD_EDIT_DEPARTMENT_URL = HFD_BASE_URL + "department/update/";
    public static final String HFD_DELETE_DEPARTMENT_URL = HFD_BASE_URL + "department/delete";
    public static final String HFD_EDIT_EVENTS_URL = HFD_BASE_URL + "event/update/";
    public static final String HFD_DELETE_EVENTS_URL = HFD_BASE_URL + "event/delete/";
    public static final String HFD_ADD_EVENTS_URL = HFD_BASE_URL + "event/add/";
    public static final String HFD_ADD_VENDOR_URL = HFD_BASE_URL + "vendor/add";
    public static final String HFD_DELETE_VENDOR_URL = HFD_BASE_URL + "vendor/delete/";
    public static final String HFD_EDIT_VENDOR_URL = HFD_BASE_URL + "vendor/update";
    public static final String HFD_ADD_FLOOR_PLAN_URL = HFD_BASE_URL + "floor_plan/add";
    public static final String HFD_EDIT_FLOOR_PLAN_URL = HFD_BASE_URL + "floor_plan/update/";
    public static final String HFD_DELETE_FLOOR_PLAN_URL = HFD_BASE_URL + "floor_plan/delete/";
    public static final String HFD_ADD_PRIORITY_URL = HFD_BASE_URL + "priority/add";
    public static final String HFD_EDIT_PRIORITY_URL = HFD_BASE_URL + "priority/update";
    public static final String HFD_DELETE_PRIORITY_URL = HFD_BASE_URL + "priority/delete/";
    /**
     * Status paths use the plural "statuses" segment, while the other setup resources use singular
     * segments such as "priority" and "task_type".
     */
    public static final String HFD_ADD_STATUS_URL = HFD_BASE_URL + "statuses/add/";
    public static final String HFD_DELETE_STATUS_URL = HFD_BASE_URL + "statuses/delete/";
    public static final String HFD_EDIT_STATUS_URL = HFD_BASE_URL + "statuses/update/";
    public static final String HFD_ADD_TASKTYPES_URL = HFD_BASE_URL + "task_type/add/";
    public static final String HFD_DELETE_TASKTYPES_URL = HFD_BASE_URL + "task_type/delete/";
    public static final String HFD_EDIT_TASKTYPES_URL = HFD_BASE_URL + "task_type/update/";

}
