/*
 * Holds one work order's detail record as plain String values plus a list of HFDMessageListPojo
 * entries, with one getter and one setter per field and no other logic. The only constructor takes
 * 38 Strings in the order the fields are declared. It leaves the comment list and the six fields
 * on the last field line to their setters. Nothing is validated or converted: ids, dates, counts
 * and coordinates all stay as the exact text passed in, and a null argument is stored as null.
 */
package com.evdarel.pojo.workorder;

import com.evdarel.pojo.HFDMessageListPojo;

import java.util.ArrayList;
import java.util.List;

public class HFDViewWorkorderPojo {
    /**
     * These String fields, like those on the following lines except the comment list, have no
     * access modifier, so code in the same package can read and write them directly without going
     * through the setters.
     */
    String task_type_id, task_type_name, requested_by, task_description;
    /**
     * Both floor_plan_id and floor_plan_name are kept here as separate values; changing one
     * through its setter never updates the other.
     */
    String priority_id, priority_name, priority_color, hotel_area_id, hotel_area, room_number, floor_plan_id, floor_plan_name, floor_plan_image, notes;
    String status_id, status_name, assign_type, assigned_to, assigned_to_name, date_assigned, deadline, work_order_id, vendor_id, vendor_name;
    /**
     * timeSpend, createdOn and the two map coordinates are Strings, so anything numeric or
     * date-like must be parsed by the caller, and text that does not parse only fails there, not
     * when it is stored.
     */
    String completion_date, completed_by_id, completed_by, completed_by_name, completed_type, archived, hotel_id, timeSpend, createdOn, maplocation_X, maplocation_Y;
    String user_name;
    /**
     * Capitalised unlike every other field, so the constructor and setTotal_file_count assign it
     * without this., because the parameter spelled total_file_count is a different identifier and
     * does not hide it.
     */
    String Total_file_count;
    /**
     * Declared apart from the other core fields, yet it is still the constructor's last argument
     * and is set there.
     */
    String work_edit_status;
    /**
     * Starts as an empty ArrayList, so getComment returns a non-null list until setComment
     * replaces it; the constructor never touches it.
     */
    private List<HFDMessageListPojo> comment = new ArrayList<>();
    /**
     * The constructor sets none of these six, so each stays null until its own setter runs, even
     * on an object otherwise fully built.
     */
    String user_photo, updated_date, updated_name, updated_user_photo, files_base_url, floor_plan_nameEs;

    public String getWork_edit_status() {
        return work_edit_status;
    }

    public void setWork_edit_status(String work_edit_status) {
        this.work_edit_status = work_edit_status;
    }

    /**
     * Arguments are purely positional and follow the field declaration order from task_type_id
     * through work_edit_status. Because all 38 are Strings, swapping two of them, say
     * work_order_id and vendor_id, still compiles and silently stores each value in the other's
     * field. As the only constructor it also means the class has no no-argument constructor, so
     * every instance must be created through this long argument list.
     */
    public HFDViewWorkorderPojo(String task_type_id, String task_type_name, String requested_by, String task_description, String priority_id, String priority_name, String priority_color, String hotel_area_id, String hotel_area, String room_number, String floor_plan_id, String floor_plan_name, String floor_plan_image, String notes, String status_id, String status_name, String assign_type, String assigned_to, String assigned_to_name, String date_assigned, String deadline, String work_order_id, String vendor_id, String vendor_name, String completion_date, String completed_by_id, String completed_by, String completed_by_name, String completed_type, String archived, String hotel_id, String timeSpend, String createdOn, String maplocation_X, String maplocation_Y, String user_name, String total_file_count, String work_edit_status) {
        this.task_type_id = task_type_id;
        this.task_type_name = task_type_name;
        this.requested_by = requested_by;
        this.task_description = task_description;
        this.priority_id = priority_id;
        this.priority_name = priority_name;
        this.priority_color = priority_color;
        this.hotel_area_id = hotel_area_id;
        this.hotel_area = hotel_area;
        this.room_number = room_number;
        this.floor_plan_id = floor_plan_id;
        this.floor_plan_name = floor_plan_name;
        this.floor_plan_image = floor_plan_image;
        this.notes = notes;
        this.status_id = status_id;
        this.status_name = status_name;
        this.assign_type = assign_type;
        this.assigned_to = assigned_to;
        this.assigned_to_name = assigned_to_name;
        this.date_assigned = date_assigned;
        this.deadline = deadline;
        this.work_order_id = work_order_id;
        this.vendor_id = vendor_id;
        this.vendor_name = vendor_name;
        this.completion_date = completion_date;
        this.completed_by_id = completed_by_id;
        this.completed_by = completed_by;
        this.completed_by_name = completed_by_name;
        this.completed_type = completed_type;
        this.archived = archived;
        this.hotel_id = hotel_id;
        this.timeSpend = timeSpend;
        this.createdOn = createdOn;
        this.maplocation_X = maplocation_X;
        this.maplocation_Y = maplocation_Y;
        this.user_name = user_name;
        // Unqualified on purpose: the field name starts with a capital T, so it names the field
        // directly and cannot be confused with the lower-case parameter.
        Total_file_count = total_file_count;
        this.work_edit_status = work_edit_status;

    }

