/*
 * Holds one staff note summary for the dashboard: id, assignee name, subject, photo, creation
 * time, new-notice flag and author id. All are strings with plain getters and setters.
 */
package com.evdarel.pojo.dashboard;

public class HFDStaffnotesPojo {
    String staff_notes_id;
    String assigned_to_name;
    String subject;
    String user_photo;
    String createdOn;
    /**
     * A string rather than a boolean, so whether the note counts as new depends on how callers
     * read its text.
     */
    String is_new_notify;
    String user_id;

    /**
     * All seven parameters are strings taken by position. Passing subject where assigned_to_name
     * belongs compiles and swaps the two fields without any error, and the fields keep whatever is
     * passed, null included.
     */
    public HFDStaffnotesPojo(String staff_notes_id, String assigned_to_name, String subject, String user_photo, String createdOn, String is_new_notify, String user_id) {
        this.staff_notes_id = staff_notes_id;
        this.assigned_to_name = assigned_to_name;
        this.subject = subject;
        this.user_photo = user_photo;
        this.createdOn = createdOn;
        this.is_new_notify = is_new_notify;
        this.user_id = user_id;
    }

    public String getStaff_notes_id() {
        return staff_notes_id;
    }

    public void setStaff_notes_id(String staff_notes_id) {
        this.staff_notes_id = staff_notes_id;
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
