/*
 * Models one staff note for viewing: its subject, message, author and edit details, assignment,
 * file data, assigned users and comments. It converts itself to and from JSON with Gson. serialize
 * writes fields using their Java names as keys, and create reads such text back into a new
 * instance, so renaming a field changes the JSON key it matches. Values are kept as strings except
 * the file count, and no setter validates its input.
 */
package com.evdarel.pojo.HFDStaffNotes;

import com.google.gson.Gson;
import com.evdarel.pojo.HFDMessageListPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDViewStaffNotesPojo {


    private String archived;
    private String staff_notes_id;
    private String assign_type;
    private String assigned_to;
    private String hotel_id;
    private String assigned_to_name;
    private String subject;
    private String message;
    private String date_entered;
    private String user_name;
    private String updated_name;
    private String updated_date;
    private String user_id;
    private String user_photo;
    private String user_image_url;
    private String default_user_image_path;
    private String files_base_url;
    /**
     * Unlike the other fields this one is public, so code can set it directly as well as through
     * setNote_edit_status. Gson treats it like the private ones.
     */
    public String note_edit_status;
    /**
     * Gson matches this field by its exact name, so the JSON key must be Total_file_count with a
     * capital T, while the accessors are named getTotal_file_count. A missing key leaves it at 0.
     */
    private int Total_file_count;
    /**
     * Both lists start empty. Gson builds the object through the implicit no-argument constructor,
     * so when create finds no key for a list, the empty list stays in place.
     */
    private List<HFDInNoteUsers> assigned_to_user_photo = new ArrayList<>();
    private List<HFDMessageListPojo> comment = new ArrayList<>();

    public String getNote_edit_status() {
        return note_edit_status;
    }

    public void setNote_edit_status(String note_edit_status) {
        this.note_edit_status = note_edit_status;
    }

    public String getStaff_notes_id() {
        return staff_notes_id;
    }

    public void setStaff_notes_id(String staff_notes_id) {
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUpdated_name() {
        return updated_name;
    }

    public void setUpdated_name(String updated_name) {
        this.updated_name = updated_name;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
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

    public List<HFDMessageListPojo> getComment() {
        return comment;
    }

    public void setComment(List<HFDMessageListPojo> comment) {
        this.comment = comment;
    }

    public List<HFDInNoteUsers> getAssigned_to_user_photo() {
        return assigned_to_user_photo;
    }

    public void setAssigned_to_user_photo(List<HFDInNoteUsers> assigned_to_user_photo) {
        this.assigned_to_user_photo = assigned_to_user_photo;
    }

    public int getTotal_file_count() {
        return Total_file_count;
    }

    /**
     * Assigns the capitalised field without this., which works because the parameter name differs
     * from the field in case.
     */
    public void setTotal_file_count(int total_file_count) {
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

    //=======================================GSON==============================================//

    public String serialize() {
        // A new Gson instance is built on each call. Its default settings leave out fields whose
        // value is null, so an unset subject produces no subject key at all.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Returns null for null input instead of passing it to Gson. Malformed text makes fromJson
     * throw JsonSyntaxException, which this method does not catch.
     */
    public static HFDViewStaffNotesPojo create(String json) {
        if (json == null)
            return null;

        Gson gson = new Gson();

        // Gson fills fields by name, so keys absent from the text leave the field defaults: null
        // strings, 0 for Total_file_count and the empty lists set at declaration.
        return gson.fromJson(json, HFDViewStaffNotesPojo.class);
    }


}
