/*
 * Holds the fields of one staff-notes entry: ids, assignment details, subject, message, dates,
 * author details and three boolean flags. Each field has a getter and setter and no logic of its
 * own. Nothing is set at construction. The two int fields start at 0, the strings at null and the
 * flags at false, so a new object must be filled by setters before use.
 */
package com.evdarel.pojo;

public class HFDStaffNotesItemPOJO {
    /**
     * An unset id reads as 0, which cannot be told apart from a real id of 0. itemType also
     * defaults to 0.
     */
    private int staff_notes_id, itemType;
    private String hotel_id;
    private String assign_type;
    private String assigned_to;
    private String assigned_to_name;
    private String subject;
    private String message;
    /**
     * Stored as a string rather than a boolean, so callers compare its text to decide whether it
     * is set.
     */
    private String is_new_notify;
    private String update_date;
    /**
     * Also stored as a string, not a boolean, so its meaning depends on the text the caller puts
     * in.
     */
    private String archived;
    private String date_entered;
    private String user_id;
    private String user_name;
    private String user_photo;
    /**
     * These three flags are separate from the string fields above and default to false. Their
     * setters are named setIsDelete, setIsProgress and setShowLoading, while the getters are
     * isDelete, isProgress and isShowLoading.
     */
    private boolean isDelete, isProgress, showLoading;

    public int getStaff_notes_id() {
        return staff_notes_id;
    }

    public void setStaff_notes_id(int staff_notes_id) {
        this.staff_notes_id = staff_notes_id;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getAssign_type() {
        return assign_type;
    }

    public void setAssign_type(String assign_type) {
        this.assign_type = assign_type;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public String getAssigned_to_name() {
        return assigned_to_name;
    }

    public void setAssigned_to_name(String assigned_to_name) {
        this.assigned_to_name = assigned_to_name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getArchived() {
        return archived;
    }

    public void setArchived(String archived) {
        this.archived = archived;
    }

    public String getDate_entered() {
        return date_entered;
    }

    public void setDate_entered(String date_entered) {
        this.date_entered = date_entered;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    /**
     * Returns the raw string exactly as stored, or null if it was never set.
     */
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

    /**
     * Returns 0 when setItemType was never called.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Only changes the flag. No other field is touched, so isProgress and showLoading must be
     * updated separately if needed.
     */
    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setIsProgress(boolean isProgress) {
        this.isProgress = isProgress;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
