/*
 * Holds the full details of one logbook entry for a detail view: text fields for the entry, lists
 * of events and comments, and file and image path values, all stored as given. Objects are built
 * through the single 20-argument constructor, because declaring it removes Java's default
 * no-argument one. deadline and user_photo are the two fields it does not set, so they stay null
 * until their setters run. All other members are plain getters and setters with no checks.
 */
package com.evdarel.pojo.logbook;

import com.evdarel.pojo.HFDMessageListPojo;

import java.util.List;

public class HFDViewLogPojo {

    private String hotel_id;
    private String from;
    private String priority_id;
    private String status_id;
    private String message;
    private String notes;
    private String archived;
    private String log_book_id;
    private String priority_name;
    private String priority_color;
    private String date_entered;
    private String status_name;
    private String deadline;
    private String user_name;
    private String user_photo;
    private String log_edit_status;

    /**
     * Both lists are kept as the references passed in, not as copies, so later changes to the
     * caller's list show through this object; either list is null if null was passed.
     */
    private List<HFDViewLogEventPojo> event_title;
    private List<HFDMessageListPojo> comment;

    /**
     * Total_file_count holds the count as a String, not a number, so a caller must parse it before
     * doing arithmetic; the leading capital is part of the field name.
     */
    private String Total_file_count;
    private String files_base_url;
    private String user_image_url;
    private String default_user_image_path;

    /**
     * log_edit_status is also the last constructor argument; like the other status fields it is
     * text, not a flag.
     */
    public String getLog_edit_status() {
        return log_edit_status;
    }

    public void setLog_edit_status(String log_edit_status) {
        this.log_edit_status = log_edit_status;
    }

    /**
     * The arguments come in a different order from the field declarations: user_name follows
     * status_name, the two lists come before the four file and image strings, and log_edit_status
     * is last. Swapping two adjacent String arguments still compiles, so check the order against
     * this signature when calling.
     */
    public HFDViewLogPojo(String hotel_id, String from, String priority_id, String status_id, String message, String notes, String archived, String log_book_id, String priority_name, String priority_color, String date_entered, String status_name, String user_name, List<HFDViewLogEventPojo> event_title, List<HFDMessageListPojo> comment, String total_file_count, String files_base_url, String user_image_url, String default_user_image_path, String log_edit_status) {
        this.hotel_id = hotel_id;
        this.from = from;
        this.priority_id = priority_id;
        this.status_id = status_id;
        this.message = message;
        this.notes = notes;
        this.archived = archived;
        this.log_book_id = log_book_id;
        this.priority_name = priority_name;
        this.priority_color = priority_color;
        this.date_entered = date_entered;
        this.status_name = status_name;
        this.user_name = user_name;
        this.event_title = event_title;
        this.comment = comment;
        // Total_file_count is assigned without this. because the parameter total_file_count
        // differs in case, so the bare name already refers to the field.
        Total_file_count = total_file_count;
        this.files_base_url = files_base_url;
        this.user_image_url = user_image_url;
        this.default_user_image_path = default_user_image_path;
        this.log_edit_status = log_edit_status;
    }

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

    public String getDate_entered() {
        return date_entered;
    }

    public void setDate_entered(String date_entered) {
        this.date_entered = date_entered;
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

    /**
     * Returns the stored list itself, so any change made through the returned list changes this
     * object.
     */
    public List<HFDViewLogEventPojo> getEvent_title() {
        return event_title;
    }

    public void setEvent_title(List<HFDViewLogEventPojo> event_title) {
        this.event_title = event_title;
    }

    public List<HFDMessageListPojo> getComment() {
        return comment;
    }

    public void setComment(List<HFDMessageListPojo> comment) {
        this.comment = comment;
    }

    public String getTotal_file_count() {
        return Total_file_count;
    }

    public void setTotal_file_count(String total_file_count) {
        Total_file_count = total_file_count;
    }

    public String getFiles_base_url() {
        return files_base_url;
    }

    public void setFiles_base_url(String files_base_url) {
        this.files_base_url = files_base_url;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public String getDefault_user_image_path() {
        return default_user_image_path;
    }

    public void setDefault_user_image_path(String default_user_image_path) {
        this.default_user_image_path = default_user_image_path;
    }


    /**
     * deadline can only be set after construction, so reading it before setDeadline is called
     * returns null.
     */
    public String getDeadline() {
        return deadline;
    }

    /**
     * user_photo, like deadline, has no constructor argument and is null until setUser_photo is
     * called.
     */
    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
