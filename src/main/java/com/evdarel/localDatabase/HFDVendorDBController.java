/*
 * Keeps vendor records in the local SQLite table vendors_tbl, copying HFDVendorPojo fields into
 * ContentValues for inserts and updates and rebuilding pojos from Cursor rows for reads. Every
 * method gets the database from HFDSqliteHelper.getInstance with the supplied Context and stands
 * alone, so callers need no set order. A vendor can be addressed either by the database's _id key
 * or by the vendors_id text column, which holds the pojo's vendor id.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDVendorPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDVendorDBController implements HFDDatabaseConstants {

    /**
     * Holds the single controller handed out by getInstance; no other state is kept, so results
     * depend only on the arguments and the table contents.
     */
    public static HFDVendorDBController hfdVendorDBControllerInstance;

    /**
     * Builds the controller on first use and returns the same object on every later call.
     */
    public static HFDVendorDBController getInstance() {
        if (hfdVendorDBControllerInstance == null) {
            hfdVendorDBControllerInstance = new HFDVendorDBController();
        }
        return hfdVendorDBControllerInstance;
    }

    /**
     * Adds one row; _id is left out of the values, so the database assigns it and the pojo's row
     * id is not used.
     */
    public void addVendor(Context context, HFDVendorPojo hfdVendorPojO) {
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // The pojo's vendor id is stored under the column name vendors_id, which the vendor-id
        // lookup and update below match against.
        values.put("vendors_id", hfdVendorPojO.getVendor_id());
        values.put("hotel_id", hfdVendorPojO.getHotel_id());
        values.put("name", hfdVendorPojO.getName());
        values.put("address", hfdVendorPojO.getAddress());
        // The pojo's phone is stored as phone_no; the reads hand that column back into the pojo's
        // constructor.
        values.put("phone_no", hfdVendorPojO.getPhone());
        values.put("email", hfdVendorPojO.getEmail());
        values.put("notes", hfdVendorPojO.getNotes());
        values.put("status", hfdVendorPojO.getCurrent_status());
        values.put("created_date", hfdVendorPojO.getCreated_date());

        db.insert("vendors_tbl", null, values);
        db.close();

    }

    /*Get existing vendor from the hotel*/
    public HFDVendorPojo getVendor(Context context, int row_id) {
        // Returns the row whose _id equals row_id, or null when no row matches.
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getReadableDatabase();

        Cursor cursor = db.query("vendors_tbl", new String[]{"_id", "vendors_id", "hotel_id", "name"
                        , "address", "phone_no", "email", "notes", "status", "created_date"}, "_id=?",
                new String[]{String.valueOf(row_id)}, null, null, null, null);

        // An empty cursor skips this block and falls through to the close below, so the cursor is
        // released whether or not a vendor was found.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Columns are fetched by name through getColumnIndex, so the projection order does not
            // have to follow the constructor order.
            HFDVendorPojo hfdVendorPojo = new HFDVendorPojo(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("vendors_id")),
                    cursor.getString(cursor.getColumnIndex("hotel_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("phone_no")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("notes")),
                    cursor.getString(cursor.getColumnIndex("status")),
                    cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdVendorPojo;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /*Get vendor from the hotel by vendor id */
    public HFDVendorPojo getVendorByVendorId(Context context, String vendor_id) {
        // Only the first matching row is returned if several share the vendors_id; a null
        // vendor_id becomes the text "null" through String.valueOf and is matched literally.
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getReadableDatabase();

        Cursor cursor = db.query("vendors_tbl", new String[]{"_id", "vendors_id", "hotel_id", "name"
                        , "address", "phone_no", "email", "notes", "status", "created_date"}, "vendors_id=?",
                new String[]{String.valueOf(vendor_id)}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            HFDVendorPojo hfdVendorPojo = new HFDVendorPojo(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("vendors_id")),
                    cursor.getString(cursor.getColumnIndex("hotel_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("phone_no")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("notes")),
                    cursor.getString(cursor.getColumnIndex("status")),
                    cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdVendorPojo;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /*To get all vendors added in the hotel*/
    public List<HFDVendorPojo> getAllVendors(Context context) {
        // Returns every vendor row in the order the database yields them; an empty table gives an
        // empty list, not null.
        List<HFDVendorPojo> hfdVendorPojoList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM vendors_tbl";
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Reads by position from SELECT *, so the table's columns must stay in the order
                // _id, vendors_id, hotel_id, name, address, phone_no, email, notes, status,
                // created_date, which is the constructor's argument order.
                HFDVendorPojo hfdVendorPojo = new HFDVendorPojo(cursor.getInt(0),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8), cursor.getString(9));
                hfdVendorPojoList.add(hfdVendorPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hfdVendorPojoList;
    }
    /*update the vendor*/

    public int updateVendor(Context context, HFDVendorPojo hfdVendorPojO) {
        // Rewrites every stored column, created_date included, of the row whose _id equals the
        // pojo's row id, and returns the number of rows changed, 0 when none matched.
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("vendors_id", hfdVendorPojO.getVendor_id());
        values.put("hotel_id", hfdVendorPojO.getHotel_id());
        values.put("name", hfdVendorPojO.getName());
        values.put("address", hfdVendorPojO.getAddress());
        values.put("phone_no", hfdVendorPojO.getPhone());
        values.put("email", hfdVendorPojO.getEmail());
        values.put("notes", hfdVendorPojO.getNotes());
        values.put("status", hfdVendorPojO.getCurrent_status());
        values.put("created_date", hfdVendorPojO.getCreated_date());

        return db.update("vendors_tbl", values, "_id = ?",
                new String[]{String.valueOf(hfdVendorPojO.getRow_id())});
    }

    /*Update the vendor matched by vendor id*/
    public int updateVendorByVendorId(Context context, HFDVendorPojo hfdVendorPojO) {
        // The match value is the pojo's own vendor id, the same value written back, so the vendor
        // id itself cannot be changed here; if several rows share it, all are overwritten and the
        // count says how many.
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("vendors_id", hfdVendorPojO.getVendor_id());
        values.put("hotel_id", hfdVendorPojO.getHotel_id());
        values.put("name", hfdVendorPojO.getName());
        values.put("address", hfdVendorPojO.getAddress());
        values.put("phone_no", hfdVendorPojO.getPhone());
        values.put("email", hfdVendorPojO.getEmail());
        values.put("notes", hfdVendorPojO.getNotes());
        values.put("status", hfdVendorPojO.getCurrent_status());
        values.put("created_date", hfdVendorPojO.getCreated_date());

        return db.update("vendors_tbl", values, "vendors_id = ?",
                new String[]{String.valueOf(hfdVendorPojO.getVendor_id())});
    }

    /*To delete specific vendor*/
    public void deleteVendor(Context context, int row_id) {
        // Removes the row with this _id; when no row matches, nothing is deleted and no error is
        // raised.
        HFDSqliteHelper hfdSqliteHelper = HFDSqliteHelper.getInstance(context);
        SQLiteDatabase db = hfdSqliteHelper.getWritableDatabase();

        db.delete("vendors_tbl", "_id = ?",
                new String[]{String.valueOf(row_id)});
        db.close();

    }
}
