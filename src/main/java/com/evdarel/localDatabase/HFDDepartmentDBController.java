package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDDepartmentPojo;

import java.util.ArrayList;
import java.util.List;

/*************************
 * Purpose:
 * Hotel department database controller class which manage all CRUD operation for the Local Database.
 *
 ************************/


public class HFDDepartmentDBController implements HFDDatabaseConstants {

    /*Class Instance*/
    public static HFDDepartmentDBController hfdDepartmentDBControllerInstance;


    /**
     * This method is used to return the class instance.
     *
     * @return Shared controller instance.
     */
    public static HFDDepartmentDBController getInstance() {

        // The instance is created on the first call and kept in the public static field; every
        // later call returns that same object.
        if (hfdDepartmentDBControllerInstance == null) {
            hfdDepartmentDBControllerInstance = new HFDDepartmentDBController();
        }
        return hfdDepartmentDBControllerInstance;
    }/*EOF*/


    /**
     * This method is used for creating department dataset in department table.
     *
     * @param context    Current context
     * @param floorPlanPojo Department dataset.
     */
    public void addDepartment(Context context, HFDDepartmentPojo floorPlanPojo) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // Every field except the row id (_id) is written here; _id is never supplied by this
        // insert.
        values.put(DB_DEPARTMENT_ID, floorPlanPojo.getDepartment_id());
        values.put(DB_HOTEL_ID, floorPlanPojo.getHotel_id());
        values.put(DB_NAME, floorPlanPojo.getName());
        values.put(DB_SPANISH_NAME, floorPlanPojo.getName_es());
        values.put(DB_IS_DEFAULT, floorPlanPojo.getIs_default());
        values.put(DB_MYSTAFF_ID, floorPlanPojo.getMy_staff_id());
        values.put(DB_STATUS, floorPlanPojo.getCurrent_status());
        values.put(DB_CREATED_DATE, floorPlanPojo.getCreated_date());

        /*3. insert*/
        db.insert(DB_DEPARTMENT_TABLE, null, values);

