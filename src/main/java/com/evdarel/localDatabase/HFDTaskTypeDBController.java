/*
 * Stores and reads task type records in the local SQLite table task_type_tbl, turning
 * HFDTaskTypePojo objects into ContentValues on the way in and rebuilding them from Cursor rows on
 * the way out. Each method takes a Context, gets the database through HFDSqliteHelper.getInstance
 * and works on its own, so callers need no set order of calls. Rows are found either by the local
 * _id key or by the task_type_id text column. Every write stores the image as a path joined from a
 * caller-supplied folder.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDTaskTypePojo;

import java.util.ArrayList;
import java.util.List;

public class HFDTaskTypeDBController implements HFDDatabaseConstants {
    /**
     * Holds the one instance handed out by getInstance; the controller keeps no other state, so
     * each method depends only on its arguments and the table contents.
     */
    public static HFDTaskTypeDBController hfdTaskTypeDBControllerInstance;

    /**
     * Creates the controller on the first call and returns that same object on every later call.
     */
    public static HFDTaskTypeDBController getInstance() {
        if (hfdTaskTypeDBControllerInstance == null) {
            hfdTaskTypeDBControllerInstance = new HFDTaskTypeDBController();
        }

        return hfdTaskTypeDBControllerInstance;
    }

    /**
     * Inserts one new row; _id is not put into the values, so the database assigns it and the
     * pojo's row id plays no part here.
     */
    public void addTasktype(Context context, HFDTaskTypePojo hfdTaskTypePojo, String path) {
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("task_type_id", hfdTaskTypePojo.getTask_type_id());
        values.put("hotel_id", hfdTaskTypePojo.getHotel_id());
        values.put("name", hfdTaskTypePojo.getName());
        values.put("name_spanish", hfdTaskTypePojo.getName_es());
        values.put("is_default", hfdTaskTypePojo.getIs_default());
        // Only the joined path is stored, not the bare image name: a folder of "/files/icons" and
        // an image of "mop.png" give "/files/icons/mop.png", and a null image gives
        // "/files/icons/null" by Java string joining.
        values.put("path", path + "/" + hfdTaskTypePojo.getImage());
        values.put("status", hfdTaskTypePojo.getCurrent_status());
        values.put("created_date", hfdTaskTypePojo.getCreated_date());

        db.insert("task_type_tbl", null, values);
        db.close();
    }

    /**
     * Returns the row whose _id equals row_id, or null when no row matches.
     */
    public HFDTaskTypePojo getTasktype(Context context, int row_id) {
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getReadableDatabase();

        Cursor cursor = db.query("task_type_tbl", new String[]{"_id", "task_type_id", "hotel_id", "name", "name_spanish", "is_default", "path",
                        "status", "created_date"}, "_id=?",
                new String[]{String.valueOf(row_id)}, null, null, null, null);

        // An empty cursor skips this block and falls through to the close below, so the cursor is
        // released on both the found and the not-found path.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Columns are read by name through getColumnIndex, so the order of the projection
            // array need not match the constructor order.
            HFDTaskTypePojo hfdTaskTypePojo = new HFDTaskTypePojo(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("task_type_id")),
                    cursor.getString(cursor.getColumnIndex("hotel_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("name_spanish")),
                    cursor.getString(cursor.getColumnIndex("is_default")),
                    cursor.getString(cursor.getColumnIndex("path")),
                    cursor.getString(cursor.getColumnIndex("status")),
                    cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdTaskTypePojo;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Looks up by the task_type_id text column; if several rows share the value, only the first
     * row the cursor yields is returned. A null id becomes the text "null" through String.valueOf
     * and is matched as such.
     */
    public HFDTaskTypePojo getTasktypeByTaskTypeId(Context context, String tasktype_id) {
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getReadableDatabase();

        Cursor cursor = db.query("task_type_tbl", new String[]{"_id", "task_type_id", "hotel_id", "name", "name_spanish", "is_default", "path",
                        "status", "created_date"}, "task_type_id=?",
                new String[]{String.valueOf(tasktype_id)}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            HFDTaskTypePojo hfdTaskTypePojo = new HFDTaskTypePojo(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("task_type_id")),
                    cursor.getString(cursor.getColumnIndex("hotel_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("name_spanish")),
                    cursor.getString(cursor.getColumnIndex("is_default")),
                    cursor.getString(cursor.getColumnIndex("path")),
                    cursor.getString(cursor.getColumnIndex("status")),
                    cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdTaskTypePojo;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns every row in the order the database yields them; an empty table gives an empty list,
     * never null.
     */
    public List<HFDTaskTypePojo> getAllTasktype(Context context) {
        List<HFDTaskTypePojo> hfdTaskTypePojoList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM task_type_tbl";
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Unlike the lookups, this reads by position from SELECT *, so it relies on the
                // table's columns being in the order _id, task_type_id, hotel_id, name,
                // name_spanish, is_default, path, status, created_date, the same order the
                // constructor takes.
                HFDTaskTypePojo hfdTaskTypePojo = new HFDTaskTypePojo(cursor.getInt(0),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8));
                hfdTaskTypePojoList.add(hfdTaskTypePojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hfdTaskTypePojoList;
    }

    /**
     * Overwrites every stored column of the row whose _id equals the pojo's row id, rebuilding
     * path as on insert, and returns how many rows changed, 0 when none matched.
     */
    public int updateTasktype(Context context, HFDTaskTypePojo hfdTaskTypePojo, String path) {
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("task_type_id", hfdTaskTypePojo.getTask_type_id());
        values.put("hotel_id", hfdTaskTypePojo.getHotel_id());
        values.put("name", hfdTaskTypePojo.getName());
        values.put("name_spanish", hfdTaskTypePojo.getName_es());
        values.put("is_default", hfdTaskTypePojo.getIs_default());
        values.put("path", path + "/" + hfdTaskTypePojo.getImage());
        values.put("status", hfdTaskTypePojo.getCurrent_status());
        values.put("created_date", hfdTaskTypePojo.getCreated_date());

        return db.update("task_type_tbl", values, "_id = ?",
                new String[]{String.valueOf(hfdTaskTypePojo.getRow_id())});
    }

    /**
     * Matches on the pojo's own task_type_id, which is also the value written back, so this
     * changes every column except that id; the returned count can exceed one if the id repeats in
     * the table.
     */
    public int updateTasktypeByTaskTypeId(Context context, HFDTaskTypePojo hfdTaskTypePojo, String path) {
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("task_type_id", hfdTaskTypePojo.getTask_type_id());
        values.put("hotel_id", hfdTaskTypePojo.getHotel_id());
        values.put("name", hfdTaskTypePojo.getName());
        values.put("name_spanish", hfdTaskTypePojo.getName_es());
        values.put("is_default", hfdTaskTypePojo.getIs_default());
        values.put("path", path + "/" + hfdTaskTypePojo.getImage());
        values.put("status", hfdTaskTypePojo.getCurrent_status());
        values.put("created_date", hfdTaskTypePojo.getCreated_date());

        return db.update("task_type_tbl", values, "task_type_id = ?",
                new String[]{String.valueOf(hfdTaskTypePojo.getTask_type_id())});
    }

    /**
     * Removes the row with this _id; a row id with no match deletes nothing and raises no error.
     */
    public void deleteTasktype(Context context, int row_id) {
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        db.delete("task_type_tbl", "_id = ?",
                new String[]{String.valueOf(row_id)});
        db.close();
    }
}
