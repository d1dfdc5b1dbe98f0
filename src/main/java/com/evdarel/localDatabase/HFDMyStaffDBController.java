/*
 * Maps rows of my_staff_tbl in the local SQLite database to and from HFDMyStaffPojo objects. Each
 * call obtains the database from HFDSqliteHelper for the given Context and runs a single
 * statement. A row is reached either by its integer _id key or by the string my_staff_id, which
 * the pojo exposes as getUser_id. Lists can be fetched for a chosen set of staff ids, for active
 * staff only, or for all staff; these list readers take columns by position and so depend on the
 * table's column order.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDMyStaffPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDMyStaffDBController implements HFDDatabaseConstants {

    public static HFDMyStaffDBController hfdMyStaffDBControllerInstance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static HFDMyStaffDBController getInstance() {
        if(hfdMyStaffDBControllerInstance == null) {
            hfdMyStaffDBControllerInstance = new HFDMyStaffDBController();
        }
        return hfdMyStaffDBControllerInstance;
    }

    // Adding new Staff
    public void addMyStaff(Context context, HFDMyStaffPojo hfdMyStaffPojo) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        // The pojo's user id goes into my_staff_id and its role id into role, while _id is left
        // for SQLite to assign; the row id, or -1 on failure, that insert returns is not passed
        // back.
        ContentValues values = new ContentValues();
        values.put("my_staff_id", hfdMyStaffPojo.getUser_id());
        values.put("hotel_id", hfdMyStaffPojo.getHotel_id());
        values.put("name", hfdMyStaffPojo.getName());
        values.put("password", hfdMyStaffPojo.getPassword());
        values.put("email", hfdMyStaffPojo.getEmail());
        values.put("phone_no", hfdMyStaffPojo.getPhone());
        values.put("role", hfdMyStaffPojo.getRole_id());
        values.put("status", hfdMyStaffPojo.getCurrent_status());
        values.put("created_date", hfdMyStaffPojo.getCreated_date());

        // Inserting Row
        db.insert("my_staff_tbl", null, values);
        db.close(); // Closing database connection
    }

    // Getting single Staff
    public HFDMyStaffPojo getMyStaff(Context context, int id) {
        // Returns the first row whose _id matches, or null when none does; the cursor is closed on
        // both paths.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.query("my_staff_tbl",
                new String[]{"_id",
                        "my_staff_id",
                        "hotel_id",
                        "name",
                        "password",
                        "email",
                        "phone_no",
                        "role",
                        "status",
                        "created_date"},
                "_id=?",
                new String[] {String.valueOf(id)},
                null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                HFDMyStaffPojo hfdMyStaffPojo = new HFDMyStaffPojo(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("my_staff_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("password")),
                        cursor.getString(cursor.getColumnIndex("email")),
                        cursor.getString(cursor.getColumnIndex("phone_no")),
                        cursor.getString(cursor.getColumnIndex("role")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("created_date"))
                );
                cursor.close();
                return hfdMyStaffPojo;
            }
            cursor.close();
        }
        return null;
    }

    // Getting single Staff
    public HFDMyStaffPojo getMyStaffByStaffId(Context context, String staff_id) {
        // String.valueOf turns a null staff_id into the text "null", so a null argument searches
        // for that literal instead of for NULL values; when several rows share the id, only the
        // first is returned.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.query("my_staff_tbl",
                new String[]{"_id",
                        "my_staff_id",
                        "hotel_id",
                        "name",
                        "password",
                        "email",
                        "phone_no",
                        "role",
                        "status",
                        "created_date"},
                "my_staff_id=?",
                new String[] {String.valueOf(staff_id)},
                null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                HFDMyStaffPojo hfdMyStaffPojo = new HFDMyStaffPojo(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("my_staff_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("password")),
                        cursor.getString(cursor.getColumnIndex("email")),
                        cursor.getString(cursor.getColumnIndex("phone_no")),
                        cursor.getString(cursor.getColumnIndex("role")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("created_date"))
                );

                cursor.close();
                return hfdMyStaffPojo;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * staffIdsArray is pasted as-is between the IN parentheses, so it must already be a
     * comma-separated SQL list; for example "'12','15'" selects staff 12 and 15, while malformed
     * text makes rawQuery throw.
     */
    public List<HFDMyStaffPojo> getMyStaffMembers(Context context,String staffIdsArray) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        List<HFDMyStaffPojo> myStaffArrayList = new ArrayList<>();

        String selectQuery = "SELECT * FROM my_staff_tbl WHERE my_staff_id IN (" + staffIdsArray + ")";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false when no id matches, which leaves the list empty rather than
        // null.
        if (cursor.moveToFirst()) {
            do {
                // Positions 0 to 9 assume the table's columns run _id, my_staff_id, hotel_id,
                // name, password, email, phone_no, role, status, created_date, the same order
                // getMyStaff names explicitly.
                HFDMyStaffPojo hfdMyStaffPojo = new HFDMyStaffPojo(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9)
                );

                myStaffArrayList.add(hfdMyStaffPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return myStaffArrayList;
    }

    // Getting all active Staff
    public List<HFDMyStaffPojo> getAllMyStaff(Context context) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        List<HFDMyStaffPojo> myStaffArrayList = new ArrayList<>();

        // status is compared to the text '1', and rows with any other value are left out;
        // getAllMyStaffWithInactive returns those rows as well.
        String selectQuery = "SELECT  * FROM my_staff_tbl WHERE status = '1'";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HFDMyStaffPojo hfdMyStaffPojo = new HFDMyStaffPojo(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9)
                    );

                    myStaffArrayList.add(hfdMyStaffPojo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return myStaffArrayList;
    }

    /**
     * Returns every row whatever its status, using the same positional reads as getAllMyStaff; an
     * empty table gives an empty list.
     */
    public List<HFDMyStaffPojo> getAllMyStaffWithInactive(Context context) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        List<HFDMyStaffPojo> myStaffArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM my_staff_tbl";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                HFDMyStaffPojo hfdMyStaffPojo = new HFDMyStaffPojo(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9)
                );

                myStaffArrayList.add(hfdMyStaffPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return myStaffArrayList;
    }

    // Updating single Staff
    public int updateMyStaff(Context context, HFDMyStaffPojo hfdMyStaffPojo) {
        // Rewrites all nine data columns, password included, of the row whose _id equals
        // getRow_id(), and returns the count of rows changed, 0 if none matched.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("my_staff_id", hfdMyStaffPojo.getUser_id());
        values.put("hotel_id", hfdMyStaffPojo.getHotel_id());
        values.put("name", hfdMyStaffPojo.getName());
        values.put("password", hfdMyStaffPojo.getPassword());
        values.put("email", hfdMyStaffPojo.getEmail());
        values.put("phone_no", hfdMyStaffPojo.getPhone());
        values.put("role", hfdMyStaffPojo.getRole_id());
        values.put("status", hfdMyStaffPojo.getCurrent_status());
        values.put("created_date", hfdMyStaffPojo.getCreated_date());

        // updating row
        return db.update("my_staff_tbl", values, "_id = ?",
                new String[] { String.valueOf(hfdMyStaffPojo.getRow_id()) });
    }

    // Updating single Staff
    public int updateMyStaffByStaffId(Context context, HFDMyStaffPojo hfdMyStaffPojo) {
        // getUser_id supplies both the new my_staff_id and the match key, so this cannot move a
        // row to another staff id; all rows sharing that id are overwritten and counted.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("my_staff_id", hfdMyStaffPojo.getUser_id());
        values.put("hotel_id", hfdMyStaffPojo.getHotel_id());
        values.put("name", hfdMyStaffPojo.getName());
        values.put("password", hfdMyStaffPojo.getPassword());
        values.put("email", hfdMyStaffPojo.getEmail());
        values.put("phone_no", hfdMyStaffPojo.getPhone());
        values.put("role", hfdMyStaffPojo.getRole_id());
        values.put("status", hfdMyStaffPojo.getCurrent_status());
        values.put("created_date", hfdMyStaffPojo.getCreated_date());

        // updating row
        return db.update("my_staff_tbl", values, "my_staff_id = ?",
                new String[] { String.valueOf(hfdMyStaffPojo.getUser_id()) });
    }

    // Deleting single Staff
    public void deleteMyStaff(Context context, int id) {
        // Removes by _id; an id that is not present affects no rows.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        db.delete("my_staff_tbl", "_id = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }

    // Deleting single Staff
    public void deleteMyStaff(Context context, String staff_id) {
        // String overload keyed on my_staff_id; every matching row is removed, not only the first.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        db.delete("my_staff_tbl", "my_staff_id = ?",
                new String[] { String.valueOf(staff_id) });
        db.close();
    }
}
