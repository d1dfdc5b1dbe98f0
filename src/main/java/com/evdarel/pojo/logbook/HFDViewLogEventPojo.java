package com.evdarel.pojo.logbook;

/**
 * One event of a log entry, from "event_title" of log_book/view. event_name is matched against the
 * names shown in the event multi-select.
 */
public class HFDViewLogEventPojo {
    private String event_name;

    public String getEvent_name() {
        return event_name;
    }
}
