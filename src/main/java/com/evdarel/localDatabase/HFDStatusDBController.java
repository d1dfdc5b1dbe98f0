/*
 * Persists status setup records in status_tbl, converting between its eight columns and
 * HFDStatusPojo. Each method uses its Context only to reach the shared HFDSqliteHelper, then opens
 * a readable or writable handle and runs one statement. Lookups, updates and deletes work either
 * by the local autoincrement _id or by the status_id text, which the table does not keep unique.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDStatusPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDStatusDBController implements HFDDatabaseConstants
{
    /**
     * Created lazily on the first getInstance call and kept in a static field; it has no instance
     * fields, so sharing it shares nothing but the database.
     */
    public static HFDStatusDBController hfdStatusDBControllerInstance;

    public static HFDStatusDBController getInstance()
    {
        if(hfdStatusDBControllerInstance==null)
        {
            hfdStatusDBControllerInstance=new HFDStatusDBController();
        }

        return hfdStatusDBControllerInstance;
    }
    public void addStatus(Context context, HFDStatusPojo hfdStatusPojo)
    {
        SQLiteDatabase sqLiteDatabase= HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("status_id",hfdStatusPojo.getStatus_id());
        contentValues.put("hotel_id",hfdStatusPojo.getHotel_id());
        contentValues.put("name",hfdStatusPojo.getName());
        contentValues.put("name_spanish",hfdStatusPojo.getName_es());
        contentValues.put("is_default",hfdStatusPojo.getIs_default());
        // The status column is filled from getCurrent_status, and name_spanish from getName_es.
        // The update methods use the same pairs, and the reading constructor receives the values
        // back in this order.
        contentValues.put("status",hfdStatusPojo.getCurrent_status());
        contentValues.put("created_date", hfdStatusPojo.getCreated_date());

        // _id comes from AUTOINCREMENT and is not returned. The close that follows shuts the
        // shared helper's handle, which the helper opens again on the next request.
        sqLiteDatabase.insert("status_tbl",null,contentValues);
        sqLiteDatabase.close();
    }

    public HFDStatusPojo getStatus(Context context, int hfdStatusPojoRowId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor=sqLiteDatabase.query("status_tbl",new String[]{"_id","status_id","hotel_id","name","name_spanish","is_default","status","created_date"},"_id=?",new String[]{String.valueOf(hfdStatusPojoRowId)},null,null,null,null);
        // When no row has this _id the method returns null, so callers must check for it; the
        // primary key allows at most one match.
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            HFDStatusPojo hfdStatusPojo=new HFDStatusPojo(cursor.getInt(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("status_id")),cursor.getString(cursor.getColumnIndex("hotel_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("name_spanish")), cursor.getString(cursor.getColumnIndex("is_default")), cursor.getString(cursor.getColumnIndex("status")), cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdStatusPojo;
        }
        if(cursor!=null) cursor.close();
        return null;
    }

    public HFDStatusPojo getStatusByStatusId(Context context, String hfdStatusPojoStatusId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        // String.valueOf passes a String through and turns null into the text "null", so a null
        // status_id matches only rows holding that literal. When status_id values are duplicated,
        // the first row the query yields is returned.
        Cursor cursor=sqLiteDatabase.query("status_tbl",new String[]{"_id","status_id","hotel_id","name","name_spanish","is_default","status","created_date"},"status_id=?",new String[]{String.valueOf(hfdStatusPojoStatusId)},null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            HFDStatusPojo hfdStatusPojo=new HFDStatusPojo(cursor.getInt(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("status_id")),cursor.getString(cursor.getColumnIndex("hotel_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("name_spanish")), cursor.getString(cursor.getColumnIndex("is_default")), cursor.getString(cursor.getColumnIndex("status")), cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdStatusPojo;
        }
        if(cursor!=null) cursor.close();
        return null;
    }

    public List<HFDStatusPojo> getAllStatus(Context context)
    {
        List<HFDStatusPojo> hfdStatusList=new ArrayList<>();

        String hfdStatusListQuery="SELECT  * FROM status_tbl";

        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor=sqLiteDatabase.rawQuery(hfdStatusListQuery,null);

        //LOOPING THROUGH ALL ROWS AND ADDING TO LIST
        if(cursor.moveToFirst())
        {
            do
            {
                // Indices 0 to 7 assume SELECT * returns _id, status_id, hotel_id, name,
                // name_spanish, is_default, status, created_date in that order, as created in
                // HFDSqliteHelper; any change to that order must be mirrored here. With no rows,
                // moveToFirst returns false and an empty list comes back.
                HFDStatusPojo hfdStatusPojo =new HFDStatusPojo(cursor.getInt(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
                hfdStatusList.add(hfdStatusPojo);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return hfdStatusList;
    }

    public int updateStatus(Context context, HFDStatusPojo hfdStatusPojo)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("status_id", hfdStatusPojo.getStatus_id());
        contentValues.put("hotel_id", hfdStatusPojo.getHotel_id());
        contentValues.put("name", hfdStatusPojo.getName());
        contentValues.put("name_spanish", hfdStatusPojo.getName_es());
        contentValues.put("is_default", hfdStatusPojo.getIs_default());
        contentValues.put("status", hfdStatusPojo.getCurrent_status());
        contentValues.put("created_date", hfdStatusPojo.getCreated_date());

        // Rewrites all seven data columns of the row matching getRow_id and returns how many rows
        // changed, 0 if that _id does not exist. Null pojo fields are written as NULL.
        return sqLiteDatabase.update("status_tbl",contentValues,"_id = ?",new String[] {String.valueOf(hfdStatusPojo.getRow_id())});
    }

    public int updateStatusByStatusId(Context context, HFDStatusPojo hfdStatusPojo)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("status_id", hfdStatusPojo.getStatus_id());
        contentValues.put("hotel_id", hfdStatusPojo.getHotel_id());
        contentValues.put("name", hfdStatusPojo.getName());
        contentValues.put("name_spanish", hfdStatusPojo.getName_es());
        contentValues.put("is_default", hfdStatusPojo.getIs_default());
        contentValues.put("status", hfdStatusPojo.getCurrent_status());
        contentValues.put("created_date", hfdStatusPojo.getCreated_date());

        // The key is the pojo's own status_id, so this changes every row with that status_id and
        // leaves the id itself unchanged; the return value counts those rows.
        return sqLiteDatabase.update("status_tbl",contentValues,"status_id = ?",new String[] {String.valueOf(hfdStatusPojo.getStatus_id())});
    }

    public void deleteStatus(Context context,int hfdStatusPojoRowId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();
        // Removes at most one row, since _id is the primary key. Nothing is returned, so a row
        // that does not exist goes unreported.
        sqLiteDatabase.delete("status_tbl", "_id = ?", new String[]{String.valueOf(hfdStatusPojoRowId)});
        sqLiteDatabase.close();
    }

    public void deleteStatus(Context context,String hfdStatusPojoStatusId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();
        // Unlike the row-id overload, this removes every row sharing the status_id, and a null
        // argument matches the text "null".
        sqLiteDatabase.delete("status_tbl", "status_id = ?", new String[]{String.valueOf(hfdStatusPojoStatusId)});
        sqLiteDatabase.close();
    }
}
