/*
 * Holds one log book entry as shown on the dashboard: its id, priority name and colour, status,
 * author, creation time, event name, new-notice flag and user id. Every value is a string, set
 * together by the single constructor and changeable through setters, so no value is parsed or
 * checked here.
 */
package com.evdarel.pojo.dashboard;

public class HFDLogbookPojo {
    String log_book_id;
    String priority_name;
    String status_name;
    String user_name;
    String user_photo;
    /**
     * Unlike the snake_case fields, this one is named createdOn, so its accessors and any
     * name-based mapping use that exact spelling.
     */
    String createdOn;
    String priority_color;
    String event_name;
    /**
     * Kept as text rather than a boolean, so callers must compare its content themselves to decide
     * whether the entry is new.
     */
    String is_new_notify;
    String user_id;

    /**
     * Takes ten strings purely by position. Swapping two arguments, such as priority_name and
     * status_name, still compiles and silently stores each value in the other field, so callers
     * must follow this exact order.
     */
    public HFDLogbookPojo(String log_book_id, String priority_name, String status_name, String user_name, String user_photo, String createdOn, String priority_color, String event_name, String is_new_notify, String user_id) {
        this.log_book_id = log_book_id;
        this.priority_name = priority_name;
        this.status_name = status_name;
        this.user_name = user_name;
        this.user_photo = user_photo;
        this.createdOn = createdOn;
        this.priority_color = priority_color;
        this.event_name = event_name;
        this.is_new_notify = is_new_notify;
        this.user_id = user_id;
    }

    public String getLog_book_id() {
        return log_book_id;
    }

    public void setLog_book_id(String log_book_id) {
        this.log_book_id = log_book_id;
    }

    public String getPriority_name() {
        return priority_name;
    }

    public void setPriority_name(String priority_name) {
        this.priority_name = priority_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getPriority_color() {
        return priority_color;
    }

    public void setPriority_color(String priority_color) {
        this.priority_color = priority_color;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getIs_new_notify() {
        return is_new_notify;
    }

    public void setIs_new_notify(String is_new_notify) {
        this.is_new_notify = is_new_notify;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
