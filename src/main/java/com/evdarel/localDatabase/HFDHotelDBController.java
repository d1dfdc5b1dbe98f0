/*
 * Keeps hotels_tbl in the local SQLite database in step with HFDHotelPojo objects, and also offers
 * a routine that empties this table together with ten other setup tables. Writes build the stored
 * path column by joining a directory given by the caller with the hotel's logo name, so the table
 * holds a full location rather than the bare logo. Rows can be looked up, changed or removed
 * either by the integer _id key or by the string hotel_id. All work goes through the database that
 * HFDSqliteHelper returns for the given Context.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDHotelPojo;
import com.evdarel.utility.HFDLog;

import java.util.ArrayList;
import java.util.List;

public class HFDHotelDBController implements HFDDatabaseConstants{

    public static HFDHotelDBController hfdHotelDBControllerInstance;

    /**
     * Lazily creates the one shared instance on first use and returns it on every later call.
     */
    public static HFDHotelDBController getInstance() {
        if(hfdHotelDBControllerInstance == null) {
            hfdHotelDBControllerInstance = new HFDHotelDBController();
        }
        return hfdHotelDBControllerInstance;
    }


    // Adding new hotel
    public void addHotel(Context context, HFDHotelPojo HFDHotelPojo, String database_path) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        // database_path is joined to the logo with no separator added, unlike the update methods,
        // which put "/" between them; for example "files/" plus "a.png" stores "files/a.png",
        // while "files" would store "filesa.png".
        ContentValues values = new ContentValues();
        values.put("hotel_id", HFDHotelPojo.getHotel_id());
        values.put("hotel_group_id", HFDHotelPojo.getHotelGroupId());
        values.put("hotel_name", HFDHotelPojo.getHotel_name());
        values.put("path", database_path + HFDHotelPojo.getLogo());
        values.put("status", HFDHotelPojo.getCurrent_status());
        values.put("created_date", HFDHotelPojo.getCreated_date());

        // The log line shows the bare logo name, not the joined path that goes into the path
        // column.
        HFDLog.v("adding data", HFDHotelPojo.getHotel_id() + "::" + HFDHotelPojo.getHotelGroupId() + "::" +
                HFDHotelPojo.getHotel_name() + "::" + HFDHotelPojo.getLogo() + "::" + HFDHotelPojo.getCurrent_status() + "::" +
                HFDHotelPojo.getCreated_date());
        // Inserting Row
        db.insert("hotels_tbl", null, values);
        db.close(); // Closing database connection
    }

    // Getting single hotel
    public HFDHotelPojo getHotel(Context context, int id) {
        // Stays null unless the query finds a row, so a missing _id returns null; the cursor is
        // closed in either case.
        HFDHotelPojo hfdHotelPojo = null;

        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor = db.query("hotels_tbl",
                new String[]{
                        "_id",
                        "hotel_id",
                        "hotel_group_id",
                        "hotel_name",
                        "path",
                        "status",
                        "created_date" },
                "_id=?",
                new String[] {String.valueOf(id)},
                null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Columns are read by name via getColumnIndex, so the order of the projection
                // above has no effect on which value reaches which argument.
                hfdHotelPojo = new HFDHotelPojo(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_name")),
                        cursor.getString(cursor.getColumnIndex("hotel_group_id")),
                        cursor.getString(cursor.getColumnIndex("path")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("created_date"))

                );
            }

            cursor.close();
        }
        return hfdHotelPojo;
    }

    public HFDHotelPojo getHotelByHotelId(Context context, String hotel_id) {
        HFDHotelPojo hfdHotelPojo = null;

        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        // The hotel_id string is bound as the selection argument; when several rows share it, only
        // the first one the cursor returns becomes the result.
        Cursor cursor = db.query("hotels_tbl",
                new String[]{
                        "_id",
                        "hotel_id",
                        "hotel_group_id",
                        "hotel_name",
                        "path",
                        "status",
                        "created_date" },
                "hotel_id=?",
                new String[] {hotel_id},
                null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                hfdHotelPojo = new HFDHotelPojo(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_name")),
                        cursor.getString(cursor.getColumnIndex("hotel_group_id")),
                        cursor.getString(cursor.getColumnIndex("path")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("created_date"))

                );
            }

            cursor.close();
        }
        return hfdHotelPojo;
    }

    // Getting all hotels
    public List<HFDHotelPojo> getAllContacts(Context context) {
        List<HFDHotelPojo> hotels = new ArrayList<>();

        // Returns every hotels_tbl row as an HFDHotelPojo; because columns are fetched by name,
        // SELECT * works whatever the table's column order, and an empty table skips the loop and
        // gives an empty list.
        String selectQuery = "SELECT  * FROM hotels_tbl";

        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                HFDHotelPojo hfdHotelPojo = new HFDHotelPojo(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_id")),
                        cursor.getString(cursor.getColumnIndex("hotel_name")),
                        cursor.getString(cursor.getColumnIndex("hotel_group_id")),
                        cursor.getString(cursor.getColumnIndex("path")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("created_date"))
                );
                hotels.add(hfdHotelPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hotels;
    }

    // Updating single hotel
    public int updateContact(Context context, HFDHotelPojo HFDHotelPojo, String database_path) {
        // Updates the hotels_tbl row whose _id is getRow_id() and returns the number of rows
        // changed, 0 if none. The path is built as database_path + "/" + logo, so "files" and
        // "a.png" give "files/a.png".
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("hotel_id", HFDHotelPojo.getHotel_id());
        values.put("hotel_group_id", HFDHotelPojo.getHotelGroupId());
        values.put("hotel_name", HFDHotelPojo.getHotel_name());
        values.put("path", database_path + "/" + HFDHotelPojo.getLogo());
        values.put("status", HFDHotelPojo.getCurrent_status());
        values.put("created_date", HFDHotelPojo.getCreated_date());

        // updating row
        return db.update("hotels_tbl", values, "_id = ?",
                new String[] { String.valueOf(HFDHotelPojo.getRow_id()) });
    }

    // Updating single hotel by hotel_id
    public int updateHotelByHotelId(Context context, HFDHotelPojo HFDHotelPojo, String database_path) {
        // getHotel_id gives both the new value and the match key, so hotel_id itself never changes
        // here; every row with that id is rewritten and counted in the returned total.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("hotel_id", HFDHotelPojo.getHotel_id());
        values.put("hotel_group_id", HFDHotelPojo.getHotelGroupId());
        values.put("hotel_name", HFDHotelPojo.getHotel_name());
        values.put("path", database_path + "/" + HFDHotelPojo.getLogo());
        values.put("status", HFDHotelPojo.getCurrent_status());
        values.put("created_date", HFDHotelPojo.getCreated_date());

        // updating row
        return db.update("hotels_tbl", values, "hotel_id = ?",
                new String[] { String.valueOf(HFDHotelPojo.getHotel_id()) });
    }


    // Deleting single hotel
    public void deleteHotel(Context context, int hotel_row_id) {
        // Removes the row with this _id; a missing id affects no rows.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        db.delete("hotels_tbl", "_id = ?",
                new String[] { String.valueOf(hotel_row_id) });
        db.close();
    }

    // Deleting single hotel
    public void deleteHotel(Context context, String hotel_id) {
        // String overload keyed on hotel_id; all rows with that value are removed.
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();
        db.delete("hotels_tbl", "hotel_id = ?",
                new String[] { String.valueOf(hotel_id) });
        db.close();
    }

    /**
     * Empties eleven tables, the hotel tables and other setup tables such as staff, departments,
     * floor plans and vendors, while leaving the tables themselves in place. Each delete with a
     * null where clause removes every row and runs as its own statement with no surrounding
     * transaction, so an exception partway through leaves the earlier tables already cleared.
     */
    public void removeAll(Context context) {
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        db.delete("hotels_tbl", null, null);
        db.delete("hotel_area_tbl", null, null);
        db.delete("priority_tbl", null, null);
        db.delete("colors", null, null);
        db.delete("department_tbl", null, null);
        db.delete("events_tbl", null, null);
        db.delete("my_staff_tbl", null, null);
        db.delete("status_tbl", null, null);
        db.delete("floor_plan_tbl", null, null);
        db.delete("vendors_tbl", null, null);
        db.delete("task_type_tbl", null, null);
    }
}
