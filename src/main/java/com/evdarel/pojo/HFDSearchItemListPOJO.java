/*
 * Holds one key, server key, ID and value entry plus a flag, and converts it to and from JSON with
 * Gson, using the field names as keys.
 */
package com.evdarel.pojo;

import com.google.gson.Gson;

public class HFDSearchItemListPOJO {
    /**
     * Defaults are empty strings, so the getters return "" rather than null unless a setter or the
     * JSON supplies null. JSON missing a key keeps the empty default.
     */
    private String Key = "", Serverkey = "", ID = "", Value = "";
    private boolean isNeedID;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getServerkey() {
        return Serverkey;
    }

    public void setServerkey(String serverkey) {
        Serverkey = serverkey;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public boolean isNeedID() {
        return isNeedID;
    }

    public void setIsNeedID(boolean isNeedID) {
        this.isNeedID = isNeedID;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * A null input returns null rather than an object with empty defaults.
     */
    public static HFDSearchItemListPOJO create(String str) {
        if (str == null)
            return null;
        else {
            Gson gson = new Gson();
            return gson.fromJson(str, HFDSearchItemListPOJO.class);
        }
    }
}
