/*
 * Stores and reads priority colour rows in the colors table of the shared SQLite database. Each
 * row holds an autoincrement _id plus color_id, name and rgb text. Every method gets the one
 * HFDSqliteHelper instance, opens a readable or writable handle, runs a single statement and maps
 * rows to or from HFDPriorityColorPojo. Rows can be found, updated or deleted either by the local
 * _id or by the color_id text, which the schema does not make unique.
 */
package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDPriorityColorPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDPriorityColorDBController implements HFDDatabaseConstants
{
    /**
     * Created on the first getInstance call and kept in a static field; the controller has no
     * other state, so callers share only the database reached through the helper.
     */
    public static HFDPriorityColorDBController hfdPriorityColorDBControllerInstance;

    public static HFDPriorityColorDBController getInstance()
    {
        if(hfdPriorityColorDBControllerInstance==null)
        {
            hfdPriorityColorDBControllerInstance=new HFDPriorityColorDBController();
        }

        return hfdPriorityColorDBControllerInstance;
    }
    public void addPriorityColor(Context context, HFDPriorityColorPojo hfdPriorityColorPojo)
    {
        SQLiteDatabase sqLiteDatabase= HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("color_id",hfdPriorityColorPojo.getColor_id());
        contentValues.put("name",hfdPriorityColorPojo.getName());
        contentValues.put("rgb",hfdPriorityColorPojo.getRgb());

        // _id is not put, so SQLite assigns it through AUTOINCREMENT; the id that insert returns
        // is not passed back, so a caller that needs it must read the row again, for example by
        // color_id.
        sqLiteDatabase.insert("colors",null,contentValues);
        // This closes the handle owned by the shared helper; the helper opens it again on the next
        // getWritableDatabase or getReadableDatabase call.
        sqLiteDatabase.close();
    }

    public HFDPriorityColorPojo getPriorityColor(Context context, int hfdPriorityColorPojoRowId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor=sqLiteDatabase.query("colors",new String[]{"_id","color_id","name","rgb"},"_id=?",new String[]{String.valueOf(hfdPriorityColorPojoRowId)},null,null,null,null);
        // An empty result means no row has that _id, and null is returned, so callers must check
        // for null before using the pojo.
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            HFDPriorityColorPojo hfdPriorityColorPojo=new HFDPriorityColorPojo(cursor.getInt(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("color_id")),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("rgb")));
            cursor.close();
            return hfdPriorityColorPojo;
        }
        if(cursor!=null)
        {
            cursor.close();
        }
        return null;
    }

    public HFDPriorityColorPojo getPriorityColorByColorId(Context context, String hfdPriorityColorPojoColorId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        // String.valueOf passes a String through unchanged but turns null into the text "null", so
        // a null id matches only a row storing that literal. If several rows share a color_id,
        // only the first row the query yields is mapped.
        Cursor cursor=sqLiteDatabase.query("colors",new String[]{"_id","color_id","name","rgb"},"color_id=?",new String[]{String.valueOf(hfdPriorityColorPojoColorId)},null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            HFDPriorityColorPojo hfdPriorityColorPojo=new HFDPriorityColorPojo(cursor.getInt(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("color_id")),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("rgb")));
            cursor.close();
            return hfdPriorityColorPojo;
        }
        if(cursor!=null)
        {
            cursor.close();
        }
        return null;
    }

    public List<HFDPriorityColorPojo> getAllPriorityColor(Context context)
    {
        List<HFDPriorityColorPojo> hfdPriorityColorList=new ArrayList<>();

        String hfdPriorityColorListQuery="SELECT  * FROM colors";

        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getReadableDatabase();

        Cursor cursor=sqLiteDatabase.rawQuery(hfdPriorityColorListQuery,null);

        //LOOPING THROUGH ALL ROWS AND ADDING TO LIST
        if(cursor.moveToFirst())
        {
            do
            {
                // Columns are read by position here, not by name, so indices 0 to 3 must match the
                // order _id, color_id, name, rgb in the CREATE TABLE in HFDSqliteHelper. An empty
                // table skips the loop and returns an empty list, never null.
                HFDPriorityColorPojo hfdPriorityColorPojo =new HFDPriorityColorPojo(cursor.getInt(0),cursor.getString(1), cursor.getString(2), cursor.getString(3));
                hfdPriorityColorList.add(hfdPriorityColorPojo);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return hfdPriorityColorList;
    }

    public int updatePriorityColor(Context context, HFDPriorityColorPojo hfdPriorityColorPojo)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("color_id", hfdPriorityColorPojo.getColor_id());
        contentValues.put("name", hfdPriorityColorPojo.getName());
        contentValues.put("rgb", hfdPriorityColorPojo.getRgb());

        // Returns the number of rows changed, which is 0 when no row has the pojo's row id; a null
        // pojo field is written as NULL.
        return sqLiteDatabase.update("colors",contentValues,"_id = ?",new String[] {String.valueOf(hfdPriorityColorPojo.getRow_id())});
    }

    public int updatePriorityColorByColorId(Context context, HFDPriorityColorPojo hfdPriorityColorPojo)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("color_id", hfdPriorityColorPojo.getColor_id());
        contentValues.put("name", hfdPriorityColorPojo.getName());
        contentValues.put("rgb", hfdPriorityColorPojo.getRgb());

        // The pojo's color_id is both the match key and a written value, so a row's color_id never
        // changes here; every row sharing it gets the same name and rgb, and the count returned
        // can exceed 1.
        return sqLiteDatabase.update("colors",contentValues,"color_id = ?",new String[] {String.valueOf(hfdPriorityColorPojo.getColor_id())});
    }

    public void deletePriorityColor(Context context,int hfdPriorityColorPojoRowId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();
        sqLiteDatabase.delete("colors", "_id = ?", new String[]{String.valueOf(hfdPriorityColorPojoRowId)});
        sqLiteDatabase.close();
    }

    public void deletePriorityColor(Context context,String hfdPriorityColorPojoColorId)
    {
        SQLiteDatabase sqLiteDatabase=HFDSqliteHelper.getInstance(context).getWritableDatabase();
        // Removes every row whose color_id matches, not just one.
        sqLiteDatabase.delete("colors", "color_id = ?", new String[]{String.valueOf(hfdPriorityColorPojoColorId)});
        sqLiteDatabase.close();
    }
}
