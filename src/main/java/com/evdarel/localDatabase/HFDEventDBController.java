package com.evdarel.localDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarel.pojo.setup.HFDEventPojo;

import java.util.ArrayList;
import java.util.List;

/*************************
 * Purpose:
 * Hotel event database controller class which manage all CRUD operation for the Local Database.
 *
 ************************/

public class HFDEventDBController implements HFDDatabaseConstants {

    /*Class Instance*/
    public static HFDEventDBController hfdEventDBControllerInstance;


    /**
     * This method is used to return the class instance.
     *
     * @return Shared controller instance.
     */
    public static HFDEventDBController getInstance() {

        // The instance is created on the first call and kept in the public static field; every
        // later call returns that same object.
        if (hfdEventDBControllerInstance == null) {
            hfdEventDBControllerInstance = new HFDEventDBController();
        }
        return hfdEventDBControllerInstance;
    }/*EOF*/


    /**
     * This method is used for creating event dataset in event table.
     *
     * @param context       Current context
     * @param eventDataset Event dataset.
     */
    public void addEvent(Context context, HFDEventPojo eventDataset) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // Neither _id nor is_default is set by this insert, although every read in this class
        // returns is_default.
        values.put(DB_EVENT_ID, eventDataset.getEvent_id());
        values.put(DB_HOTEL_ID, eventDataset.getHotel_id());
        values.put(DB_NAME, eventDataset.getName());
        values.put(DB_SPANISH_NAME, eventDataset.getName_es());
        values.put(DB_STATUS, eventDataset.getCurrent_status());
        values.put(DB_CREATED_DATE, eventDataset.getCreated_date());

        /*3. insert*/
        db.insert(DB_EVENT_TABLE, null, values);