        /*4. close*/
        db.close();
    }/*EOM*/


    /**
     * This method is used to get department dataset by row id.
     *
     * @param context Current context
     * @param id      DB row id
     * @return Department dataset, or null if not found.
     */
    public HFDDepartmentPojo getDepartment(Context context, int id) {

        /*1. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        /*2. build query*/
        Cursor cursor =
                db.query(DB_DEPARTMENT_TABLE, // a. table
                        new String[]{DB_ID, // 0
                                DB_DEPARTMENT_ID, // 1
                                DB_HOTEL_ID, // 2
                                DB_NAME, // 3
                                DB_SPANISH_NAME, // 4
                                DB_IS_DEFAULT, // 5
                                DB_MYSTAFF_ID, // 6
                                DB_STATUS, // 7
                                DB_CREATED_DATE}, // 8
                        DB_ID + "=?", // c. selections
                        new String[]{String.valueOf(id)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit


        /*3. if we got results get the first one*/
        if (cursor != null && cursor.getCount() > 0) {

            // Only the first row of the result is read.
            cursor.moveToFirst();

            /*4. build pojo object*/
            HFDDepartmentPojo floorPlanPojo = new HFDDepartmentPojo(
                    cursor.getInt(cursor.getColumnIndex(DB_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_DEPARTMENT_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_HOTEL_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_SPANISH_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_IS_DEFAULT)),
                    cursor.getString(cursor.getColumnIndex(DB_MYSTAFF_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_STATUS)),
                    cursor.getString(cursor.getColumnIndex(DB_CREATED_DATE)));

            /*5. return*/
            cursor.close();
            return floorPlanPojo;
        }
        // Reached when no row has this row id, so callers must handle a null result.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }/*EOM*/


    /**
     * This method is used to get the department pojo using department id.
     *
     * @param context      Current context
     * @param departmentId Department id.
     * @return Department dataset, or null if not found.
     */
    public HFDDepartmentPojo getDepartmentByDepartmentId(Context context, String departmentId) {

        /*1. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        /*2. build query*/
        Cursor cursor =
                db.query(DB_DEPARTMENT_TABLE, // a. table
                        new String[]{DB_ID, // 0
                                DB_DEPARTMENT_ID, // 1
                                DB_HOTEL_ID, // 2
                                DB_NAME, // 3
                                DB_SPANISH_NAME, // 4
                                DB_IS_DEFAULT, // 5
                                DB_MYSTAFF_ID, // 6
                                DB_STATUS, // 7
                                DB_CREATED_DATE}, // 8
                        DB_DEPARTMENT_ID + "=?", // c. selections
                        new String[]{String.valueOf(departmentId)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit


        /*3. if we got results get the first one*/
        if (cursor != null && cursor.getCount() > 0) {

            // If several rows share this department id, only the first one returned is used and
            // the rest are ignored.
            cursor.moveToFirst();

            /*4. build pojo object*/
            HFDDepartmentPojo floorPlanPojo = new HFDDepartmentPojo(
                    cursor.getInt(cursor.getColumnIndex(DB_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_DEPARTMENT_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_HOTEL_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_SPANISH_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_IS_DEFAULT)),
                    cursor.getString(cursor.getColumnIndex(DB_MYSTAFF_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_STATUS)),
                    cursor.getString(cursor.getColumnIndex(DB_CREATED_DATE)));

            /*5. return*/
            cursor.close();
            return floorPlanPojo;
        }
        // Reached when no row has this department id, so callers must handle a null result.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }/*EOM*/


    /**
     * This method is used to get the list of all departments from the local database.
     *
     * @param context Current context.
     * @return List of all departments.
     */
    public List<HFDDepartmentPojo> getAllDepartments(Context context) {

        /*1. build the query*/
        List<HFDDepartmentPojo> hfdDepartmentPojos = new ArrayList<>();

        // SELECT * returns columns in the table's declared order, and the positional reads below
        // depend on that order.
        String query = "SELECT  * FROM " + DB_DEPARTMENT_TABLE;

        /*2. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        /*3. go over each row, build object and add it to list*/
        HFDDepartmentPojo floorPlanPojo = null;

        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list,
        // never null, is returned.
        if (cursor.moveToFirst()) {

            do {
                // Positions 0 to 8 are passed in the constructor's order (_id, department_id,
                // hotel_id, name, name_spanish, is_default, my_staff_id, status, created_date).
                // This only holds while the table declares its columns in that same order; adding
                // or moving a column shifts every value after it.
                floorPlanPojo = new HFDDepartmentPojo(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8));

                hfdDepartmentPojos.add(floorPlanPojo);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return hfdDepartmentPojos;

    }/*EOM*/


    /**
     * This method is used to update the department dataset by row id.
     *
     * @param context       Current context.
     * @param departmentPojo Department dataset.
     * @return Number of rows affected.
     */
    public int updateDepartment(Context context, HFDDepartmentPojo departmentPojo) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // Every column except _id is rewritten, including department_id, so this path can change a
        // row's department id while keeping its row id.
        values.put(DB_DEPARTMENT_ID, departmentPojo.getDepartment_id());
        values.put(DB_HOTEL_ID, departmentPojo.getHotel_id());
        values.put(DB_NAME, departmentPojo.getName());
        values.put(DB_SPANISH_NAME, departmentPojo.getName_es());
        values.put(DB_IS_DEFAULT, departmentPojo.getIs_default());
        values.put(DB_MYSTAFF_ID, departmentPojo.getMy_staff_id());
        values.put(DB_STATUS, departmentPojo.getCurrent_status());
        values.put(DB_CREATED_DATE, departmentPojo.getCreated_date());

        /*3. Update*/
        int id =
                db.update(DB_DEPARTMENT_TABLE, //table
                        values, // column/value
                        DB_ID + " = ?", // selections
                        new String[]{String.valueOf(departmentPojo.getRow_id())}); //selection args
        // This is the number of rows changed, 0 when no row has the pojo's row id.
        return id;
    }/*EOM*/


    /**
     * This method is used to update the department dataset by department id.
     *
     * @param context       Current context.
     * @param departmentPojo Department dataset.
     * @return Number of rows affected.
     */
    public int updateDepartmentByDepartmentId(Context context, HFDDepartmentPojo departmentPojo) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // department_id is written with the same value used in the WHERE clause below, so this
        // path never changes it.
        values.put(DB_DEPARTMENT_ID, departmentPojo.getDepartment_id());
        values.put(DB_HOTEL_ID, departmentPojo.getHotel_id());
        values.put(DB_NAME, departmentPojo.getName());
        values.put(DB_SPANISH_NAME, departmentPojo.getName_es());
        values.put(DB_IS_DEFAULT, departmentPojo.getIs_default());
        values.put(DB_MYSTAFF_ID, departmentPojo.getMy_staff_id());
        values.put(DB_STATUS, departmentPojo.getCurrent_status());
        values.put(DB_CREATED_DATE, departmentPojo.getCreated_date());

        /*3. Update*/
        int id =
                db.update(DB_DEPARTMENT_TABLE, //table
                        values, // column/value
                        DB_DEPARTMENT_ID + " = ?", // selections
                        new String[]{String.valueOf(departmentPojo.getDepartment_id())}); //selection args
        // This is 0 when no row matches. It can be more than 1 when several rows hold this
        // department id, because every matching row gets the same values.
        return id;
    }/*EOM*/


    /**
     * This method is used to delete the department based on row id.
     *
     * @param context Current context.
     * @param id      Row id.
     */
    public void deleteDepartment(Context context, int id) {

        /*1. get reference to writeable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. delete*/
        db.delete(DB_DEPARTMENT_TABLE,

                DB_ID + " = ?",
                new String[]{String.valueOf(id)});

        /*3. close*/
        db.close();
    }/*EOM*/


    /**
     * This method is used to delete the department based on department id.
     *
     * @param context      Current context.
     * @param departmentId Department id.
     */
    public void deleteDepartment(Context context, String departmentId) {

        /*1. get reference to writeable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. delete*/
        db.delete(DB_DEPARTMENT_TABLE,

                DB_DEPARTMENT_ID + " = ?",
                new String[]{String.valueOf(departmentId)});

        /*3. close*/
        db.close();
    }/*EOM*/

}
