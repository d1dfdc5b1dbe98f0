/*
 * Keeps priority setup records in priority_tbl, mapping each of its eleven columns to a field of
 * HFDPriorityPojo and back. Writes go through the writable handle of the shared HFDSqliteHelper
 * and reads through its readable handle, with one insert, query, update or delete per method. A
 * row can be fetched or updated by its local _id or by priority_id, but removed only by _id.
 * color_id, color_name and rgb are stored in the row as given, and this class reads nothing from
 * the colors table, so later changes to a colour row do not alter priority rows already saved.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDPriorityPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDPriorityDBController implements HFDDatabaseConstants
{
    /**
     * Created lazily on the first getInstance call; the class holds no per-instance state, so
     * sharing it shares only the database.
     */
    public static HFDPriorityDBController hfdPriorityDBControllerInstance;

    public static HFDPriorityDBController getInstance()
    {
        if(hfdPriorityDBControllerInstance==null)
        {
            hfdPriorityDBControllerInstance=new HFDPriorityDBController();
        }

        return hfdPriorityDBControllerInstance;
    }
    public void addPriority(Context context, HFDPriorityPojo hfdPriorityPojo)
    {
        SQLiteDatabase sqLiteDatabase= HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("priority_id",hfdPriorityPojo.getPriority_id());
        contentValues.put("hotel_id",hfdPriorityPojo.getHotel_id());
        contentValues.put("name",hfdPriorityPojo.getName());
        // Two pojo getters map to differently named columns: getName_es fills name_spanish, and
        // getCurrent_status fills status. Both update methods use the same pairs, and the
        // constructor receives these values back in column order.
        contentValues.put("name_spanish",hfdPriorityPojo.getName_es());
        contentValues.put("is_default",hfdPriorityPojo.getIs_default());
        contentValues.put("color_id",hfdPriorityPojo.getColor_id());
        contentValues.put("color_name",hfdPriorityPojo.getColor_name());
        contentValues.put("rgb",hfdPriorityPojo.getRgb());
        contentValues.put("status",hfdPriorityPojo.getCurrent_status());
        contentValues.put("created_date",hfdPriorityPojo.getCreated_date());

        // _id is left to AUTOINCREMENT and the new id is not returned, so callers that need it
        // must look the row up again by priority_id.
        sqLiteDatabase.insert("priority_tbl",null,contentValues);
        // Closes the shared helper's handle; the helper opens it again on the next
        // getWritableDatabase or getReadableDatabase call.
        sqLiteDatabase.close();
    }

    public HFDPriorityPojo getPriority(Context context, int hfdPriorityPojoRowId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor=sqLiteDatabase.query("priority_tbl",new String[]{"_id","priority_id","hotel_id","name","name_spanish","is_default","color_id","color_name","rgb","status","created_date"},"_id=?",new String[]{String.valueOf(hfdPriorityPojoRowId)},null,null,null,null);
        // Returns null when no row has this _id. is_default and status come back as the stored
        // text, with no conversion.
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            HFDPriorityPojo hfdPriorityPojo=new HFDPriorityPojo(cursor.getInt(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("priority_id")),cursor.getString(cursor.getColumnIndex("hotel_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("name_spanish")), cursor.getString(cursor.getColumnIndex("is_default")), cursor.getString(cursor.getColumnIndex("color_id")), cursor.getString(cursor.getColumnIndex("color_name")), cursor.getString(cursor.getColumnIndex("rgb")), cursor.getString(cursor.getColumnIndex("status")), cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdPriorityPojo;
        }
        if(cursor!=null) cursor.close();
        return null;
    }

    public HFDPriorityPojo getPriorityByPriorityId(Context context, String hfdPriorityPojoPriorityId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        // A null priority id becomes the text "null" through String.valueOf, so it matches only a
        // row storing that literal. priority_id is not unique in the schema, so only the first row
        // the query yields is mapped.
        Cursor cursor=sqLiteDatabase.query("priority_tbl",new String[]{"_id","priority_id","hotel_id","name","name_spanish","is_default","color_id","color_name","rgb","status","created_date"},"priority_id=?",new String[]{String.valueOf(hfdPriorityPojoPriorityId)},null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            HFDPriorityPojo hfdPriorityPojo=new HFDPriorityPojo(cursor.getInt(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("priority_id")),cursor.getString(cursor.getColumnIndex("hotel_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("name_spanish")), cursor.getString(cursor.getColumnIndex("is_default")), cursor.getString(cursor.getColumnIndex("color_id")), cursor.getString(cursor.getColumnIndex("color_name")), cursor.getString(cursor.getColumnIndex("rgb")), cursor.getString(cursor.getColumnIndex("status")), cursor.getString(cursor.getColumnIndex("created_date")));
            cursor.close();
            return hfdPriorityPojo;
        }
        if(cursor!=null) cursor.close();
        return null;
    }

    public List<HFDPriorityPojo> getAllPriority(Context context)
    {
        List<HFDPriorityPojo> hfdPriorityList=new ArrayList<>();

        String hfdPriorityListQuery="SELECT  * FROM priority_tbl";

        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor=sqLiteDatabase.rawQuery(hfdPriorityListQuery,null);

        //LOOPING THROUGH ALL ROWS AND ADDING TO LIST
        if(cursor.moveToFirst())
        {
            do
            {
                // Positional reads 0 to 10 rely on SELECT * returning columns in the CREATE TABLE
                // order: _id, priority_id, hotel_id, name, name_spanish, is_default, color_id,
                // color_name, rgb, status, created_date. Adding a column before any of these would
                // shift every later field. An empty table gives an empty list.
                HFDPriorityPojo hfdPriorityPojo =new HFDPriorityPojo(cursor.getInt(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                hfdPriorityList.add(hfdPriorityPojo);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return hfdPriorityList;
    }

    public int updatePriority(Context context, HFDPriorityPojo hfdPriorityPojo)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("priority_id", hfdPriorityPojo.getPriority_id());
        contentValues.put("hotel_id", hfdPriorityPojo.getHotel_id());
        contentValues.put("name", hfdPriorityPojo.getName());
        contentValues.put("name_spanish", hfdPriorityPojo.getName_es());
        contentValues.put("is_default", hfdPriorityPojo.getIs_default());
        contentValues.put("color_id", hfdPriorityPojo.getColor_id());
        contentValues.put("color_name", hfdPriorityPojo.getColor_name());
        contentValues.put("rgb", hfdPriorityPojo.getRgb());
        contentValues.put("status", hfdPriorityPojo.getCurrent_status());
        contentValues.put("created_date", hfdPriorityPojo.getCreated_date());

        // Overwrites all ten data columns of the row with the given _id, including priority_id and
        // created_date. Returns the number of rows changed: 1 for a match, 0 otherwise.
        return sqLiteDatabase.update("priority_tbl",contentValues,"_id = ?",new String[] {String.valueOf(hfdPriorityPojo.getRow_id())});
    }

    public int updatePriorityByPriorityId(Context context, HFDPriorityPojo hfdPriorityPojo)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("priority_id", hfdPriorityPojo.getPriority_id());
        contentValues.put("hotel_id", hfdPriorityPojo.getHotel_id());
        contentValues.put("name", hfdPriorityPojo.getName());
        contentValues.put("name_spanish", hfdPriorityPojo.getName_es());
        contentValues.put("is_default", hfdPriorityPojo.getIs_default());
        contentValues.put("color_id", hfdPriorityPojo.getColor_id());
        contentValues.put("color_name", hfdPriorityPojo.getColor_name());
        contentValues.put("rgb", hfdPriorityPojo.getRgb());
        contentValues.put("status", hfdPriorityPojo.getCurrent_status());
        contentValues.put("created_date", hfdPriorityPojo.getCreated_date());

        // Matches on the pojo's own priority_id, so that value is never changed here. Every row
        // sharing it is overwritten, and the count returned can be greater than 1.
        return sqLiteDatabase.update("priority_tbl",contentValues,"priority_id = ?",new String[] {String.valueOf(hfdPriorityPojo.getPriority_id())});
    }

    public void deletePriority(Context context,int hfdPriorityPojoRowId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();
        // Deletes by local _id only; a caller that knows only the priority_id must first call
        // getPriorityByPriorityId to learn the _id.
        sqLiteDatabase.delete("priority_tbl", "_id = ?", new String[]{String.valueOf(hfdPriorityPojoRowId)});
        sqLiteDatabase.close();
    }
}
