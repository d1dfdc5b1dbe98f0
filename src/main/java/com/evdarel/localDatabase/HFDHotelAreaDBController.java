/*
 * Reads and writes rows of hotel_area_tbl in the local SQLite database, turning table rows into
 * HFDHotelAreaPojo objects and back. Every method takes a Context, gets the database from the
 * HFDSqliteHelper instance for that context, and issues a single insert, query, update or delete.
 * A row can be reached by its integer _id key or by the string hotel_area_id column, and most
 * operations come in one form for each. Insert and delete close the database after their call,
 * while queries and updates leave it open.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDHotelAreaPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDHotelAreaDBController implements HFDDatabaseConstants {

    public static HFDHotelAreaDBController hfdHotelAreaDBControllerInstance;

    /**
     * Creates the instance on the first call and hands back that same object on every later call;
     * the field is public and static, so code elsewhere can also read or replace it directly.
     */
    public static HFDHotelAreaDBController getInstance() {
        if(hfdHotelAreaDBControllerInstance == null) {
            hfdHotelAreaDBControllerInstance = new HFDHotelAreaDBController();
        }
        return hfdHotelAreaDBControllerInstance;
    }

    // Adding new hotel area
    public void addHotelArea(Context context, HFDHotelAreaPojo hfdHotelAreaPojo) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        // The seven data columns are copied one to one from the pojo, and _id is not set, so
        // SQLite assigns it; insert returns the new row id or -1 on failure, and that value is
        // dropped, so the caller gets no sign of whether the row was added.
        ContentValues values = new ContentValues();
        values.put("hotel_area_id", hfdHotelAreaPojo.getHotel_area_id());
        values.put("hotel_id", hfdHotelAreaPojo.getHotelId());
        values.put("name", hfdHotelAreaPojo.getName());
        values.put("name_spanish", hfdHotelAreaPojo.getName_es());
        values.put("is_default", hfdHotelAreaPojo.getIs_default());
        values.put("status", hfdHotelAreaPojo.getCurrent_status());
        values.put("created_date", hfdHotelAreaPojo.getCreated_date());
        // Inserting Row
        db.insert("hotel_area_tbl", null, values);
        db.close(); // Closing database connection
    }

    // Getting single hotel area
    public HFDHotelAreaPojo getHotelArea(Context context, int id) {
        // Only the first row with a matching _id is used, and null is returned when none matches;
        // columns are read by name through getColumnIndex, so the order of the projection does not
        // matter here.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.query("hotel_area_tbl",
                new String[]{
                        "_id",
                        "hotel_area_id",
                        "hotel_id",
                        "name",
                        "name_spanish",
                        "is_default",
                        "status",
                        "created_date" },
                "_id=?",
                new String[] {String.valueOf(id)},
                null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            HFDHotelAreaPojo hfdHotelAreaPojo = new HFDHotelAreaPojo(
                    cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("hotel_area_id")),
                    cursor.getString(cursor.getColumnIndex("hotel_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("name_spanish")),
                    cursor.getString(cursor.getColumnIndex("is_default")),
                    cursor.getString(cursor.getColumnIndex("status")),
                    cursor.getString(cursor.getColumnIndex("created_date"))
            );
            cursor.close();
            return hfdHotelAreaPojo;
        }
        // The not-found path closes the cursor too, so it is released on both ways out.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public HFDHotelAreaPojo getHotelAreaByHotelId(Context context, String hotel_id) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        // Matches on the hotel_area_id column, not hotel_id, so the argument must be an area id;
        // String.valueOf turns a null argument into the text "null", which then searches for that
        // literal.
        Cursor cursor = db.query("hotel_area_tbl",
                new String[]{
                        "_id",
                        "hotel_area_id",
                        "hotel_id",
                        "name",
                        "name_spanish",
                        "is_default",
                        "status",
                        "created_date" },
                "hotel_area_id=?",
                new String[] {String.valueOf(hotel_id)},
                null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // These positional reads follow the projection above: index 0 is _id, 1 is
                // hotel_area_id, and so on up to 7, created_date.
                HFDHotelAreaPojo hfdHotelAreaPojo = new HFDHotelAreaPojo(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7)

                );
                cursor.close();
                return hfdHotelAreaPojo;
            }
            cursor.close();
        }
        return null;
    }

    // Getting All hotel area
    public List<HFDHotelAreaPojo> getAllHotelArea(Context context) {
        List<HFDHotelAreaPojo> hotel_areas = new ArrayList<>();

        // SELECT * combined with the positional reads below needs the table's own column order to
        // be _id, hotel_area_id, hotel_id, name, name_spanish, is_default, status, created_date.
        String selectQuery = "SELECT  * FROM hotel_area_tbl";

        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, which skips the loop and yields an empty
        // list rather than null.
        if (cursor.moveToFirst()) {
            do {
                HFDHotelAreaPojo hfdHotelAreaPojo = new HFDHotelAreaPojo(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7)
                );

                hotel_areas.add(hfdHotelAreaPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hotel_areas;
    }

    /**
     * Overwrites all seven data columns of the row whose _id equals getRow_id(), and returns how
     * many rows changed: 0 when no row has that id.
     */
    public int updateHotelArea(Context context, HFDHotelAreaPojo hfdHotelAreaPojo) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("hotel_area_id", hfdHotelAreaPojo.getHotel_area_id());
        values.put("hotel_id", hfdHotelAreaPojo.getHotelId());
        values.put("name", hfdHotelAreaPojo.getName());
        values.put("name_spanish", hfdHotelAreaPojo.getName_es());
        values.put("is_default", hfdHotelAreaPojo.getIs_default());
        values.put("status", hfdHotelAreaPojo.getCurrent_status());
        values.put("created_date", hfdHotelAreaPojo.getCreated_date());

        // updating row
        return db.update("hotel_area_tbl", values, "_id = ?",
                new String[] { String.valueOf(hfdHotelAreaPojo.getRow_id()) });
    }

    /**
     * Both the match key and the new hotel_area_id value come from getHotel_area_id, so this can
     * change every other column but never a row's hotel_area_id; if several rows share that id,
     * all are overwritten and counted.
     */
    public int updateHotelAreaByHotelAreaId(Context context, HFDHotelAreaPojo hfdHotelAreaPojo) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("hotel_area_id", hfdHotelAreaPojo.getHotel_area_id());
        values.put("hotel_id", hfdHotelAreaPojo.getHotelId());
        values.put("name", hfdHotelAreaPojo.getName());
        values.put("name_spanish", hfdHotelAreaPojo.getName_es());
        values.put("is_default", hfdHotelAreaPojo.getIs_default());
        values.put("status", hfdHotelAreaPojo.getCurrent_status());
        values.put("created_date", hfdHotelAreaPojo.getCreated_date());

        // updating row
        return db.update("hotel_area_tbl", values, "hotel_area_id = ?",
                new String[] { String.valueOf(hfdHotelAreaPojo.getHotel_area_id()) });
    }

    // Deleting single hotel area
    public void deleteHotelArea(Context context, int row_id) {
        // Removes by _id; an id that is not in the table simply affects no rows.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        db.delete("hotel_area_tbl", "_id = ?",
                new String[] { String.valueOf(row_id) });
        db.close();
    }

    // Deleting single hotel area
    public void deleteHotelArea(Context context, String hotel_area_id) {
        // Overload keyed on the string hotel_area_id; every row carrying that value is removed,
        // not just the first.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        db.delete("hotel_area_tbl", "hotel_area_id = ?",
                new String[] { String.valueOf(hotel_area_id) });
        db.close();
    }
}
