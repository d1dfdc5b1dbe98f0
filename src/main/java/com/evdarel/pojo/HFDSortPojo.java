/*
 * Holds one sort option, made of a display key, a server key and three booleans. It is built
 * either empty or through the five-argument constructor, and each field can be changed afterwards
 * through its setter.
 */
package com.evdarel.pojo;

public class HFDSortPojo {
    private String key, serverKey;
    private boolean isAscEnabled;
    private boolean isAsc, isHeader;

    /**
     * Leaves both strings null and all three flags false.
     */
    public HFDSortPojo() {
    }

    /**
     * The three booleans are positional and in a different order from the field declarations:
     * isAsc, then isHeader, then isAscEnabled. Swapping two of them compiles without error.
     */
    public HFDSortPojo(String key, String serverKey, boolean isAsc, boolean isHeader, boolean isAscEnabled) {
        this.key = key;
        this.serverKey = serverKey;
        this.isAsc = isAsc;
        this.isHeader = isHeader;
        this.isAscEnabled = isAscEnabled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public void setAsc(boolean asc) {
        isAsc = asc;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isAscEnabled() {
        return isAscEnabled;
    }

    public void setAscEnabled(boolean ascEnabled) {
        isAscEnabled = ascEnabled;
    }
}
