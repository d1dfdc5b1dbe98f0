/*
 * Holds one logbook listing as two HFDLogbookListMyLogs groups, each with its own open and closed
 * item lists, plus four int counts for those groups. The counts are separate fields, each set on
 * its own, and nothing here derives them from the list sizes. A caller that changes a list must
 * therefore update the matching count itself.
 */
package com.evdarel.pojo.logbook;

public class HFDLogbookList {

    private HFDLogbookListMyLogs my_logs;
    private HFDLogbookListMyLogs all_logs;
    /**
     * Each count starts at 0 and keeps whatever value its setter receives, including a negative
     * one.
     */
    private int my_logs_open_count;
    private int my_logs_closed_count;
    private int all_logs_open_count;
    private int all_logs_closed_count;

    public HFDLogbookListMyLogs getMy_logs() {
        return my_logs;
    }

    public void setMy_logs(HFDLogbookListMyLogs my_logs) {
        this.my_logs = my_logs;
    }

    public HFDLogbookListMyLogs getAll_logs() {
        return all_logs;
    }

    public void setAll_logs(HFDLogbookListMyLogs all_logs) {
        this.all_logs = all_logs;
    }

    public int getMy_logs_open_count() {
        return my_logs_open_count;
    }

    public void setMy_logs_open_count(int my_logs_open_count) {
        this.my_logs_open_count = my_logs_open_count;
    }

    public int getMy_logs_closed_count() {
        return my_logs_closed_count;
    }

    public void setMy_logs_closed_count(int my_logs_closed_count) {
        this.my_logs_closed_count = my_logs_closed_count;
    }

    public int getAll_logs_open_count() {
        return all_logs_open_count;
    }

    public void setAll_logs_open_count(int all_logs_open_count) {
        this.all_logs_open_count = all_logs_open_count;
    }

    public int getAll_logs_closed_count() {
        return all_logs_closed_count;
    }

    public void setAll_logs_closed_count(int all_logs_closed_count) {
        this.all_logs_closed_count = all_logs_closed_count;
    }


}