    public String getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id) {
        this.task_type_id = task_type_id;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public String getRequested_by() {
        return requested_by;
    }

    public void setRequested_by(String requested_by) {
        this.requested_by = requested_by;
    }

    public String getTask_description() {
        return task_description;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public String getPriority_id() {
        return priority_id;
    }

    public void setPriority_id(String priority_id) {
        this.priority_id = priority_id;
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

    public String getHotel_area_id() {
        return hotel_area_id;
    }

    public void setHotel_area_id(String hotel_area_id) {
        this.hotel_area_id = hotel_area_id;
    }

    public String getHotel_area() {
        return hotel_area;
    }

    public void setHotel_area(String hotel_area) {
        this.hotel_area = hotel_area;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getFloor_plan_id() {
        return floor_plan_id;
    }

    public void setFloor_plan_id(String floor_plan_id) {
        this.floor_plan_id = floor_plan_id;
    }

    public String getFloor_plan_name() {
        return floor_plan_name;
    }

    public void setFloor_plan_name(String floor_plan_name) {
        this.floor_plan_name = floor_plan_name;
    }

    public String getFloor_plan_image() {
        return floor_plan_image;
    }

    public void setFloor_plan_image(String floor_plan_image) {
        this.floor_plan_image = floor_plan_image;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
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

    public String getDate_assigned() {
        return date_assigned;
    }

    public void setDate_assigned(String date_assigned) {
        this.date_assigned = date_assigned;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getWork_order_id() {
        return work_order_id;
    }

    public void setWork_order_id(String work_order_id) {
        this.work_order_id = work_order_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getCompletion_date() {
        return completion_date;
    }

    public void setCompletion_date(String completion_date) {
        this.completion_date = completion_date;
    }

    public String getCompleted_by_id() {
        return completed_by_id;
    }

    public void setCompleted_by_id(String completed_by_id) {
        this.completed_by_id = completed_by_id;
    }

    public String getCompleted_by() {
        return completed_by;
    }

    public void setCompleted_by(String completed_by) {
        this.completed_by = completed_by;
    }

    public String getCompleted_by_name() {
        return completed_by_name;
    }

    public void setCompleted_by_name(String completed_by_name) {
        this.completed_by_name = completed_by_name;
    }

    public String getCompleted_type() {
        return completed_type;
    }

    public void setCompleted_type(String completed_type) {
        this.completed_type = completed_type;
    }

    public String getArchived() {
        return archived;
    }

    public void setArchived(String archived) {
        this.archived = archived;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getTimeSpend() {
        return timeSpend;
    }

    public void setTimeSpend(String timeSpend) {
        this.timeSpend = timeSpend;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getMaplocation_X() {
        return maplocation_X;
    }

    public void setMaplocation_X(String maplocation_X) {
        this.maplocation_X = maplocation_X;
    }

    public String getMaplocation_Y() {
        return maplocation_Y;
    }

    public void setMaplocation_Y(String maplocation_Y) {
        this.maplocation_Y = maplocation_Y;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Exposes the capitalised field under the lower-case property name total_file_count, matching
     * the setter below.
     */
    public String getTotal_file_count() {
        return Total_file_count;
    }

    public void setTotal_file_count(String total_file_count) {
        Total_file_count = total_file_count;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object's comments; after setComment(null) this returns null.
     */
    public List<HFDMessageListPojo> getComment() {
        return comment;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getComment, and a null argument replaces the empty default.
     */
    public void setComment(List<HFDMessageListPojo> comment) {
        this.comment = comment;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getUpdated_name() {
        return updated_name;
    }

    public void setUpdated_name(String updated_name) {
        this.updated_name = updated_name;
    }

    public String getUpdated_user_photo() {
        return updated_user_photo;
    }

    public void setUpdated_user_photo(String updated_user_photo) {
        this.updated_user_photo = updated_user_photo;
    }

    public String getFiles_base_url() {
        return files_base_url;
    }

    public void setFiles_base_url(String files_base_url) {
        this.files_base_url = files_base_url;
    }

    /**
     * Held separately from floor_plan_name and never set by the constructor, so it stays null
     * unless this setter is called.
     */
    public String getFloor_plan_nameEs() {
        return floor_plan_nameEs;
    }

    public void setFloor_plan_nameEs(String floor_plan_nameEs) {
        this.floor_plan_nameEs = floor_plan_nameEs;
    }
}
