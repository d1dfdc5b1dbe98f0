package com.evdarel.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over the private "HFD" preferences file. Every put and remove commits before returning.
 */
public class HFDSession {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private static HFDSession hfdSession;

    /**
     * Get the Instance for this class
     * @param context - Context of the calling object
     * @return - Instance of this class
     */
    public static HFDSession getInstance(Context context){
        // The first Context passed creates the instance. Later calls ignore their context and
        // reuse that instance.
        if (hfdSession == null) {
            hfdSession = new HFDSession(context);
            return hfdSession;
        } else {
            return hfdSession;
        }
    }

    //constructor
    private HFDSession(Context context) {
        //Initializer for shared preferences
        prefs = context.getSharedPreferences("HFD", Context.MODE_PRIVATE);
        // One editor is shared by all writers, so each commit also saves any other pending edits
        // on it.
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * To put a String value for the key
     * @param key - put a session key
     * @param value - put a session value
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }
    /**
     * To get a String value for the key
     * @param key - key to get the value
     * @return - stored value
     */
    public String getString(String key) {
        // A missing key returns "" rather than null.
        return prefs.getString(key,"");
    }
    /**
     * To put a int value for the key
     * @param key - put a session key
     * @param value - put a session value
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * To get a int value for the key
     * @param key - key to get the value
     * @return - stored value
     */
    public int getInt(String key) {
        // A missing key returns -1, so a stored -1 cannot be told apart from an absent key.
        return prefs.getInt(key, -1);
    }

    /**
     * To put a Boolean value for the key
     * @param key - put a session key
     * @param value - put a session value
     */
    public void putBoolean(String key, Boolean value) {
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * To get a Boolean value for the key
     * @param key - key to get the value
     * @return - stored value
     */
    public Boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    /**
     * To put a Long value for the key
     * @param key - put a session key
     * @param value - put a session value
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }
    /**
     * To get a Long value for the key
     * @param key - key to get the value
     * @return - stored value
     */
    public Long getLong(String key) {
        // A missing key reads as 0.
        Long value = Long.valueOf(0);
        return prefs.getLong(key, value);
    }
    /**
     * To remove a particular value for the key
     * @param key - key to remove its value
     */
    public void removeValues(String key){
        editor.remove(key);
        editor.commit();
    }

    /**
     * To remove all the values from shared preference
     */
    public void removeAllSession(){
        // This clears every key in the "HFD" file, including the tutorial flag and the setup data
        // keys.
        editor.clear();
        editor.commit();
    }
}
