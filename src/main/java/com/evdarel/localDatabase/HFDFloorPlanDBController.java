package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDFloorPlanPojo;

import java.util.ArrayList;
import java.util.List;

/*************************
 * Purpose:
 * Hotel floor plan database controller class which manage all CRUD operation for the Local Database.
 *
 ************************/

public class HFDFloorPlanDBController implements HFDDatabaseConstants {

    /*Class Instance*/
    public static HFDFloorPlanDBController hfdFloorPlanDBControllerInstance;


    /**
     * This method is used to return the class instance.
     *
     * @return Shared controller instance.
     */
    public static HFDFloorPlanDBController getInstance() {

        // The instance is created on the first call and kept in the public static field; every
        // later call returns that same object.
        if (hfdFloorPlanDBControllerInstance == null) {
            hfdFloorPlanDBControllerInstance = new HFDFloorPlanDBController();
        }
        return hfdFloorPlanDBControllerInstance;
    }/*EOF*/


    /**
     * This method is used for creating floor plan dataset in floor plan table.
     *
     * @param context       Current context
     * @param floorPlanPojo Floor plan dataset.
     * @param folderName    Name of the folder.
     */
    public void addFloorPlan(Context context, HFDFloorPlanPojo floorPlanPojo, String folderName) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // Neither _id nor is_default is set by this insert, although the read methods return
        // is_default.
        values.put(DB_FLOOR_PLAN_ID, floorPlanPojo.getFloor_plan_id());
        values.put(DB_HOTEL_ID, floorPlanPojo.getHotel_id());
        values.put(DB_NAME, floorPlanPojo.getName());
        values.put(DB_SPANISH_NAME, floorPlanPojo.getName_es());
        // The stored path joins the folder and the image name with one slash. For example, folder
        // plans and image lobby.png give plans/lobby.png. A null folder or image is written as the
        // text "null". Reads return this joined path, not the bare image name.
        values.put(DB_PATH, folderName + "/" + floorPlanPojo.getImage());
        values.put(DB_STATUS, floorPlanPojo.getCurrent_status());
        values.put(DB_CREATED_DATE, floorPlanPojo.getCreated_date());

        /*3. insert*/
        db.insert(DB_FLOOR_PLAN_TABLE, null, values);

