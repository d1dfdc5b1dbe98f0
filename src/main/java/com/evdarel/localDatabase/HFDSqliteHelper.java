/*
 * Manages the single SQLite file hfd.db that the controllers use, defining eleven setup tables and
 * how they are rebuilt when the schema version rises. Controllers reach it through getInstance and
 * ask it for readable or writable handles. SQLiteOpenHelper opens the file lazily and runs
 * onCreate or onUpgrade before it hands out the first handle. Every table has an autoincrement
 * _id, and all other columns are TEXT, including dates and flags.
 */
package com.evdarel.localDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HFDSqliteHelper extends SQLiteOpenHelper implements HFDDatabaseConstants
{
    /**
     * Built from the context passed to the first getInstance call; later calls return this
     * instance and ignore their own context argument.
     */
    public static HFDSqliteHelper hfdSqliteHelperInstance;
    public static HFDSqliteHelper getInstance(Context context)
    {
        if(hfdSqliteHelperInstance==null)
        {
            hfdSqliteHelperInstance=new HFDSqliteHelper(context);
        }

        return hfdSqliteHelperInstance;
    }

    private static final String DATABASE_NAME="hfd.db";

    private static final int DATABASE_VERSION=1;

    private static final int NEW_DATABASE_VERSION=2;

    /**
     * The helper opens with NEW_DATABASE_VERSION, so this value, not DATABASE_VERSION, is what
     * SQLiteOpenHelper compares with the version stored in the file.
     */
    public HFDSqliteHelper(Context context)
    {
        super(context,DATABASE_NAME,null, NEW_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // Column order in these statements also matters outside the schema: controllers that read
        // SELECT * by position, as for priority_tbl, status_tbl and colors, expect exactly this
        // order.
        String createHotelTable="CREATE TABLE IF NOT EXISTS hotels_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,hotel_id TEXT,hotel_group_id TEXT,hotel_name TEXT,path TEXT,status TEXT,created_date TEXT)";

        String createMyStaffTable="CREATE TABLE IF NOT EXISTS my_staff_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,my_staff_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,password TEXT,email TEXT,phone_no TEXT,role TEXT,status TEXT,created_date TEXT)";

        String createHotelAreaTable="CREATE TABLE IF NOT EXISTS hotel_area_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,hotel_area_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,is_default TEXT,status TEXT,created_date TEXT)";

        String createDepartmentTable="CREATE TABLE IF NOT EXISTS department_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,deparment_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,is_default TEXT,my_staff_id TEXT,status TEXT,created_date TEXT)";

        String createVendorsTable="CREATE TABLE IF NOT EXISTS vendors_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,vendors_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,address TEXT,phone_no TEXT,email TEXT,notes TEXT,status TEXT,created_date TEXT)";

        String createFloorPlanTable="CREATE TABLE IF NOT EXISTS floor_plan_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,floor_plan_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,is_default TEXT,path TEXT,status TEXT,created_date TEXT)";

        String createStatusTable="CREATE TABLE IF NOT EXISTS status_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,status_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,is_default TEXT,status TEXT,created_date TEXT)";

        String createPriorityTable="CREATE TABLE IF NOT EXISTS priority_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,priority_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,is_default TEXT,color_id TEXT,color_name TEXT,rgb TEXT,status TEXT,created_date TEXT)";

        String createTaskTypeTable="CREATE TABLE IF NOT EXISTS task_type_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,task_type_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,is_default TEXT,path TEXT,status TEXT,created_date TEXT)";

        String createEventsTable="CREATE TABLE IF NOT EXISTS events_tbl( _id INTEGER PRIMARY KEY AUTOINCREMENT,event_id TEXT,hotel_id TEXT,name TEXT,name_spanish TEXT,is_default TEXT,status TEXT,created_date TEXT)";

        String createPriorityColorsTable="CREATE TABLE IF NOT EXISTS colors( _id INTEGER PRIMARY KEY AUTOINCREMENT,color_id TEXT,name TEXT,rgb TEXT)";

        // IF NOT EXISTS lets onUpgrade call this again after its drops and leaves any existing
        // table untouched. No table references another, so the order of creation has no effect.
        sqLiteDatabase.execSQL(createHotelTable);
        sqLiteDatabase.execSQL(createMyStaffTable);
        sqLiteDatabase.execSQL(createHotelAreaTable);
        sqLiteDatabase.execSQL(createDepartmentTable);
        sqLiteDatabase.execSQL(createVendorsTable);
        sqLiteDatabase.execSQL(createFloorPlanTable);
        sqLiteDatabase.execSQL(createStatusTable);
        sqLiteDatabase.execSQL(createPriorityTable);
        sqLiteDatabase.execSQL(createTaskTypeTable);
        sqLiteDatabase.execSQL(createEventsTable);
        sqLiteDatabase.execSQL(createPriorityColorsTable);
    }

    /**
     * Runs when the version stored in the file is below 2; for example, a file made at version 1
     * arrives with oldVersion 1 and newVersion 2. The version numbers are not checked: every table
     * is dropped and recreated, so all local rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        //DROP OLDER TABLE IF EXISTED
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS hotels_tbl");
        // Each table dropped here must also be created in onCreate. A table added there needs a
        // matching drop here, or IF NOT EXISTS would keep its old layout through an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS my_staff_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS hotel_area_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS department_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS vendors_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS floor_plan_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS status_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS priority_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS task_type_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS events_tbl");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS colors");

        //CREATE TABLE AGAIN
        onCreate(sqLiteDatabase);
    }
}
