/*
 * Carries one logbook entry for a list view: the entry's data, all held as Strings exactly as set,
 * plus view-side fields (an int item type and five boolean flags) kept beside that data. Every
 * member is a plain getter or setter with no checks, so a null or empty value passes through
 * unchanged.
 */
package com.evdarel.pojo.logbook;

public class HFDLogbookListItem {

    /**
     * Ids, flags and dates alike are Strings, so any comparison or ordering a caller does is
     * text-based: "10" sorts before "9" unless the caller parses it first.
     */
    private String hotel_id;
    private String from;
    private String priority_id;
    private String status_id;
    private String message;
    private String notes;
    /**
     * archived is a String, not a boolean, so whoever sets it decides which values it can take.
     */
    private String archived;
    private String log_book_id;
    private String priority_name;
    private String priority_color;
    private String status_name;
    private String event_name;
    private String created_on;
    private String date_entered;
    private String user_name;
    private String user_id;
    private String user_photo;
    /**
     * Like archived, is_new_notify is text and not a boolean, so a check on it must compare
     * strings.
     */
    private String is_new_notify;
    private String update_date;

    /**
     * itemType starts at 1, so an item built without a call to setItemType reports 1; this class
     * defines and checks no other value.
     */
    private int itemType = 1;
    /**
     * The five flags below start false, which is Java's default for boolean fields, and change
     * only through their setters.
     */
    private boolean enabledDelete;
    private boolean showLoading;
    private boolean isMine;
    private boolean isLoadMore;
    private boolean enableAdvanceDelete;

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPriority_id() {
        return priority_id;
    }

    public void setPriority_id(String priority_id) {
        this.priority_id = priority_id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getArchived() {
        return archived;
    }

    public void setArchived(String archived) {
        this.archived = archived;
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

    public String getPriority_color() {
        return priority_color;
    }

    public void setPriority_color(String priority_color) {
        this.priority_color = priority_color;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDate_entered() {
        return date_entered;
    }

    public void setDate_entered(String date_entered) {
        this.date_entered = date_entered;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getIs_new_notify() {
        return is_new_notify;
    }

    public void setIs_new_notify(String is_new_notify) {
        this.is_new_notify = is_new_notify;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Nothing here ties enabledDelete to isMine or to any data field; the caller sets each flag on
     * its own.
     */
    public boolean isEnabledDelete() {
        return enabledDelete;
    }

    public void setEnabledDelete(boolean enabledDelete) {
        this.enabledDelete = enabledDelete;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * The getter is named isMine but the setter is setIsMine, so the pair doesn't follow a single
     * getter/setter naming pattern; call these exact names.
     */
    public boolean isMine() {
        return isMine;
    }

    public void setIsMine(boolean mine) {
        isMine = mine;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * setIsLoadMore pairs with isLoadMore in the same way that setIsMine pairs with isMine.
     */
    public void setIsLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }


    public boolean isEnableAdvanceDelete() {
        return enableAdvanceDelete;
    }

    /**
     * enableAdvanceDelete is independent of enabledDelete; setting one leaves the other as it was.
     */
    public void setEnableAdvanceDelete(boolean enableAdvanceDelete) {
        this.enableAdvanceDelete = enableAdvanceDelete;
    }
}