        /*4. close*/
        db.close();
    }/*EOM*/


    /**
     * This method is used to get floor plan dataset by row id.
     *
     * @param context Current context
     * @param id      DB row id
     * @return Floor plan dataset, or null if not found.
     */
    public HFDFloorPlanPojo getFloorPlan(Context context, int id) {

        /*1. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        /*2. build query*/
        Cursor cursor =
                db.query(DB_FLOOR_PLAN_TABLE, // a. table
                        new String[]{DB_ID, // 0
                                DB_FLOOR_PLAN_ID, // 1
                                DB_HOTEL_ID, // 2
                                DB_NAME, // 3
                                DB_SPANISH_NAME, // 4
                                DB_IS_DEFAULT, // 5
                                DB_PATH, // 6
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
            HFDFloorPlanPojo floorPlanPojo = new HFDFloorPlanPojo(
                    cursor.getInt(cursor.getColumnIndex(DB_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_FLOOR_PLAN_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_HOTEL_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_SPANISH_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_IS_DEFAULT)),
                    cursor.getString(cursor.getColumnIndex(DB_PATH)),
                    cursor.getString(cursor.getColumnIndex(DB_STATUS)),
                    cursor.getString(cursor.getColumnIndex(DB_CREATED_DATE)));
            cursor.close();
            /*5. return*/
            return floorPlanPojo;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Reached when no row has this row id, so callers must handle a null result.
        return null;
    }/*EOM*/


    /**
     * This method is used to get the floor plan using floor plan id.
     *
     * @param context      Current context.
     * @param floorPlanId Floor Plan id.
     * @return Floor plan dataset, or null if not found.
     */
    public HFDFloorPlanPojo getFloorPlanByFloorPlanId(Context context, String floorPlanId) {

        /*1. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        /*2. build query*/
        Cursor cursor =
                db.query(DB_FLOOR_PLAN_TABLE, // a. table
                        new String[]{DB_ID, // 0
                                DB_FLOOR_PLAN_ID, // 1
                                DB_HOTEL_ID, // 2
                                DB_NAME, // 3
                                DB_SPANISH_NAME, // 4
                                DB_IS_DEFAULT, // 5
                                DB_PATH, // 6
                                DB_STATUS, // 7
                                DB_CREATED_DATE}, // 8
                        DB_FLOOR_PLAN_ID + "=?", // c. selections
                        new String[]{String.valueOf(floorPlanId)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit


        /*3. if we got results get the first one*/
        if (cursor != null && cursor.getCount() > 0) {

            // If several rows share this floor plan id, only the first one returned is used and
            // the rest are ignored.
            cursor.moveToFirst();

            /*4. build pojo object*/
            HFDFloorPlanPojo floorPlanPojo = new HFDFloorPlanPojo(
                    cursor.getInt(cursor.getColumnIndex(DB_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_FLOOR_PLAN_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_HOTEL_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_SPANISH_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_IS_DEFAULT)),
                    cursor.getString(cursor.getColumnIndex(DB_PATH)),
                    cursor.getString(cursor.getColumnIndex(DB_STATUS)),
                    cursor.getString(cursor.getColumnIndex(DB_CREATED_DATE)));
            cursor.close();
            /*5. return*/
            return floorPlanPojo;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Reached when no row has this floor plan id, so callers must handle a null result.
        return null;
    }/*EOM*/


    /**
     * This method is used to get the list of all floor plans from the local database.
     *
     * @param context Current context.
     * @return List of all floor plans.
     */
    public List<HFDFloorPlanPojo> getAllFloorPlans(Context context) {

        /*1. build the query*/
        List<HFDFloorPlanPojo> floorPlanPojos = new ArrayList<HFDFloorPlanPojo>();

        // SELECT * returns columns in the table's declared order, and the positional reads below
        // depend on that order.
        String query = "SELECT  * FROM " + DB_FLOOR_PLAN_TABLE;

        /*2. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        /*3. go over each row, build object and add it to list*/
        HFDFloorPlanPojo floorPlanPojo = null;

        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list,
        // never null, is returned.
        if (cursor.moveToFirst()) {
            do {
                // Positions 0 to 8 are passed in the constructor's order (_id, floor_plan_id,
                // hotel_id, name, name_spanish, is_default, path, status, created_date). This only
                // holds while the table declares its columns in that same order.
                floorPlanPojo = new HFDFloorPlanPojo(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8));

                floorPlanPojos.add(floorPlanPojo);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return floorPlanPojos;
    }/*EOM*/


    /**
     * This method is used to update the floor plan dataset by row id.
     *
     * @param context       Current context.
     * @param floorPlanPojo Floor plan dataset.
     * @param folderName    Name of the folder.
     * @return Number of rows affected.
     */
    public int updateFloorPlan(Context context, HFDFloorPlanPojo floorPlanPojo, String folderName) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // All written columns are replaced, including floor_plan_id, so this path can change a
        // row's floor plan id. is_default is left as stored.
        values.put(DB_FLOOR_PLAN_ID, floorPlanPojo.getFloor_plan_id());
        values.put(DB_HOTEL_ID, floorPlanPojo.getHotel_id());
        values.put(DB_NAME, floorPlanPojo.getName());
        values.put(DB_SPANISH_NAME, floorPlanPojo.getName_es());
        // The path is rebuilt from the folder passed to this call, so a folder different from the
        // one used at insert changes the stored path.
        values.put(DB_PATH, folderName + "/" + floorPlanPojo.getImage());
        values.put(DB_STATUS, floorPlanPojo.getCurrent_status());
        values.put(DB_CREATED_DATE, floorPlanPojo.getCreated_date());

        /*3. Update*/
        int id =
                db.update(DB_FLOOR_PLAN_TABLE, //table
                        values, // column/value
                        DB_ID + " = ?", // selections
                        new String[]{String.valueOf(floorPlanPojo.getRow_id())}); //selection args
        // This is the number of rows changed, 0 when no row has the pojo's row id.
        return id;
    }/*EOM*/


    /**
     * This method is used to update the floor plan dataset using floor plan id.
     *
     * @param context       Current context.
     * @param floorPlanPojo Floor plan dataset.
     * @param folderName    Name of the folder.
     * @return Number of rows affected.
     */
    public int updateFloorPlanByFloorPlanId(Context context, HFDFloorPlanPojo floorPlanPojo, String folderName) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // floor_plan_id is written with the same value used in the WHERE clause below, so this
        // path never changes it.
        values.put(DB_FLOOR_PLAN_ID, floorPlanPojo.getFloor_plan_id());
        values.put(DB_HOTEL_ID, floorPlanPojo.getHotel_id());
        values.put(DB_NAME, floorPlanPojo.getName());
        values.put(DB_SPANISH_NAME, floorPlanPojo.getName_es());
        // The path is rebuilt from the folder given here, in the same folder/image form as on
        // insert.
        values.put(DB_PATH, folderName + "/" + floorPlanPojo.getImage());
        values.put(DB_STATUS, floorPlanPojo.getCurrent_status());
        values.put(DB_CREATED_DATE, floorPlanPojo.getCreated_date());

        /*3. Update*/
        int id =
                db.update(DB_FLOOR_PLAN_TABLE, //table
                        values, // column/value
                        DB_FLOOR_PLAN_ID + " = ?", // selections
                        new String[]{String.valueOf(floorPlanPojo.getFloor_plan_id())}); //selection args
        // This is 0 when no row matches. It can be more than 1 when several rows hold this floor
        // plan id, because all of them get the same values and path.
        return id;
    }/*EOM*/


    /**
     * This method is used to delete the floor plan based on row id.
     *
     * @param context Current context.
     * @param id      Row id.
     */
    public void deleteFloorPlan(Context context, int id) {

        /*1. get reference to writeable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. delete*/
        db.delete(DB_FLOOR_PLAN_TABLE,

                DB_ID + " = ?",
                new String[]{String.valueOf(id)});

        /*3. close*/
        db.close();

    }/*EOM*/


    /**
     * This method is used to delete the floor plan based on floor plan id.
     *
     * @param context     Current context.
     * @param floorPlanId Floor plan id.
     */
    public void deleteFloorPlan(Context context, String floorPlanId) {

        /*1. get reference to writeable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. delete*/
        db.delete(DB_FLOOR_PLAN_TABLE,
                DB_FLOOR_PLAN_ID + " = ?",
                new String[]{String.valueOf(floorPlanId)});

        /*3. close*/
        db.close();

    }/*EOM*/

}