        /*4. close*/
        db.close();
    }/*EOM*/


    /**
     * This method is used to get event dataset by row id.
     *
     * @param context Current context
     * @param id      DB row id
     * @return Event dataset, or null if not found.
     */
    public HFDEventPojo getEvent(Context context, int id) {

        /*1. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        /*2. build query*/
        Cursor cursor =
                db.query(DB_EVENT_TABLE, // a. table
                        new String[]{DB_ID, // 0
                                DB_EVENT_ID, // 1
                                DB_HOTEL_ID, // 2
                                DB_NAME, // 3
                                DB_SPANISH_NAME, // 4
                                DB_IS_DEFAULT, // 5
                                DB_STATUS, // 6
                                DB_CREATED_DATE}, // 7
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
            HFDEventPojo eventDataset = new HFDEventPojo(
                    cursor.getInt(cursor.getColumnIndex(DB_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_EVENT_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_HOTEL_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_SPANISH_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_IS_DEFAULT)),
                    cursor.getString(cursor.getColumnIndex(DB_STATUS)),
                    cursor.getString(cursor.getColumnIndex(DB_CREATED_DATE)));
            cursor.close();
            /*5. return*/
            return eventDataset;
        }
        if (cursor != null) cursor.close();
        // Reached when no row has this row id, so callers must handle a null result.
        return null;
    }/*EOM*/


    /**
     * This method is used to get event dataset by row id given as text.
     *
     * @param context Current context
     * @param id      DB row id
     * @return Event dataset, or null if not found.
     */
    public HFDEventPojo getEvent(Context context, String id) {

        /*1. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        /*2. build query*/
        Cursor cursor =
                db.query(DB_EVENT_TABLE, // a. table
                        new String[]{DB_ID, // 0
                                DB_EVENT_ID, // 1
                                DB_HOTEL_ID, // 2
                                DB_NAME, // 3
                                DB_SPANISH_NAME, // 4
                                DB_IS_DEFAULT, // 5
                                DB_STATUS, // 6
                                DB_CREATED_DATE}, // 7
                        DB_ID + "=?", // c. selections
                        new String[]{String.valueOf(id)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit


        /*3. if we got results get the first one*/
        if (cursor != null && cursor.getCount() > 0) {

            // The query above matches the text against _id, not event_id, so it must hold a row
            // id. To look up by event id, use getEventByEventId.
            cursor.moveToFirst();

            /*4. build pojo object*/
            HFDEventPojo eventDataset = new HFDEventPojo(
                    cursor.getInt(cursor.getColumnIndex(DB_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_EVENT_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_HOTEL_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_SPANISH_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_IS_DEFAULT)),
                    cursor.getString(cursor.getColumnIndex(DB_STATUS)),
                    cursor.getString(cursor.getColumnIndex(DB_CREATED_DATE)));
            cursor.close();
            /*5. return*/
            return eventDataset;
        }
        if (cursor != null) cursor.close();
        // Reached when no row has this row id, so callers must handle a null result.
        return null;
    }/*EOM*/


    /**
     * This method is used to get the event pojo using event id.
     *
     * @param context Current context.
     * @param eventId Event id.
     * @return Event dataset, or null if not found.
     */
    public HFDEventPojo getEventByEventId(Context context, String eventId) {

        /*1. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();

        /*2. build query*/
        Cursor cursor =
                db.query(DB_EVENT_TABLE, // a. table
                        new String[]{DB_ID, // 0
                                DB_EVENT_ID, // 1
                                DB_HOTEL_ID, // 2
                                DB_NAME, // 3
                                DB_SPANISH_NAME, // 4
                                DB_IS_DEFAULT, // 5
                                DB_STATUS, // 6
                                DB_CREATED_DATE}, // 7
                        DB_EVENT_ID + "=?", // c. selections
                        new String[]{String.valueOf(eventId)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit


        /*3. if we got results get the first one*/
        if (cursor != null && cursor.getCount() > 0) {

            // If several rows share this event id, only the first one returned is used and the
            // rest are ignored.
            cursor.moveToFirst();

            /*4. build pojo object*/
            HFDEventPojo eventDataset = new HFDEventPojo(
                    cursor.getInt(cursor.getColumnIndex(DB_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_EVENT_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_HOTEL_ID)),
                    cursor.getString(cursor.getColumnIndex(DB_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_SPANISH_NAME)),
                    cursor.getString(cursor.getColumnIndex(DB_IS_DEFAULT)),
                    cursor.getString(cursor.getColumnIndex(DB_STATUS)),
                    cursor.getString(cursor.getColumnIndex(DB_CREATED_DATE)));
            cursor.close();
            /*5. return*/
            return eventDataset;
        }
        if (cursor != null) cursor.close();
        // Reached when no row has this event id. A null eventId is turned into the text "null" by
        // String.valueOf, so it only matches a row storing that text.
        return null;
    }/*EOM*/


    /**
     * This method is used to get the list of all events from the local database.
     *
     * @param context Current context.
     * @return List of all events.
     */
    public List<HFDEventPojo> getAllEvents(Context context) {

        /*1. build the query*/
        List<HFDEventPojo> hfdEventPojos = new ArrayList<HFDEventPojo>();

        // SELECT * returns columns in the table's declared order, and the positional reads below
        // depend on that order.
        String query = "SELECT  * FROM " + DB_EVENT_TABLE;

        /*2. get reference to readable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        /*3. go over each row, build object and add it to list*/
        HFDEventPojo eventPojo = null;

        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list,
        // never null, is returned.
        if (cursor.moveToFirst()) {
            do {
                // Positions 0 to 7 are passed in the constructor's order (_id, event_id, hotel_id,
                // name, name_spanish, is_default, status, created_date). This only holds while the
                // table declares its columns in that same order.
                eventPojo = new HFDEventPojo(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7));

                hfdEventPojos.add(eventPojo);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return hfdEventPojos;
    }/*EOM*/


    /**
     * This method is used to update the event dataset by row id.
     *
     * @param context     Current context.
     * @param eventDataset Event dataset.
     * @return Number of rows affected.
     */
    public int updateEvent(Context context, HFDEventPojo eventDataset) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // All written columns are replaced, including event_id, so this path can change a row's
        // event id. is_default is left as stored.
        values.put(DB_EVENT_ID, eventDataset.getEvent_id());
        values.put(DB_HOTEL_ID, eventDataset.getHotel_id());
        values.put(DB_NAME, eventDataset.getName());
        values.put(DB_SPANISH_NAME, eventDataset.getName_es());
        values.put(DB_STATUS, eventDataset.getCurrent_status());
        values.put(DB_CREATED_DATE, eventDataset.getCreated_date());

        /*3. Update*/
        int id =
                db.update(DB_EVENT_TABLE, //table
                        values, // column/value
                        DB_ID + " = ?", // selections
                        new String[]{String.valueOf(eventDataset.getRow_id())}); //selection args
        // This is the number of rows changed, 0 when no row has the pojo's row id.
        return id;
    }/*EOM*/


    /**
     * This method is used to update the event dataset by event id.
     *
     * @param context     Current context.
     * @param eventDataset Event dataset.
     * @return Number of rows affected.
     */
    public int updateEventByEventId(Context context, HFDEventPojo eventDataset) {

        /*1. get reference to writable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. create ContentValues to add key "column"/value*/
        ContentValues values = new ContentValues();

        // event_id is written with the same value used in the WHERE clause below, so this path
        // never changes it.
        values.put(DB_EVENT_ID, eventDataset.getEvent_id());
        values.put(DB_HOTEL_ID, eventDataset.getHotel_id());
        values.put(DB_NAME, eventDataset.getName());
        values.put(DB_SPANISH_NAME, eventDataset.getName_es());
        values.put(DB_STATUS, eventDataset.getCurrent_status());
        values.put(DB_CREATED_DATE, eventDataset.getCreated_date());

        /*3. Update*/
        int id =
                db.update(DB_EVENT_TABLE, //table
                        values, // column/value
                        DB_EVENT_ID + " = ?", // selections
                        new String[]{String.valueOf(eventDataset.getEvent_id())}); //selection args
        // This is 0 when no row matches. It can be more than 1 when several rows hold this event
        // id, because all of them are updated.
        return id;
    }/*EOM*/


    /**
     * This method is used to delete the event based on row id.
     *
     * @param context Current context.
     * @param id      Row id.
     */
    public void deleteEvent(Context context, int id) {

        /*1. get reference to writeable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. delete*/
        db.delete(DB_EVENT_TABLE,
                DB_ID + " = ?",
                new String[]{String.valueOf(id)});

        /*3. close*/
        db.close();

    }/*EOM*/


    /**
     * This method is used to delete the event based on event id.
     *
     * @param context     Current context.
     * @param eventId Event id.
     */
    public void deleteEvent(Context context, String eventId) {

        /*1. get reference to writeable DB*/
        SQLiteDatabase db = HFDSqliteHelper.getInstance(context).getWritableDatabase();

        /*2. delete*/
        db.delete(DB_EVENT_TABLE,
                DB_EVENT_ID + " = ?",
                new String[]{String.valueOf(eventId)});

        /*3. close*/
        db.close();

    }/*EOM*/

}
