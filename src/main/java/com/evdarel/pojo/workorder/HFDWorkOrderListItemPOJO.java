/*
 * Holds one work order list entry: String fields describing the order, plus an int and five
 * booleans that carry no order data, each behind a getter and setter. The class declares no
 * constructor, so the default one gives every String null, every boolean false and itemType 1, and
 * all other state arrives through setters. No accessor validates, converts or derives anything.
 */
package com.evdarel.pojo.workorder;

public class HFDWorkOrderListItemPOJO {

    /**
     * Unlike HFDViewWorkorderPojo, this class has created_by, taskType_image, user_id,
     * is_new_notify, update_date and message. It has no floor plan name or image, no map
     * coordinates and no completed_by_id.
     */
    private String task_type_id, task_type_name, requested_by, task_description;
    private String priority_id, priority_name, priority_color, hotel_area_id, hotel_area, room_number, floor_plan_id, notes;
    private String status_id, status_name, assign_type, assigned_to, assigned_to_name, date_assigned, deadline, work_order_id, vendor_id, vendor_name;
    private String completion_date, completed_by, completed_by_name, completed_type, archived, hotel_id, timeSpend, created_by, createdOn;
    private String taskType_image;
    /**
     * is_new_notify is a String rather than a boolean, so callers must compare its text, and null
     * means it was never set.
     */
    private String user_name, user_id, user_photo, is_new_notify, update_date, message;
    /**
     * Defaults to 1 rather than 0, so an entry whose type is never set still reports 1 from
     * getItemType.
     */
    private int itemType = 1;
    /**
     * Two independent flags that both start false; setting one never changes the other.
     */
    private boolean enabledDelete, enableAdvanceDelete;
    private boolean showLoading;
    /**
     * The field and its getter share the name isMine, which Java allows because fields and methods
     * are looked up separately. The setter is setIsMine, so bean-style name matching pairs
     * isMine() with a property mine and setIsMine with a property isMine. Those are two different
     * properties, not one property that can be both read and written.
     */
    private boolean isMine;
    /**
     * Follows the same naming as isMine: the getter isLoadMore() and the setter setIsLoadMore map
     * to differently named bean properties.
     */
    private boolean isLoadMore;

    /**
     * The task_type_name accessors come before those for task_type_id, against the field order;
     * member order has no effect on behaviour.
     */
    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public String getTaskType_image() {
        return taskType_image;
    }

    public void setTaskType_image(String taskType_image) {
        this.taskType_image = taskType_image;
    }

    public String getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id) {
        this.task_type_id = task_type_id;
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

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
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

    /**
     * Returns 1 for any entry whose type was never set, because of the field initialiser.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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
     * Reads the boolean field of the same name; it returns false unless setIsMine(true) has been
     * called.
     */
    public boolean isMine() {
        return isMine;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    /**
     * Returns false unless setIsLoadMore(true) has been called, since the field is never
     * initialised.
     */
    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public boolean isEnableAdvanceDelete() {
        return enableAdvanceDelete;
    }

    public void setEnableAdvanceDelete(boolean enableAdvanceDelete) {
        this.enableAdvanceDelete = enableAdvanceDelete;
    }

    /**
     * message is set only through this setter, so it is null on any entry where setMessage was
     * never called.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
