/*
 * Holds the table and column names used by the SQLite controllers. Each controller shown
 * implements this interface, so it can use these names unqualified when building queries and
 * ContentValues.
 */
package com.evdarel.localDatabase;

/***********************
 * Purpose:
 * Contains constants needed for the Local database.
 *
 ************************/
public interface HFDDatabaseConstants {

    /*Table Name*/
    String DB_HOTELS_TABLE = "hotels_tbl";
    /**
     * The floor plan controller reads and writes only this table.
     */
    String DB_FLOOR_PLAN_TABLE = "floor_plan_tbl";
    String DB_HOTEL_AREA_TABLE = "hotel_area_tbl";
    String DB_TASK_TYPE_TABLE = "task_type_tbl";
    String DB_STATUS_TABLE = "status_tbl";
    String DB_VENDORS_TABLE = "vendors_tbl";
    String DB_MYSTAFFF_TABLE = "my_staff_tbl";
    String DB_PRIORITY_TABLE = "priority_tbl";
    String DB_COLORS_TABLE = "colors";
    String DB_EVENT_TABLE = "events_tbl";
    String DB_DEPARTMENT_TABLE = "department_tbl";
    /*Table Name*/

    /*Table Column name*/
    String DB_ID = "_id";
    String DB_HOTEL_GROUP_ID = "hotel_group_id";
    String DB_HOTEL_NAME = "hotel_name";
    /**
     * Department, event and floor plan rows all store their hotel under this column.
     */
    String DB_HOTEL_ID = "hotel_id";
    String DB_PHONE_NO = "phone_no";
    String DB_EMAIL = "email";
    String DB_ADDRESS = "address";
    String DB_NOTES = "notes";
    String DB_CREATED_DATE = "created_date";

    String DB_NAME = "name";
    String DB_SPANISH_NAME = "name_spanish";
    String DB_IS_DEFAULT = "is_default";
    /**
     * The floor plan controller stores the folder name, a slash and the image name here, for
     * example "plans/lobby.png".
     */
    String DB_PATH = "path";

    String DB_HOTEL_AREA_ID = "hotel_area_id";
    String DB_STATUS_ID = "status_id";
    String DB_TASK_TYPE_ID = "task_type_id";
    String DB_VENDORS_ID = "vendors_id";
    String DB_MYSTAFF_ID = "my_staff_id";
    String DB_MYSTAFF_PASSWORD = "password";
    String DB_ROLE = "role";
    String DB_PRIORITY_ID = "priority_id";
    String DB_PRIORITY_COLOR_ID = "color_id";
    /**
     * Same string as DB_PRIORITY_COLOR_ID, so both constants address the same column.
     */
    String DB_COLOR_ID = "color_id";
    String DB_RGB = "rgb";
    String DB_PRIORITY_COLOR_NAME = "color_name";
    /**
     * Filled from each pojo's current status in all three tables shown.
     */
    String DB_STATUS = "status";
    String DB_EVENT_ID = "event_id";
    /**
     * Department queries and updates match on this exact string.
     */
    String DB_DEPARTMENT_ID = "deparment_id";
    String DB_FLOOR_PLAN_ID = "floor_plan_id";

    /*Table Column name*/

}
